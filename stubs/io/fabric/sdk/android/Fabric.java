// Stand-in for the Fabric crash and analytics SDK: it sends nothing and writes to android.util.Log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Object kit) {
        Log.i("Fabric", "kit started: " + kit.getClass().getSimpleName());
    }
}
