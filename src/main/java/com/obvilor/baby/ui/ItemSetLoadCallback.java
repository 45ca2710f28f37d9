/*
 * Handles the result of loading one item set for ItemListFragment. A detached fragment only logs a
 * warning, and a null result posts a back-press runnable. A found set is stored on the fragment,
 * then a runnable that shows it is posted to the UI thread.
 */
package com.obvilor.baby.ui;

import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.worker.BabyDataManager;

/**
 * Shows the loaded item set, or goes back when it is missing
 */
class ItemSetLoadCallback implements BabyDataManager.ResultCallback<ItemGroup>
{
    final ItemListFragment outer;
    final long itemSetId;
    final long timestamp;

    ItemSetLoadCallback(ItemListFragment outer, long itemSetId, long timestamp)
    {
        super();
        this.outer = outer;
        this.itemSetId = itemSetId;
        this.timestamp = timestamp;
    }

    @Override
    public void onResult(ItemGroup result)
    {
        if (!outer.isAdded())
        {
            ItemListFragment.LOG.logWarning("fragment not added : " + itemSetId);
            return;
        }
        if (result == null)
        {
            ItemListFragment.LOG.logTrace("itemSet not found (id:{})!!! callBackPress", itemSetId);
            outer.requireActivity().runOnUiThread(new ItemListMissingSetBackPressRunnable(this));
        }
        else
        {
            ItemListFragment.LOG.logVerbose("onDataLoaded :  " + result);

            // Stored before posting, so the set is already on the fragment when
            // ItemSetViewRunnable runs.
            outer.itemSet = result;

            outer
                    .getActivity()
                    .runOnUiThread(new ItemSetViewRunnable(this));
        }
    }
}
