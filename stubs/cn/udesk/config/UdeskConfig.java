// Stand-in for the Udesk customer-chat SDK's configuration (cn.udesk.config), which is not served: it keeps
// the user's details that the app hands to the chat.
package cn.udesk.config;

import java.util.HashMap;
import java.util.Map;

public class UdeskConfig {

    public final Map<String, String> defaultUserInfo;
    public final String customerUrl;

    private UdeskConfig(Builder builder) {
        defaultUserInfo = builder.defaultUserInfo;
        customerUrl = builder.customerUrl;
    }

    public static class Builder {
        private Map<String, String> defaultUserInfo = new HashMap<>();
        private String customerUrl;

        public Builder setDefaultUserInfo(Map<String, String> info) {
            defaultUserInfo = info;
            return this;
        }

        public Builder setCustomerUrl(String url) {
            customerUrl = url;
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig(this);
        }
    }
}
