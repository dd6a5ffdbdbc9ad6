/*
 * All pending events live as one JSONArray under a single cache key; each method reads the whole
 * array from disk and, when it changes the array, writes the whole array back. The three store
 * methods are synchronized on the single instance, so an append, a sorted read and a removal do
 * not interleave within one process. Removal is matched by uuid, not by position.
 */
package com.cybevik.ads.pushcenter.utils;

import android.content.Context;

import com.cybevik.ads.mobileads.util.ACache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The store of events that wait to be pushed to the ad server, kept in ACache.
 */
public class PushMessageUtils {
    private static final String MESSAGES_KEY = "push_messages";
    private static final PushMessageUtils instance = new PushMessageUtils();

    /**
     * The events of a unit's waterfall; each value is the name without "EV_", in lower case.
     */
    public enum PushStatus {
        EV_PRE_LOAD_ADCONF_START,
        EV_PRE_LOAD_ADCONF,
        EV_LOAD_AD_START,
        EV_LOAD_AD,
        EV_LOAD_NETWORK_AD_START,
        EV_LOAD_NETWORK_AD,
        EV_IS_READY,
        EV_SHOW_AD_START,
        EV_SHOW_AD,
        EV_AD_VIDEO_START,
        EV_AD_VIDEO_CLOSE;

        public String getValue() {
            // Strips the three-character EV_ prefix; for example, EV_LOAD_NETWORK_AD gives
            // load_network_ad. Locale.US keeps the lowercasing the same under every default
            // locale.
            return name().substring(3).toLowerCase(Locale.US);
        }
    }

    public static PushMessageUtils getInstance() {
        return instance;
    }

    private JSONArray stored(Context context) {
        JSONArray messages = ACache.get(context).getAsJSONArray(MESSAGES_KEY);
        // A missing or unreadable store starts as an empty array.
        return messages != null ? messages : new JSONArray();
    }

    public synchronized void setPushMessageArray(Context context, JSONObject message) {
        // put returns the same array, so the stored events and the new one are written back
        // together.
        ACache.get(context).put(MESSAGES_KEY, stored(context).put(message));
    }

    /**
     * The stored events, oldest first.
     */
    public synchronized JSONArray sortPushMessageArray(Context context) {
        JSONArray messages = stored(context);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < messages.length(); i++) {
            list.add(messages.optJSONObject(i));
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                // Events without createTime count as 0 and sort first; the sort is stable, so
                // equal times keep their stored order.
                return Long.compare(a.optLong("createTime"), b.optLong("createTime"));
            }
        });
        return new JSONArray(list);
    }

    /**
     * Removes the sent events, found by their uuid; events stored since they were read stay.
     */
    public synchronized void removePushMessageArray(Context context, String sentMessages) {
        Set<String> sent = new HashSet<String>();
        try {
            JSONArray messages = new JSONArray(sentMessages);
            for (int i = 0; i < messages.length(); i++) {
                sent.add(messages.getJSONObject(i).optString("uuid"));
            }
        } catch (JSONException e) {
            // If the text cannot be parsed, the uuids gathered before the failure are kept; with
            // none, every stored event stays.
            e.printStackTrace();
        }
        JSONArray messages = stored(context);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < messages.length(); i++) {
            if (!sent.contains(messages.optJSONObject(i).optString("uuid"))) {
                kept.put(messages.optJSONObject(i));
            }
        }
        // The store is rewritten even when nothing was removed.
        ACache.get(context).put(MESSAGES_KEY, kept);
    }
}
