package com.bridalor.ykxtapp.entity;

/**
 * A gift sent in the live room and the classroom: the gift list of the gift picker (isCheck marks
 * the chosen one) and the rows of the RewardLayout (one send is one gift; theGiftCount is the
 * count shown, theLatestRefreshTime the moment of the last one).
 */
public class SendGiftBean implements Cloneable {
    private String theUserId;
    private int theGiftId;
    private String userName;
    private String giftName;
    private int giftImg;
    private long theGiftStay;
    private String userImg;
    private int theSendGiftSize = 1;
    private int theGiftCount;
    private long theLatestRefreshTime;
    private boolean check;

    public SendGiftBean(String theUserId, int theGiftId, String userName, String giftName, int giftImg,
                        long theGiftStay, String userImg) {
        this.theUserId = theUserId;
        this.theGiftId = theGiftId;
        this.userName = userName;
        this.giftName = giftName;
        this.giftImg = giftImg;
        this.theGiftStay = theGiftStay;
        this.userImg = userImg;
    }

    public String getTheUserId() { return theUserId; }

    public int getTheGiftId() { return theGiftId; }

    public String getUserName() { return userName; }

    public String getGiftName() { return giftName; }

    public int getGiftImg() { return giftImg; }

    public long getTheGiftStay() { return theGiftStay; }

    public String getUserImg() { return userImg; }

    public int getTheSendGiftSize() { return theSendGiftSize; }

    public int getTheGiftCount() { return theGiftCount; }

    public void setTheGiftCount(int theGiftCount) { this.theGiftCount = theGiftCount; }

    public long getTheLatestRefreshTime() { return theLatestRefreshTime; }

    public void setTheLatestRefreshTime(long theLatestRefreshTime) { this.theLatestRefreshTime = theLatestRefreshTime; }

    public boolean isCheck() { return check; }

    public void setCheck(boolean check) { this.check = check; }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
