/*
 * Reads and writes key-value settings in the private preferences file "config", which the
 * constructor opens along with one Editor that every setter reuses. Getters fall back to false, 0,
 * "" or 0 when a key is missing, and each setter calls commit at once, writing synchronously.
 */
package com.weldator.customer_thyroid.util.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 数据存取类
 */
public class SharePreferenUtil {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public SharePreferenUtil(Context context) {
        sp = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public boolean getBoolean(String name) {
        return sp.getBoolean(name, false);
    }

    public int getInt(String name) {
        return sp.getInt(name, 0);
    }

    public String getString(String name) {
        return sp.getString(name, "");
    }
    public long getLong(String name) {
        return sp.getLong(name, 0);
    }


    /**
     * Puts every entry of the map, then commits once, so the whole map is written in a single
     * commit. An empty map still commits, with no changes.
     */
    public void setListString(HashMap<String, String> data) {
        Iterator iterator = data.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            editor.putString(key, data.get(key));
        }
        editor.commit();
    }

    public void setInt(String name, int value) {
        editor.putInt(name, value);
        editor.commit();

    }

    public void setBoolean(String name, boolean value) {

        editor.putBoolean(name, value);
        editor.commit();
    }

    public void setString(String name, String value) {
        editor.putString(name, value);
        editor.commit();

    }

    public void setLong(String name, long value) {
        editor.putLong(name, value);
        editor.commit();

    }

    /**
     * Removes every key in "config", including keys written through other instances, and commits
     * at once.
     */
    public void clearData() {
        editor.clear();
        editor.commit();
    }
}
