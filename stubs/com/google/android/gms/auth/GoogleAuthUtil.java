// Stand-in for Google Play services' GoogleAuthUtil: sign-in is not rebuilt; it hands out a local
// token that the local Drive server (stubs/localdrive) accepts.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) {
        return "local-token";
    }

    public static void invalidateToken(Context context, String token) {
    }
}
