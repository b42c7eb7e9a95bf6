// Stand-in for the CC classroom SDK's chat manager (com.example.ccchatlibrary), which is not served: one instance per process.
package com.example.ccchatlibrary;

public class CCChatManager {

    private static final CCChatManager instance = new CCChatManager();

    public static CCChatManager getInstance() {
        return instance;
    }
}
