/*
 * Holds one page of inbox messages as a response wrapper with a code, a message and a data object
 * that lists the records. Each record carries its text, send time, read flag and a list of
 * targets, and each target has a title, a type string and a parameters string. Only readStatus has
 * a setter, so a record's read flag is the one value a caller can change after the object is
 * built; everything else is read-only from outside.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * A page of the user's inbox (listMsgInboxUser): MessageActivity's list.
 */
public class RespMessageBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The list can be null as well as empty, since no default list is created here.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String id;
            private String content;
            private String sendTime;
            /** 0 unread, 1 read */
            private int readStatus;
            /** where the message leads (the first entry is used) */
            private List<ListMsgSkipBean> listMsgSkip;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getSendTime() {
                return sendTime;
            }

            public int getReadStatus() {
                return readStatus;
            }

            /**
             * Lets a caller mark a record read in place, for example from 0 to 1, without
             * rebuilding the page.
             */
            public void setReadStatus(int readStatus) {
                this.readStatus = readStatus;
            }

            public List<ListMsgSkipBean> getListMsgSkip() {
                return listMsgSkip;
            }

            public static class ListMsgSkipBean {
                private String title;
                /** "1" a lesson, "2" a public lesson, others no course tag */
                private String type;
                /** a JSON string read as a PushBean */
                private String parameters;

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public String getParameters() {
                    return parameters;
                }
            }
        }
    }
}
