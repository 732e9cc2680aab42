// Stand-in for Google Play services' Plus API: gives the stand-in client's local account name.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Plus {
    public static final Api API = new Api("plus");
    public static final Account AccountApi = new Account();

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            return GoogleApiClient.LOCAL_ACCOUNT;
        }
    }
}
