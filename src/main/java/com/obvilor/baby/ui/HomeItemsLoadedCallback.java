/*
 * Turns the loaded item sets into the home screen's urgent, on-list and waiting counts, stores
 * them in the fragment's cache and posts ScreenRefreshTask to the UI thread. Each set adds its
 * state counts from countByState to the three totals. The one total matching the set's own status
 * instead takes the larger of the set's remaining need and its count in that state.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ItemStatus;
import com.obvilor.baby.worker.BabyDataManager;

import java.util.List;

class HomeItemsLoadedCallback implements BabyDataManager.ResultCallback<List<ItemGroup>> {
    final HomeFragment fragment;

    HomeItemsLoadedCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<ItemGroup> allItems) {
        // When the fragment is detached, the cache keeps its previous counts.
        if (!fragment.isAdded()) {
            return;
        }
        HomeFragment.LOG.logVerbose("onDataLoaded :  " + allItems);
        // count items by status
        int maternityUrgentCount = 0;
        int maternityWaitCount = 0;
        int maternityMissingListCount = 0;
        // Reset before counting so a null or empty list leaves zeros; in that case no refresh is
        // posted.
        fragment.cache.urgentCount = 0;
        fragment.cache.missingListCount = 0;
        fragment.cache.waitCount = 0;
        if (allItems != null && !allItems.isEmpty()) {
            for (ItemGroup set : allItems) {
                ItemStatus status = set.refreshStatus();
                int remain = set.getNeedRemaining();
                HomeFragment.LOG.logVerbose("set:{}", set);
                // state counted for the set's own status
                int currentStatus;
                // Picks the state code paired with the set's own status: URGENT 4, ON_LIST 6, any
                // other status 5.
                switch (status) {
                    case ON_LIST:
                        currentStatus = 6;
                        break;
                    case URGENT:
                        currentStatus = 4;
                        break;
                    default:
                        currentStatus = 5;
                        break;
                }
                // Example: an URGENT set with 3 still needed and 1 item in state 4 gives maxCount
                // 3, so the urgent total grows by 3, not 1.
                int maxCount = Math.max(remain, set.countByState(currentStatus));
                if (status == ItemStatus.URGENT) {
                    maternityUrgentCount = maternityUrgentCount + maxCount;
                    maternityMissingListCount = maternityMissingListCount + set.countByState(6);
                    maternityWaitCount = maternityWaitCount + set.countByState(5);
                } else if (status == ItemStatus.ON_LIST) {
                    maternityUrgentCount = maternityUrgentCount + set.countByState(4);
                    maternityMissingListCount = maternityMissingListCount + maxCount;
                    maternityWaitCount = maternityWaitCount + set.countByState(5);
                } else if (status == ItemStatus.WAIT) {
                    maternityUrgentCount = maternityUrgentCount + set.countByState(4);
                    maternityMissingListCount = maternityMissingListCount + set.countByState(6);
                    maternityWaitCount = maternityWaitCount + maxCount;
                } else {
                    maternityUrgentCount = maternityUrgentCount + set.countByState(4);
                    maternityMissingListCount = maternityMissingListCount + set.countByState(6);
                    maternityWaitCount = maternityWaitCount + set.countByState(5);
                }
                // The cache holds the running totals after each set, so its final values are those
                // after the last set.
                fragment.cache.urgentCount = maternityUrgentCount;
                fragment.cache.missingListCount = maternityMissingListCount;
                fragment.cache.waitCount = maternityWaitCount;
                HomeFragment.LOG.logVerbose("cache:{}", fragment.cache);
            }
            fragment.requireActivity().runOnUiThread(new ScreenRefreshTask(this));
        }
    }

}
