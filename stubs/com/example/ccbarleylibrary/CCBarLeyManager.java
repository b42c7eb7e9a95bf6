// Stand-in for the CC classroom SDK's hand-raise (barley) manager (com.example.ccbarleylibrary), which is not served: one instance per process.
package com.example.ccbarleylibrary;

public class CCBarLeyManager {

    private static final CCBarLeyManager instance = new CCBarLeyManager();

    public static CCBarLeyManager getInstance() {
        return instance;
    }
}
