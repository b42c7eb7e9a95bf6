/*
 * Holds one page of invoice requests: a code and message around a DataBean whose records list each
 * request with its title, date, amount, two int statuses, a suggestion, the buyer's company and
 * bank details, contact details, a postal address split into province, city and region, and a PDF
 * link. Only RecordsBean is Parcelable, so a single request can be handed to another screen while
 * the page itself cannot. Its writeToParcel and Parcel constructor walk the same 25 fields in the
 * same order, all through writeValue and readValue.
 */
package com.bridalor.ykxtapp.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** A page of the user's invoice requests (getKvTexts). */
public class InvoiceHistoryBean {
    /**
     * Nothing here checks code, so a caller has to look at it before reading data.
     */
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

    /**
     * Holds only the records of the page, with no page number or total, and is not Parcelable
     * itself.
     */
    public static class DataBean {
        /**
         * Null when never set; setRecords stores the given list reference as it is.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * Every field is a String except invoiceStatus and status, and each has both a getter and
         * a setter, so a request can be edited in place before it is parceled.
         */
        public static class RecordsBean implements Parcelable {
            private String id;
            private String invoiceTitle;
            /**
             * The date and amount stay Strings exactly as received; nothing here parses or formats
             * them.
             */
            private String invoiceApplyDate;
            private String invoiceAmt;
            /**
             * Two separate int statuses; both are 0 when unset, and the Parcel constructor also
             * maps a written null to 0.
             */
            private int invoiceStatus;
            private int status;
            private String suggestion;
            private String invoiceCategory;
            private String invoiceCustName;
            /**
             * Company fields of the invoice: taxpayer number, bank and account, registered address
             * and phone; each is null when never set.
             */
            private String taxpayerNo;
            private String openingBank;
            private String openingBankNo;
            private String companyRegAddr;
            private String companyLinkPhone;
            /**
             * Contact person, phone and email, kept apart from companyLinkPhone in the company
             * group above.
             */
            private String linkPerson;
            private String linkPhone;
            private String email;
            /**
             * Each address level is kept twice, as a code and as a name, with detailAddress
             * holding the rest; the setters do not keep a code and its name in step, so changing
             * one leaves the other as it was.
             */
            private String provinceCode;
            private String provinceName;
            private String cityCode;
            private String cityName;
            private String regionCode;
            private String regionName;
            private String detailAddress;
            /**
             * Link to the invoice PDF as a String; nothing here checks or opens it.
             */
            private String pdfLink;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getInvoiceTitle() {
                return invoiceTitle;
            }

            public void setInvoiceTitle(String invoiceTitle) {
                this.invoiceTitle = invoiceTitle;
            }

            public String getInvoiceApplyDate() {
                return invoiceApplyDate;
            }

            public void setInvoiceApplyDate(String invoiceApplyDate) {
                this.invoiceApplyDate = invoiceApplyDate;
            }

            public String getInvoiceAmt() {
                return invoiceAmt;
            }

            public void setInvoiceAmt(String invoiceAmt) {
                this.invoiceAmt = invoiceAmt;
            }

            public int getInvoiceStatus() {
                return invoiceStatus;
            }

