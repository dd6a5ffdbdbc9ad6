/*
 * Each ACache.get call builds a fresh instance over the same folder and keeps no values in memory,
 * so every read and write goes to disk. JSON arrays are stored as their string form and parsed
 * back on read.
 */
package com.cybevik.ads.mobileads.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small file cache in the app's cache folder: one file per key, holding the serialized value. A
 * value that cannot be written is dropped, and one that cannot be read is null.
 */
public class ACache
{
    private final File mCacheDir;

    private ACache(File cacheDir)
    {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context)
    {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key)
    {
        // Creates the folder on each access, so it exists even after the cache folder was cleared.
        mCacheDir.mkdirs();
        // Keys with equal hashCode values map to the same file.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value)
    {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key))))
        {
            out.writeObject(value);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void put(String key, JSONArray value)
    {
        put(key, value.toString());
    }

    public Object getAsObject(String key)
    {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key))))
        {
            return in.readObject();
        }
        catch (IOException | ClassNotFoundException e)
        {
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key)
    {
        Object value = getAsObject(key);
        try
        {
            // A missing or unreadable file, a non-string value or malformed text all give null.
            return value instanceof String ? new JSONArray((String) value) : null;
        }
        catch (JSONException e)
        {
            return null;
        }
    }
}
