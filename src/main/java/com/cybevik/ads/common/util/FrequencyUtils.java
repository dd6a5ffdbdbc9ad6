package com.cybevik.ads.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The frequency cap of a unit: at most the config's number of shows a day, with no cap when it is
 * 0. The cap and the day's show count are kept in SharedPreferences.
 */
public class FrequencyUtils {
    private static final FrequencyUtils instance = new FrequencyUtils();

    public static FrequencyUtils getInstance() {
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("flute_frequency", Context.MODE_PRIVATE);
    }

    public void saveFrequency(Context context, int frequency, String unitId) {
        preferences(context).edit().putInt("frequency_" + unitId, frequency).apply();
    }

    public boolean needFrequencyShow(Context context, String unitId) {
        int frequency = preferences(context).getInt("frequency_" + unitId, 0);
        return frequency <= 0 || getFrequencyShowCount(context, unitId) < frequency;
    }

    public int getFrequencyShowCount(Context context, String unitId) {
        return preferences(context).getInt(showCountKey(unitId), 0);
    }

    public void saveFrequencyShowCount(Context context, int count, String unitId) {
        preferences(context).edit().putInt(showCountKey(unitId), count).apply();
    }

    /**
     * A new key each day, so the count starts again at 0.
     */
    private String showCountKey(String unitId) {
        return "show_count_" + unitId + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
