// Stand-in for the Fabric crash and analytics SDK: it sends nothing and writes to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "exception", throwable);
    }
}
