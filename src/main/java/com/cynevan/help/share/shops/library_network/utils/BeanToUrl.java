/*
 * Turns a string map into query text of key=value pairs joined by '&', in the map's iteration
 * order. Values are URL-encoded as UTF-8 and keys are left as they are.
 */
package com.cynevan.help.share.shops.library_network.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class BeanToUrl {

    public static String asUrlParams(Map<String,String> map) {
        Iterator<String> it = map.keySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) {
            String key =  it.next();
            String value = map.get(key);
            // Null and empty values are skipped, so {a="1", b=""} gives "a=1".
            if(TextUtils.isEmpty(value))
                continue;
            try {
                // Space becomes '+', so "a b" is written as "a+b". UTF-8 is a charset every Java
                // platform supports, so the catch is not reached.
                value = URLEncoder.encode(value,"utf-8");
            } catch (UnsupportedEncodingException e) {

            }
            sb.append("&");
            sb.append(key);
            sb.append("=");
            sb.append(value);
        }
        // strip the leading "&"; nothing to strip when no parameter was appended
        return sb.length() > 0 ? sb.substring(1) : "";
    }
}
