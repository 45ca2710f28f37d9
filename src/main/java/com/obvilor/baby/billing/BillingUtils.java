package com.obvilor.baby.billing;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The in-app products of the app: the complete and the generous version.
 */
public final class BillingUtils {

    private static final String[] IN_APP_SKUS = {"version_complete", "version_generous"};

    private BillingUtils() {
    }

    /**
     * Returns the SKUs sold under the given billing type; an empty list for any type but "inapp".
     */
    public static List<String> getSku(String itemType) {
        if (BillingClient.SkuType.INAPP.equals(itemType)) {
            // Arrays.asList is fixed-size and backed by the array, so callers must not add or
            // remove SKUs.
            return Arrays.asList(IN_APP_SKUS);
        }
        // A new list on each call, so the caller may change the empty result.
        return new ArrayList<String>();
    }
}
