/*
 * Holds a three-level tree: a DataBean is a project, its ListSkuCategoryKeyValBeanX items are
 * category rows, and each row's ListSkuCategoryKeyValBean items are the values to filter by. Both
 * lower levels are read from a field named listSkuCategoryKeyVal and differ only in their element
 * types. The upper levels have only getters; only the values have setters, so a choice is kept by
 * toggling isCheck on a value.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The catalogue's projects (listSkuProject): each project with its category rows, each row with the
 * values to filter by; isCheck marks the value picked in a row.
 */
public class RespSystemItemBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String projectName;
        private List<ListSkuCategoryKeyValBeanX> listSkuCategoryKeyVal;

        public String getId() {
            return id;
        }

        public String getProjectName() {
            return projectName;
        }

        public List<ListSkuCategoryKeyValBeanX> getListSkuCategoryKeyVal() {
            return listSkuCategoryKeyVal;
        }

        public static class ListSkuCategoryKeyValBeanX {
            private String id;
            private String keyName;
            /**
             * This list has the same name as the one in DataBean but holds values, not rows.
             */
            private List<ListSkuCategoryKeyValBean> listSkuCategoryKeyVal;

            public String getId() {
                return id;
            }

            public String getKeyName() {
                return keyName;
            }

            public List<ListSkuCategoryKeyValBean> getListSkuCategoryKeyVal() {
                return listSkuCategoryKeyVal;
            }

            public static class ListSkuCategoryKeyValBean {
                private String id;
                private String keyId;
                private String valName;
                /**
                 * isCheck defaults to false; nothing here clears a row's other values when one is
                 * checked, so keeping one pick per row is up to the caller.
                 */
                private boolean isCheck;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getKeyId() {
                    return keyId;
                }

                public void setKeyId(String keyId) {
                    this.keyId = keyId;
                }

                public String getValName() {
                    return valName;
                }

                public void setValName(String valName) {
                    this.valName = valName;
                }

                public boolean isCheck() {
                    return isCheck;
                }

                public void setCheck(boolean check) {
                    isCheck = check;
                }
            }
        }
    }
}
