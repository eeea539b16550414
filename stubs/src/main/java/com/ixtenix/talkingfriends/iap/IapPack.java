package com.ixtenix.talkingfriends.iap;

import java.util.Map;

/**
 * Stand-in for the framework's in-app pack: its id and the fields of its entry in the data file.
 */
public class IapPack {

    private final String id;
    private final Map<String, Object> fields;

    IapPack(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    Object get(String key) {
        return fields.get(key);
    }
}
