/*
 * Holds the postal tracking of an invoice: a code and message around a DataBean with the delivery
 * address and a list of tracking steps, each a context text and an ftime string. Values stay as
 * received: nothing here parses ftime or orders the steps.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/** Tracking of an invoice sent by post (getInvoiceExpress). */
public class InvoiceExpressBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String address;
        /**
         * Null when the answer has no steps, so a loop over it has to check first.
         */
        private List<ExpressDetailBean> expressDetail;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<ExpressDetailBean> getExpressDetail() {
            return expressDetail;
        }

        public void setExpressDetail(List<ExpressDetailBean> expressDetail) {
            this.expressDetail = expressDetail;
        }

        public static class ExpressDetailBean {
            /**
             * context is the step's text and ftime its time, kept as an unparsed String.
             */
            private String context;
            private String ftime;

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public String getFtime() {
                return ftime;
            }

            public void setFtime(String ftime) {
                this.ftime = ftime;
            }

        }
    }
}
