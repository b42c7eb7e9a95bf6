/*
 * Holds a parcel's tracking. A DataBean carries the parcel's code, type, icon and state, plus a
 * list of ListBean steps, each with a message, a date and a time. Every field has both a setter
 * and a getter. A step's date and time are separate strings, so showing or sorting them together
 * means joining them first.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/** A parcel's tracking (expressDetails). */
public class RespExpressBean {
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
        private String expressCode;
        private String expressType;
        private String icon;
        /**
         * Text rather than a number, so compare it with equals.
         */
        private String state;
        /**
         * Steps keep the order of the answer's list; nothing here sorts them.
         */
        private List<ListBean> list;

        public String getExpressCode() {
            return expressCode;
        }

        public void setExpressCode(String expressCode) {
            this.expressCode = expressCode;
        }

        public String getExpressType() {
            return expressType;
        }

        public void setExpressType(String expressType) {
            this.expressType = expressType;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String msg;
            /**
             * Text as sent; nothing here checks its format.
             */
            private String date;
            private String time;

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

        }
    }
}
