/*
 * Holds a course sku's detail answer: the outer bean has only getters, while DataBean and its
 * nested gift, teacher and tag beans implement Parcelable so the data can be put into an intent.
 * Each Parcelable writes its fields in a fixed order in writeToParcel and reads them back in the
 * same order in its protected Parcel constructor, which CREATOR calls; nested lists are written
 * with writeTypedList and rebuilt with the element type's CREATOR.
 */
package com.bridalor.ykxtapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A course sku's detail: names, prices, teachers, gifts, services and sale state. Passed to the
 * order screen in an intent.
 */
public class RespClassDetailBean {
    private int code;
    private String message;
    /**
     * Stays null when the answer has no data object; only this DataBean, not the outer bean, is
     * Parcelable.
     */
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

    /**
     * Almost every field is a String, so prices, counts and rates arrive unparsed; shelfFlag is
     * the one int. Only priceSale and priceMin have setters, so those are the two values a caller
     * can change after the bean is built.
     */
    public static class DataBean implements Parcelable {
        private String id;
        private String spuId;
        private String spuType;
        private String skuName;
        private String image;
        private String abstracts;
        private String summary;
        private String service;
        private String notice;
        private String presaleTime;
        private String faqImg;
        /**
         * Raw JSON text; nothing in this bean parses it.
         */
        private String keyValJson;
        private String buyers;
        private String lessionTotal;
        private String applauseRateBase;
        private String priceSale;
        private String priceView;
        private String priceMin;
        private String actId;
        private String actType;
        /**
         * A flag kept as a string; nothing here compares it or turns it into a boolean.
         */
        private String addressRequiredFlag;
        private String logisticsBagId;
        private String giveawayAllNumber;
        private String giveawayOptionalNumber;
        /**
         * Defaults to 0 when nothing sets it, unlike the String fields, which default to null.
         */
        private int shelfFlag;
        private String shelfDate;
        private List<SkuGiftListBean> skuGiftList;
        private List<TeacherListBean> teacherList;

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
         * this one is kept for code that builds the bean without a Parcel.
         */
        public DataBean() {
        }

        public String getId() {
            return id;
        }

        public String getSpuId() {
            return spuId;
        }

