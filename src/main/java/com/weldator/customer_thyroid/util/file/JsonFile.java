/*
 * Loads a text asset bundled with the app and returns its contents as a UTF-8 string. The two
 * static methods differ only in the asset name they open.
 */
package com.weldator.customer_thyroid.util.file;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class JsonFile {

    public static String getJson(Context context) {
        String result = null;
        // The try-with-resources closes the stream. The buffer is sized from available() and
        // filled by a single read. Any IOException is printed and leaves result null, so callers
        // must handle a null return.
        try (InputStream is = context.getAssets().open("json_demo.txt")) {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            result = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getUserJson(Context context) {
        String result = null;
        try (InputStream is = context.getAssets().open(" json_user_message.txt")) {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            result = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
