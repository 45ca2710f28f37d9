/*
 * Refreshes the counts of the fragment held by ValidityCountCallback, skipping the refresh once
 * that fragment is detached.
 */
package com.obvilor.baby.ui;

class FragmentRefreshRunnable implements Runnable
{
    final ValidityCountCallback outer;

    FragmentRefreshRunnable(ValidityCountCallback outer)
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
        outer.fragment.refreshCounts();
    }
}
