// Stand-in for the CC classroom SDK's chat history (com.bokecc.sskt.base.bean), which is not served:
// plain data, one entry per past message with its sender.
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgHistory {

    private List<ChatHistoryData> chatHistoryData = new ArrayList<>();

    public List<ChatHistoryData> getChatHistoryData() {
        return chatHistoryData;
    }

    public void setChatHistoryData(List<ChatHistoryData> chatHistoryData) {
        this.chatHistoryData = chatHistoryData;
    }

    public static class ChatHistoryData {

        private CCUser from;
        private ChatMsg msg;

        public CCUser getFrom() {
            return from;
        }

        public void setFrom(CCUser from) {
            this.from = from;
        }

        public ChatMsg getMsg() {
            return msg;
        }

        public void setMsg(ChatMsg msg) {
            this.msg = msg;
        }
    }
}