            public void setInvoiceStatus(int invoiceStatus) {
                this.invoiceStatus = invoiceStatus;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getSuggestion() {
                return suggestion;
            }

            public void setSuggestion(String suggestion) {
                this.suggestion = suggestion;
            }

            public String getInvoiceCategory() {
                return invoiceCategory;
            }

            public void setInvoiceCategory(String invoiceCategory) {
                this.invoiceCategory = invoiceCategory;
            }

            public String getInvoiceCustName() {
                return invoiceCustName;
            }

            public void setInvoiceCustName(String invoiceCustName) {
                this.invoiceCustName = invoiceCustName;
            }

            public String getTaxpayerNo() {
                return taxpayerNo;
            }

            public void setTaxpayerNo(String taxpayerNo) {
                this.taxpayerNo = taxpayerNo;
            }

            public String getOpeningBank() {
                return openingBank;
            }

            public void setOpeningBank(String openingBank) {
                this.openingBank = openingBank;
            }

            public String getOpeningBankNo() {
                return openingBankNo;
            }

            public void setOpeningBankNo(String openingBankNo) {
                this.openingBankNo = openingBankNo;
            }

            public String getCompanyRegAddr() {
                return companyRegAddr;
            }

            public void setCompanyRegAddr(String companyRegAddr) {
                this.companyRegAddr = companyRegAddr;
            }

            public String getCompanyLinkPhone() {
                return companyLinkPhone;
            }

            public void setCompanyLinkPhone(String companyLinkPhone) {
                this.companyLinkPhone = companyLinkPhone;
            }

            public String getLinkPerson() {
                return linkPerson;
            }

            public void setLinkPerson(String linkPerson) {
                this.linkPerson = linkPerson;
            }

            public String getLinkPhone() {
                return linkPhone;
            }

            public void setLinkPhone(String linkPhone) {
                this.linkPhone = linkPhone;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getProvinceCode() {
                return provinceCode;
            }

            public void setProvinceCode(String provinceCode) {
                this.provinceCode = provinceCode;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public String getCityCode() {
                return cityCode;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getRegionCode() {
                return regionCode;
            }

            public void setRegionCode(String regionCode) {
                this.regionCode = regionCode;
            }

            public String getRegionName() {
                return regionName;
            }

            public void setRegionName(String regionName) {
                this.regionName = regionName;
            }

            public String getDetailAddress() {
                return detailAddress;
            }

            public void setDetailAddress(String detailAddress) {
                this.detailAddress = detailAddress;
            }

            public String getPdfLink() {
                return pdfLink;
            }

            public void setPdfLink(String pdfLink) {
                this.pdfLink = pdfLink;
            }

            /**
             * No-argument constructor for building a record field by field; the Parcel constructor
             * below is the other way in.
             */
            public RecordsBean() {
            }

            /**
             * Reads the 25 values in the exact order writeToParcel writes them; each readValue
             * gets a type tag first, so a mismatch fails loudly, for example reading invoiceStatus
             * where a String was written makes the Integer cast throw ClassCastException.
             */
            protected RecordsBean(Parcel in) {
                id = (String) in.readValue(getClass().getClassLoader());
                invoiceTitle = (String) in.readValue(getClass().getClassLoader());
                invoiceApplyDate = (String) in.readValue(getClass().getClassLoader());
                invoiceAmt = (String) in.readValue(getClass().getClassLoader());
                // invoiceStatus was written boxed, so it comes back as an Integer; with
                // invoiceStatus 2, writeValue stores an Integer 2 and this line unboxes it to 2,
                // while a null value gives 0 instead of a NullPointerException on unboxing.
                Object invoiceStatusValue = in.readValue(getClass().getClassLoader());
                invoiceStatus = invoiceStatusValue == null ? 0 : (Integer) invoiceStatusValue;
                // Same guard for status, the sixth value in the stream.
                Object statusValue = in.readValue(getClass().getClassLoader());
                status = statusValue == null ? 0 : (Integer) statusValue;
                // The rest are Strings again, read in the same sequence as their fields are
                // declared.
                suggestion = (String) in.readValue(getClass().getClassLoader());
                invoiceCategory = (String) in.readValue(getClass().getClassLoader());
                invoiceCustName = (String) in.readValue(getClass().getClassLoader());
                taxpayerNo = (String) in.readValue(getClass().getClassLoader());
                openingBank = (String) in.readValue(getClass().getClassLoader());
                openingBankNo = (String) in.readValue(getClass().getClassLoader());
                companyRegAddr = (String) in.readValue(getClass().getClassLoader());
                companyLinkPhone = (String) in.readValue(getClass().getClassLoader());
                linkPerson = (String) in.readValue(getClass().getClassLoader());
                linkPhone = (String) in.readValue(getClass().getClassLoader());
                email = (String) in.readValue(getClass().getClassLoader());
                provinceCode = (String) in.readValue(getClass().getClassLoader());
                provinceName = (String) in.readValue(getClass().getClassLoader());
                cityCode = (String) in.readValue(getClass().getClassLoader());
                cityName = (String) in.readValue(getClass().getClassLoader());
                regionCode = (String) in.readValue(getClass().getClassLoader());
                regionName = (String) in.readValue(getClass().getClassLoader());
                detailAddress = (String) in.readValue(getClass().getClassLoader());
                pdfLink = (String) in.readValue(getClass().getClassLoader());
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeValue is used for every field, even the two ints, which it boxes to
                // Integer, so all 25 values share one tagged format.
                dest.writeValue(id);
                dest.writeValue(invoiceTitle);
                dest.writeValue(invoiceApplyDate);
                dest.writeValue(invoiceAmt);
                // invoiceStatus and status go out fifth and sixth, matching the two null-guarded
                // reads.
                dest.writeValue(invoiceStatus);
                dest.writeValue(status);
                dest.writeValue(suggestion);
                dest.writeValue(invoiceCategory);
                dest.writeValue(invoiceCustName);
                dest.writeValue(taxpayerNo);
                dest.writeValue(openingBank);
                dest.writeValue(openingBankNo);
                dest.writeValue(companyRegAddr);
                dest.writeValue(companyLinkPhone);
                dest.writeValue(linkPerson);
                dest.writeValue(linkPhone);
                dest.writeValue(email);
                dest.writeValue(provinceCode);
                dest.writeValue(provinceName);
                dest.writeValue(cityCode);
                dest.writeValue(cityName);
                dest.writeValue(regionCode);
                dest.writeValue(regionName);
                dest.writeValue(detailAddress);
                // pdfLink is last on both sides; a new field has to be added at the same position
                // in this method and in the Parcel constructor.
                dest.writeValue(pdfLink);
            }

            @Override
            public int describeContents() {
                // 0 says no file descriptors are among the written values.
                return 0;
            }

            /**
             * Android finds this CREATOR by name when it rebuilds a RecordsBean or a list of them
             * from a parcel.
             */
            public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
                @Override
                public RecordsBean createFromParcel(Parcel in) {
                    return new RecordsBean(in);
                }

                @Override
                public RecordsBean[] newArray(int size) {
                    // newArray only allocates an empty array of the given size; the framework
                    // fills it.
                    return new RecordsBean[size];
                }
            };

        }
    }
}
