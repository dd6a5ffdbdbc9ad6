/*
 * Serializes any event by reflection, walking its class up through each superclass to Object so
 * that BaseRequest's fields are included.
 */
package com.cybevik.ads.pushcenter.reqeust;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class RequestFactory {

    /**
     * The event as JSON: one key per field that is set, named as the field.
     */
    public static JSONObject createData(Object data) {
        JSONObject json = new JSONObject();
        try {
            for (Class<?> type = data.getClass(); type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    // Only instance fields become keys.
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    // putOpt skips null values, so unset fields are absent; a superclass field of
                    // the same name is visited later and overwrites the key.
                    json.putOpt(field.getName(), field.get(data));
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
