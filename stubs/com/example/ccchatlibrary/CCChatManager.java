// Stand-in for the CC classroom SDK's chat manager (com.example.ccchatlibrary), which is not served:
// one instance per process. There is no chat server: the history is empty, no one is banned, and a
// message sent is handed back to the chat listener as the room would echo it, from the user who
// joined the room (CCAtlasClient).
package com.example.ccchatlibrary;

import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.ChatMsg;
import com.bokecc.sskt.base.bean.ChatMsgHistory;

public class CCChatManager {

    private static final CCChatManager instance = new CCChatManager();

    private OnChatListener chatListener;
    private OnGagListener gagListener;

    public static CCChatManager getInstance() {
        return instance;
    }

    public interface OnChatListener {

        void onReceived(CCUser user, ChatMsg msg, boolean isHistory);

        void onError(String error);
    }

    public interface OnGagListener {

        void onChatGagAll(boolean isBanned);

        void onChatGagOne(String userId, boolean isBanned);
    }

    public void setOnChatListener(OnChatListener listener) {
        chatListener = listener;
    }

    public void setOnGagListener(OnGagListener listener) {
        gagListener = listener;
    }

    public boolean isGag() {
        return false;
    }

    public boolean isRoomGag() {
        return false;
    }

    public void getChatHistory(CCChatCallBack<ChatMsgHistory> callBack) {
        if (callBack != null) callBack.onSuccess(new ChatMsgHistory());
    }

    public void sendMsg(String text) {
        if (chatListener == null) return;
        CCAtlasClient client = CCAtlasClient.getInstance();
        CCInteractBean room = client.getInteractBean();
        CCUser user = new CCUser();
        user.setUserId(client.getUserId());
        user.setUserName(room == null ? null : room.getUserName());
        ChatMsg msg = new ChatMsg();
        msg.setMsg(text);
        chatListener.onReceived(user, msg, false);
    }
}
