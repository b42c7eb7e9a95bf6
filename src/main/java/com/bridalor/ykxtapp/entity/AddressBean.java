package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * One region of the bundled region list (assets addressCode.json): a province, city or district
 * with its code (value), its name (label) and the regions under it. The picker shows the label.
 */
public class AddressBean {

    private String value;
    private String label;
    private List<AddressBean> children;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public List<AddressBean> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return label;
    }
}
