/*
 * Wraps a day's lessons as a list of DataBean, each able to cross screens through a Parcel. Every
 * lesson field is a String, so times, state and type are kept as text and nothing here parses
 * them. The Parcel constructor and writeToParcel handle the same eleven strings in the same order;
 * a Parcel carries no field names, so that order alone pairs each value with its field.
 */
package com.bridalor.ykxtapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Lessons of a day (today's or a calendar day's): time, state, type and the live/replay
 * addresses. Passed to the reminder screen in an intent.
 */
public class RespTodayCourseBean {
    private int code;
    /**
     * Stays null unless something fills it, so callers must treat null apart from an empty list.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private String id;
        private String skuId;
        private String name;
        private String beginDate;
        private String endDate;
        private String status;
        private String type;
        private String role;
        private String teacherId;
        private String urlLiveStudent;
        private String urlLivePlayback;

        /**
         * Needed because declaring the Parcel constructor removes Java's implicit no-argument one;
         * without it new DataBean() would not compile.
         */
        public DataBean() {
        }

        public String getId() {
            return id;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getName() {
            return name;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getRole() {
            return role;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getUrlLiveStudent() {
            return urlLiveStudent;
        }

        public String getUrlLivePlayback() {
            return urlLivePlayback;
        }

        /**
         * Reads back what writeToParcel wrote, in the same order, and a null string comes back as
         * null. A new field must go at the same position in both methods, or every later field
         * shifts by one.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            skuId = in.readString();
            name = in.readString();
            beginDate = in.readString();
            endDate = in.readString();
            status = in.readString();
            type = in.readString();
            role = in.readString();
            teacherId = in.readString();
            urlLiveStudent = in.readString();
            urlLivePlayback = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(skuId);
            dest.writeString(name);
            dest.writeString(beginDate);
            dest.writeString(endDate);
            dest.writeString(status);
            dest.writeString(type);
            dest.writeString(role);
            dest.writeString(teacherId);
            dest.writeString(urlLiveStudent);
            dest.writeString(urlLivePlayback);
        }

        @Override
        public int describeContents() {
            // 0 because the lesson holds only strings and no file descriptors.
            return 0;
        }

        /**
         * Android finds this public static field by name to rebuild a DataBean from an intent;
         * newArray returns an array of nulls of the given size.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
