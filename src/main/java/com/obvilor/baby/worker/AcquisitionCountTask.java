/*
 * Runnable that queries acquisition-type counts from the owner's database on the thread running
 * it, logs the time since the caller's start stamp, and passes the CategoryStats to the callback.
 */
package com.obvilor.baby.worker;

import com.obvilor.baby.model.AcquisitionType;

class AcquisitionCountTask implements Runnable
    {

    private final BabyDataManager owner;

    private final BabyDataManager.ResultCallback callback;

    private final long start;

    AcquisitionCountTask(BabyDataManager owner, long start, BabyDataManager.ResultCallback callback)
        {
        this.owner = owner;
        this.start = start;
        this.callback = callback;
        }

    @Override
    public void run()
        {
        // get data
        com.obvilor.baby.model.CategoryStats<AcquisitionType> result = owner.database.sumCountByAcquisition();
        BabyDataManager.logger.logDebug("<<< getCountByAcquisition " + (System.currentTimeMillis() - start) + " ms");
        // A null callback is tolerated: the query still runs and its result is dropped.
        if (callback != null) {
            callback.onResult(result);
            }
        }
    }
