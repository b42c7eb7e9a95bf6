package com.bridalor.ykxtapp.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects too big for an Intent (such as a list of questions) from one screen to the next:
 * the first screen stores them under a key, the next reads them under the same key.
 */
public class DataHolder {

    private static final DataHolder INSTANCE = new DataHolder();

    private final Map<String, Object> data = new HashMap<>();

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public void setData(String id, Object object) {
        data.put(id, object);
    }

    /**
     * Returns what was last stored under id, or null.
     */
    public Object getData(String id) {
        return data.get(id);
    }
}
