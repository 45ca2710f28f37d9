/*
 * Refreshes the ItemListFragment's content for a CategoryItemsLoader, skipping a fragment that is
 * no longer added, and then writes a verbose log line.
 */
package com.obvilor.baby.ui;

class ItemListViewRunnable implements Runnable
{
    final CategoryItemsLoader outer;

    ItemListViewRunnable(CategoryItemsLoader outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void run()
    {

        if (!outer.fragment.isAdded())
        {
            return;
        }

        outer.fragment.refreshContent();

        ItemListFragment.LOG.logVerbose("view created :  " + (System.currentTimeMillis() - outer.categoryId)
                + " ms ");
    }
}
