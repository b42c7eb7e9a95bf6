/*
 * Wraps a list of courses; each DataBean can cross screens through a Parcel together with its
 * nested list of teacher photos. Prices are kept as Strings exactly as received, and nothing here
 * parses or compares them. The Parcel constructor and writeToParcel of both DataBean and
 * TeacherListBean must stay in step, since values are matched to fields only by their order.
 */
package com.bridalor.ykxtapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Courses related to a lesson or a class upgrade: prices, teachers, and whether the user owns it
 * (isAsBuyer). Passed to the order screen in an intent.
 */
public class RespUpdateClassBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private String id;
        private String pid;
        private String skuName;
        private String image;
        private String spuType;
        private String sortNum;
        private String priceSale;
        private String ppriceSale;
        private String priceView;
        private String priceMin;
        /**
         * Boxed Integer, so it can be null; unboxing a null into an int throws
         * NullPointerException, so check it before arithmetic.
         */
        private Integer buyers;
        private boolean isAsBuyer;
        private List<TeacherListBean> teacherList;

        /**
         * Kept because declaring the Parcel constructor removes Java's implicit no-argument
         * constructor.
         */
        public DataBean() {
        }

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getImage() {
            return image;
        }

        public String getSpuType() {
            return spuType;
        }

        public String getSortNum() {
            return sortNum;
        }

        public String getPriceSale() {
            return priceSale;
        }

        public String getPpriceSale() {
            return ppriceSale;
        }

        public String getPriceView() {
            return priceView;
        }

        public String getPriceMin() {
            return priceMin;
        }

        public Integer getBuyers() {
            return buyers;
        }

        public boolean isAsBuyer() {
            return isAsBuyer;
        }

        public List<TeacherListBean> getTeacherList() {
            return teacherList;
        }

        protected DataBean(Parcel in) {
            id = in.readString();
            pid = in.readString();
            skuName = in.readString();
            image = in.readString();
            spuType = in.readString();
            sortNum = in.readString();
            priceSale = in.readString();
            ppriceSale = in.readString();
            priceView = in.readString();
            priceMin = in.readString();
            // writeValue writes a type tag before the value and accepts null, so a null buyers
            // count round-trips as null instead of turning into 0.
            buyers = (Integer) in.readValue(Integer.class.getClassLoader());
            // The boolean travels as one byte: 1 is written for true, 0 for false, and any
            // non-zero byte reads back as true.
            isAsBuyer = in.readByte() != 0;
            // Rebuilds the teachers with TeacherListBean's CREATOR; a list written as null comes
            // back as null, not as an empty list.
            teacherList = in.createTypedArrayList(TeacherListBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(pid);
            dest.writeString(skuName);
            dest.writeString(image);
            dest.writeString(spuType);
            dest.writeString(sortNum);
            dest.writeString(priceSale);
            dest.writeString(ppriceSale);
            dest.writeString(priceView);
            dest.writeString(priceMin);
            dest.writeValue(buyers);
            dest.writeByte((byte) (isAsBuyer ? 1 : 0));
            // Each teacher is written through its own writeToParcel, so changing TeacherListBean's
            // layout changes this stream too.
            dest.writeTypedList(teacherList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this public static field by name to rebuild courses from an intent.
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

        /**
         * Only a teacher's photo URL, parcelled as one string so it can ride inside the course's
         * typed list.
         */
        public static class TeacherListBean implements Parcelable {
            private String photoUrl;

            public TeacherListBean() {
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            protected TeacherListBean(Parcel in) {
                photoUrl = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(photoUrl);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<TeacherListBean> CREATOR = new Creator<TeacherListBean>() {
                @Override
                public TeacherListBean createFromParcel(Parcel in) {
                    return new TeacherListBean(in);
                }

                @Override
                public TeacherListBean[] newArray(int size) {
                    return new TeacherListBean[size];
                }
            };
        }
    }
}