        public String getSpuType() {
            return spuType;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getImage() {
            return image;
        }

        public String getAbstracts() {
            return abstracts;
        }

        public String getSummary() {
            return summary;
        }

        public String getService() {
            return service;
        }

        public String getNotice() {
            return notice;
        }

        public String getPresaleTime() {
            return presaleTime;
        }

        public String getFaqImg() {
            return faqImg;
        }

        public String getKeyValJson() {
            return keyValJson;
        }

        public String getBuyers() {
            return buyers;
        }

        public String getLessionTotal() {
            return lessionTotal;
        }

        public String getApplauseRateBase() {
            return applauseRateBase;
        }

        public String getPriceSale() {
            return priceSale;
        }

        public void setPriceSale(String priceSale) {
            this.priceSale = priceSale;
        }

        public String getPriceView() {
            return priceView;
        }

        public String getPriceMin() {
            return priceMin;
        }

        public void setPriceMin(String priceMin) {
            this.priceMin = priceMin;
        }

        public String getActId() {
            return actId;
        }

        public String getActType() {
            return actType;
        }

        public String getAddressRequiredFlag() {
            return addressRequiredFlag;
        }

        public String getLogisticsBagId() {
            return logisticsBagId;
        }

        public String getGiveawayAllNumber() {
            return giveawayAllNumber;
        }

        public String getGiveawayOptionalNumber() {
            return giveawayOptionalNumber;
        }

        public int getShelfFlag() {
            return shelfFlag;
        }

        public String getShelfDate() {
            return shelfDate;
        }

        public List<SkuGiftListBean> getSkuGiftList() {
            return skuGiftList;
        }

        public List<TeacherListBean> getTeacherList() {
            return teacherList;
        }

        /**
         * Must read exactly the sequence writeToParcel writes: a Parcel stores no field names, so
         * inserting, dropping or swapping a field on only one side shifts every later value; for
         * example, dropping one writeString above shelfFlag would leave readInt reading string
         * data as the flag.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            spuId = in.readString();
            spuType = in.readString();
            skuName = in.readString();
            image = in.readString();
            abstracts = in.readString();
            summary = in.readString();
            service = in.readString();
            notice = in.readString();
            presaleTime = in.readString();
            faqImg = in.readString();
            keyValJson = in.readString();
            buyers = in.readString();
            lessionTotal = in.readString();
            applauseRateBase = in.readString();
            priceSale = in.readString();
            priceView = in.readString();
            priceMin = in.readString();
            actId = in.readString();
            actType = in.readString();
            addressRequiredFlag = in.readString();
            logisticsBagId = in.readString();
            giveawayAllNumber = in.readString();
            giveawayOptionalNumber = in.readString();
            shelfFlag = in.readInt();
            shelfDate = in.readString();
            // createTypedArrayList pairs with writeTypedList: a null list was written as a -1
            // count and comes back null, an empty one comes back empty, and each element is
            // rebuilt through SkuGiftListBean.CREATOR.
            skuGiftList = in.createTypedArrayList(SkuGiftListBean.CREATOR);
            // Read last because the lists are written last; TeacherListBean's own constructor then
            // reads its nested tag list the same way.
            teacherList = in.createTypedArrayList(TeacherListBean.CREATOR);
        }

        /**
         * flags is not used; every field is written in full, with shelfFlag as an int and the two
         * lists through writeTypedList, which calls each element's writeToParcel in turn.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(spuId);
            dest.writeString(spuType);
            dest.writeString(skuName);
            dest.writeString(image);
            dest.writeString(abstracts);
            dest.writeString(summary);
            dest.writeString(service);
            dest.writeString(notice);
            dest.writeString(presaleTime);
            dest.writeString(faqImg);
            dest.writeString(keyValJson);
            dest.writeString(buyers);
            dest.writeString(lessionTotal);
            dest.writeString(applauseRateBase);
            dest.writeString(priceSale);
            dest.writeString(priceView);
            dest.writeString(priceMin);
            dest.writeString(actId);
            dest.writeString(actType);
            dest.writeString(addressRequiredFlag);
            dest.writeString(logisticsBagId);
            dest.writeString(giveawayAllNumber);
            dest.writeString(giveawayOptionalNumber);
            dest.writeInt(shelfFlag);
            dest.writeString(shelfDate);
            dest.writeTypedList(skuGiftList);
            dest.writeTypedList(teacherList);
        }

        /**
         * 0 because none of these beans holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds a Parcelable's CREATOR by this exact name and needs it to be public
         * static, so renaming it or making it non-static breaks reading the bean back from an
         * intent.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of the asked size whose slots are all null.
                return new DataBean[size];
            }
        };

        /**
         * A gift of the sku: a name, an image and a list of option texts, parcelled in the same
         * fixed order as DataBean.
         */
        public static class SkuGiftListBean implements Parcelable {
            private String name;
            private String image;
            private List<String> valTexts;

            /**
             * Kept for the same reason as DataBean's no-argument constructor.
             */
            public SkuGiftListBean() {
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public List<String> getValTexts() {
                return valTexts;
            }

            protected SkuGiftListBean(Parcel in) {
                name = in.readString();
                image = in.readString();
                // createStringArrayList matches writeStringList, so a null valTexts comes back
                // null and an empty one empty.
                valTexts = in.createStringArrayList();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeString(image);
                dest.writeStringList(valTexts);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<SkuGiftListBean> CREATOR = new Creator<SkuGiftListBean>() {
                @Override
                public SkuGiftListBean createFromParcel(Parcel in) {
                    return new SkuGiftListBean(in);
                }

                @Override
                public SkuGiftListBean[] newArray(int size) {
                    return new SkuGiftListBean[size];
                }
            };
        }

        /**
         * A teacher of the sku with a nickname, introduction, score kept as a string, photo url
         * and a list of tags, each tag parcelled through its own CREATOR.
         */
        public static class TeacherListBean implements Parcelable {
            private String nickname;
            private String introduction;
            private String score;
            private String photoUrl;
            private List<AppTeacherTagListBean> appTeacherTagList;

            public TeacherListBean() {
            }

            public String getNickname() {
                return nickname;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getScore() {
                return score;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public List<AppTeacherTagListBean> getAppTeacherTagList() {
                return appTeacherTagList;
            }

            protected TeacherListBean(Parcel in) {
                nickname = in.readString();
                introduction = in.readString();
                score = in.readString();
                photoUrl = in.readString();
                // Rebuilds the tag list with AppTeacherTagListBean.CREATOR, mirroring
                // writeTypedList below; a null list stays null.
                appTeacherTagList = in.createTypedArrayList(AppTeacherTagListBean.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(nickname);
                dest.writeString(introduction);
                dest.writeString(score);
                dest.writeString(photoUrl);
                // Written last, after the four strings, to match the read order in the Parcel
                // constructor.
                dest.writeTypedList(appTeacherTagList);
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

            /**
             * A teacher's tag holding one string, so its parcel holds exactly one writeString and
             * one readString that must stay paired.
             */
            public static class AppTeacherTagListBean implements Parcelable {
                private String tagText;

                public AppTeacherTagListBean() {
                }

                public String getTagText() {
                    return tagText;
                }

                protected AppTeacherTagListBean(Parcel in) {
                    tagText = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(tagText);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<AppTeacherTagListBean> CREATOR = new Creator<AppTeacherTagListBean>() {
                    @Override
                    public AppTeacherTagListBean createFromParcel(Parcel in) {
                        return new AppTeacherTagListBean(in);
                    }

                    @Override
                    public AppTeacherTagListBean[] newArray(int size) {
                        return new AppTeacherTagListBean[size];
                    }
                };
            }
        }
    }
}
