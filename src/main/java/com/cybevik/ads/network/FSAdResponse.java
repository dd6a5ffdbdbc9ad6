package com.cybevik.ads.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A unit's ad config: its ad type, how many slots to keep loaded, the most shows a day (0 for no
 * cap) and the waterfall of networks in priority order.
 */
public class FSAdResponse implements Serializable {
    private final String adType;
    private final int cacheNum;
    private final int frequency;
    private final ArrayList<FSNetWorkSetting> waterfall2 = new ArrayList<FSNetWorkSetting>();

    FSAdResponse(JSONObject json) throws JSONException {
        adType = json.optString("adType");
        cacheNum = json.getInt("cacheNum");
        frequency = json.optInt("frequency");
        JSONArray waterfall = json.getJSONArray("waterfall2");
        for (int i = 0; i < waterfall.length(); i++) {
            waterfall2.add(new FSNetWorkSetting(waterfall.getJSONObject(i)));
        }
    }

    public String getAdType() {
        return adType;
    }

    public int getCacheNum() {
        return cacheNum;
    }

    public int getFrequency() {
        return frequency;
    }

    public ArrayList<FSNetWorkSetting> getWaterfall2() {
        return waterfall2;
    }
}
