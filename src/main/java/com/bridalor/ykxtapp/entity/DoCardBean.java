/*
 * Holds a check-in answer as plain fields: a code and message around a DataBean with the streak
 * counts, the period id and one RecordsBean per day. DataBean and RecordsBean implement Parcelable
 * so the data can travel in an Intent or Bundle; the outer class does not. Each writeToParcel
 * writes its fields in the same order its Parcel constructor reads them, and DataBean hands its
 * list to RecordsBean's own writer and CREATOR.
 */
package com.bridalor.ykxtapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A check-in's answer: streak counts and, for a period, its days.
 */
public class DoCardBean {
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

    public static class DataBean implements Parcelable {
        /**
         * continuousDay is the only count with a setter and can be changed in place; cumulativeDay
         * has a getter only.
         */
        private int continuousDay;
        private int cumulativeDay;
        private String periodId;
        private List<RecordsBean> records;

        public DataBean() {
        }

        public int getContinuousDay() {
            return continuousDay;
        }

        public void setContinuousDay(int continuousDay) {
            this.continuousDay = continuousDay;
        }

        public int getCumulativeDay() {
            return cumulativeDay;
        }

        public String getPeriodId() {
            return periodId;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Reads in exactly the order writeToParcel writes: two ints, the period id, then the list;
         * swapping any two steps would hand one field's bytes to another.
         */
        protected DataBean(Parcel in) {
            continuousDay = in.readInt();
            cumulativeDay = in.readInt();
            periodId = in.readString();
            // createTypedArrayList rebuilds each day through RecordsBean.CREATOR and gives null
            // when a null list was written, so records may be null after a round trip.
            records = in.createTypedArrayList(RecordsBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(continuousDay);
            dest.writeInt(cumulativeDay);
            dest.writeString(periodId);
            dest.writeTypedList(records);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static CREATOR by name to rebuild a DataBean from a parcel;
         * newArray serves arrays of it.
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

        public static class RecordsBean implements Parcelable {
            private String day;
            private String checkinId;
            /**
             * topicId is an Integer, not an int, so it can be null; that is why it goes through
             * writeValue and readValue, which record a type tag, unlike the int flags below.
             */
            private Integer topicId;
            /**
             * isFuture, isToday and isCheckin are int flags; only isCheckin has a setter, so a day
             * can be marked in place.
             */
            private int isFuture;
            private int isToday;
            private int isCheckin;

            public RecordsBean() {
            }

            public String getDay() {
                return day;
            }

            public String getCheckinId() {
                return checkinId;
            }

            public Integer getTopicId() {
                return topicId;
            }

            public int getIsFuture() {
                return isFuture;
            }

            public int getIsToday() {
                return isToday;
            }

            public int getIsCheckin() {
                return isCheckin;
            }

            public void setIsCheckin(int isCheckin) {
                this.isCheckin = isCheckin;
            }

            protected RecordsBean(Parcel in) {
                day = in.readString();
                checkinId = in.readString();
                // readValue returns the boxed Integer, or null when a null was written.
                topicId = (Integer) in.readValue(Integer.class.getClassLoader());
                isFuture = in.readInt();
                isToday = in.readInt();
                isCheckin = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(day);
                dest.writeString(checkinId);
                dest.writeValue(topicId);
                dest.writeInt(isFuture);
                dest.writeInt(isToday);
                dest.writeInt(isCheckin);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
                @Override
                public RecordsBean createFromParcel(Parcel in) {
                    return new RecordsBean(in);
                }

                @Override
                public RecordsBean[] newArray(int size) {
                    return new RecordsBean[size];
                }
            };
        }
    }
}
