/*
 * Sends usage counts to Answers as custom events, but only from devices whose id differs from one
 * fixed device id. isNotOwner is the check that logCountEvent applies before it logs anything.
 */
package com.obvilor.baby.analytics;

import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import app.images.Logger;
import app.images.StringUtils;

import java.util.Map;

public class AnalyticsTracker {

    private static final Logger logger = Logger.create(AnalyticsTracker.class, false);

    /**
     * Returns true for every device except the one whose id equals the fixed string. The id is
     * read from BaseFragment on each call, so nothing is cached.
     */
    public static boolean isNotOwner() {
        boolean mine = StringUtils.areEqual(BaseFragment.getDeviceId(), "1000000000001");
        logger.logInfo("is mine : {} ({})", mine, BaseFragment.getDeviceId());
        return !StringUtils.areEqual(BaseFragment.getDeviceId(), "1000000000001");
    }

    public static void logCountEvent(Map<ItemCategory.CategoryType, Integer> countMapByType, String id, String date) {
        if (isNotOwner()) {
            Integer clotheCount = countMapByType.get(ItemCategory.CategoryType.CLOTHE);
            Integer objectCount = countMapByType.get(ItemCategory.CategoryType.OBJECT);
            // A type missing from the map counts as 0. With id 7, three clothes and no objects,
            // the attribute reads id_7_c_3_o_0_date_ followed by the date.
            Integer clotheValue = clotheCount == null ? Integer.valueOf(0) : clotheCount;
            Integer objectValue = objectCount == null ? Integer.valueOf(0) : objectCount;
            Answers.getInstance().logCustom(new CustomEvent("DATA_COUNT")
                    .putCustomAttribute("data", "id_" + id + "_c_" + clotheValue + "_o_" + objectValue + "_date_" + date));
        }
    }

}
