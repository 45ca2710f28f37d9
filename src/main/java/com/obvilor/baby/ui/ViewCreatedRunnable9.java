package com.obvilor.baby.ui;

class ViewCreatedRunnable9 implements Runnable
{
    final CategoryItemsLoader outer;

    ViewCreatedRunnable9(CategoryItemsLoader outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void run()
    {

        // The content is refreshed before the attachment check; only the timing log depends on it.
        outer.fragment.refreshContent();

        if (!outer.fragment.isAdded())
        {
            return;
        }

        // Logs the elapsed time since the value held in categoryId.
        ItemListFragment.LOG.logVerbose("view created :  " + (System.currentTimeMillis() - outer.categoryId)
                + " ms ");
    }
}
