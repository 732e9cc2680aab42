/*
 * Converts a string with ChineseConverter.SIMPLIFIED and memoizes each result by input in a static
 * Hashtable, so repeated inputs skip conversion.
 */
package com.calnodor.convert;

import android.content.Context;

import java.util.Hashtable;

public final class TextConverter {
    public static Context context = null;

    private static Hashtable<String, String> cache = new Hashtable<String, String>();

    public static String convert(Context context, String s) { // 繁體轉簡體
        String result;
        try {
            if (cache.containsKey(s)) {
                result = cache.get(s);
            } else {
                // The context is published statically only on a cache miss, just before
                // conversion.
                TextConverter.context = context;
                result = ChineseConverter.SIMPLIFIED.convert(s);
                cache.put(s, result);
            }
        } catch (Exception e) {
            // On any exception the input is returned unchanged and not cached; a null input makes
            // Hashtable throw and also lands here.
            e.printStackTrace();
            result = s;
        }
        return result;
    }
}
