// Stand-in for the Facebook SDK's event logger, which is not rebuilt here.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    static Context context;

    public static void activateApp(Context context) {
        AppEventsLogger.context = context;
    }
}
