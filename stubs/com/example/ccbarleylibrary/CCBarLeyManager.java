// Stand-in for the CC classroom SDK's hand-raise (barley) manager (com.example.ccbarleylibrary),
// which is not served: one instance per process. No teacher is on the other side: raising a hand or
// taking up an invitation fails as the class has not started; lowering, cancelling or refusing
// succeeds. No notice (mic, invitation, kick-out) ever arrives.
package com.example.ccbarleylibrary;

public class CCBarLeyManager {

    private static final CCBarLeyManager instance = new CCBarLeyManager();
    private static final String NOT_STARTED = "the class has not started";

    private OnNotifyMaiStatusLisnter maiStatusListener;
    private OnNotifyInviteListener inviteListener;
    private OnKickOutListener kickOutListener;

    public static CCBarLeyManager getInstance() {
        return instance;
    }

    public interface OnNotifyMaiStatusLisnter {

        void onUpMai(int yesNo);

        void onDownMai();
    }

    public interface OnNotifyInviteListener {

        void onInvite();

        void onCancel();
    }

    public interface OnKickOutListener {

        void onForceOut();

        void onKickOut();
    }

    public void setOnNotifyMaiStatusLisnter(OnNotifyMaiStatusLisnter listener) {
        maiStatusListener = listener;
    }

    public void setOnNotifyInviteListener(OnNotifyInviteListener listener) {
        inviteListener = listener;
    }

    public void setOnKickOutListener(OnKickOutListener listener) {
        kickOutListener = listener;
    }

    public void handsUp(CCBarLeyCallBack<Void> callBack) {
        if (callBack != null) callBack.onFailure(NOT_STARTED);
    }

    /** The same request under the spelling some callers use. */
    public void handsup(CCBarLeyCallBack<Void> callBack) {
        handsUp(callBack);
    }

    public void handsDown(CCBarLeyCallBack<Void> callBack) {
        if (callBack != null) callBack.onSuccess(null);
    }

    public void handsUpCancel(CCBarLeyCallBack<Void> callBack) {
        if (callBack != null) callBack.onSuccess(null);
    }

    public void acceptTeacherInvite(CCBarLeyCallBack<Void> callBack) {
        if (callBack != null) callBack.onFailure(NOT_STARTED);
    }

    public void refuseTeacherInvite(CCBarLeyCallBack<Void> callBack) {
        if (callBack != null) callBack.onSuccess(null);
    }
}
