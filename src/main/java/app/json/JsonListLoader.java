/*
 * Builds typed lists from JSON arrays through caller-supplied mapper callbacks. parseList maps
 * each string element of a given array. loadListFromAsset first gets JSON text from a_2.c for a
 * path and accepts either a bare array or an object holding the array under a key. Both drop null
 * mapper results, never throw, and return whatever was collected before an error.
 */
package app.json;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonListLoader {

    /**
     * Maps one array string to an item; returning null skips it, and throwing ends parsing.
     */
    public interface StringMapper<T> {
        T map(String value) throws Exception;
    }

    public interface JsonObjectMapper<T> {
        T map(JSONObject object) throws Exception;
    }

    /* --------------------------------------------------
     * List<T> from the strings of a JSONArray
     * -------------------------------------------------- */
    public static <T> List<T> parseList(JSONArray jsonArray,  @NonNull StringMapper<T> mapper) {
        List<T> list = new ArrayList<>();
        // A null or empty array gives an empty, mutable list rather than null.
        if (jsonArray == null || jsonArray.length() <= 0) return list;

        // Any exception, from getString or the mapper, stops the loop silently and keeps the items
        // mapped before it; with elements a, bad, c only a's item is returned.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String data = jsonArray.getString(i);
                T item = mapper.map(data);
                if (item != null) {
                    list.add(item);
                }
            }
        } catch (Exception ignored) {
        }

        return list;
    }

    /* --------------------------------------------------
     * List<T> from the JSON text at the given path
     * -------------------------------------------------- */
    public static <T> List<T> loadListFromAsset(Context context, String assetPath, String key,
                                                @NonNull JsonObjectMapper<T> mapper) {
        List<T> list = new ArrayList<>();
        try {
            String json = com.artifex.solib.a_2.c(context, assetPath);
            JSONArray jsonArray;
            // Text starting with { is read as an object whose array sits under key; anything else
            // must parse as a top-level array.
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                jsonArray = jsonObject.getJSONArray(key);
            } else {
                jsonArray = new JSONArray(json);
            }

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    T item = mapper.map(obj);
                    if (item != null) {
                        list.add(item);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /* --------------------------------------------------
     * Raw text at the given path
     * -------------------------------------------------- */
    public static String readAssetText(Context context, String path) {
        return com.artifex.solib.a_2.c(context, path);
    }
}
