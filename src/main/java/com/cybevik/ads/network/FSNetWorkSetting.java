package com.cybevik.ads.network;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One waterfall entry: the class name of the adapter that serves it (or "nothing"), and that
 * adapter's server extras (appId, placementId, ...).
 */
public class FSNetWorkSetting implements Serializable {
    private final String name;
    private final HashMap<String, String> config2 = new HashMap<String, String>();

    FSNetWorkSetting(JSONObject json) {
        name = json.optString("name");
        JSONObject config = json.optJSONObject("config2");
        if (config != null) {
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                config2.put(key, config.optString(key));
            }
        }
    }

    public String getName() {
        return name;
    }

    public HashMap<String, String> getConfig2() {
        return config2;
    }
}
