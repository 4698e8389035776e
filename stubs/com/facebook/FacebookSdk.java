// Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    static Context context;

    public static void sdkInitialize(Context context) {
        FacebookSdk.context = context;
    }
}
