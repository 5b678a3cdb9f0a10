/*
 * Wraps Gson to convert JSON text to and from objects, typed lists and string maps. It also parses
 * '&'-separated key=value text into a map. Single-object and map conversions share one static Gson
 * instance, while list parsing creates its own.
 */
package com.cynevan.help.share.shops.library_network.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GsonUtils {

    private static Gson mGson = new Gson();

    public static <T> T stringToObject(String respons, Class<T> type) {
        return mGson.fromJson(respons, type);
    }

    public static <T> String objectToString(T object) {
        return mGson.toJson(object);
    }

    /**
     * Each array element is deserialized on its own into clazz, keeping array order; for example
     * "[{...},{...}]" gives a two-item list.
     */
    public static <T> List<T> stringToList(String source, Class<T> clazz) {
        Gson gson = new Gson();
        List<T> mList = new ArrayList<T>();
        JsonParser parser = new JsonParser();
        // getAsJsonArray throws IllegalStateException when the top-level value is not a JSON
        // array.
        JsonArray array = parser.parse(source).getAsJsonArray();
        for (JsonElement elem : array) {
            mList.add(gson.fromJson(elem, clazz));
        }
        return mList;
    }

    /**
     * Parses query-style text rather than JSON: "a=1&b=2" gives {a=1, b=2} in input order, and a
     * repeated key keeps its last value. Values are not URL-decoded.
     */
    public static Map stringToJSON(String source) {
        Map<String, String> maps = new LinkedHashMap<>();
        String[] param = source.split("&");
        for (String args : param) {
            // "k=v=w" splits into three parts and keeps only "v". "k=" yields a single part
            // because split drops trailing empties, so that pair is skipped.
            String[] keyValue = args.split("=");
            if (keyValue.length > 1) {
                maps.put(keyValue[0], keyValue[1]);
            }
        }

        return maps;
    }

    /**
     * Parses a JSON object whose values become strings.
     */
    public static Map jsonToMap(String source) {
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type at runtime,
        // so Gson builds that map type rather than one with its default value types.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return mGson.fromJson(source, type);
    }

}
