/*
 * Runnable that sums counts by validity from the owner's database on the thread running it, logs
 * the elapsed time since the caller's stamp, and hands the CategoryStats<Integer> to the callback
 * when one was supplied.
 */
package com.obvilor.baby.worker;

class ValidityCountTask implements Runnable
    {

    private final BabyDataManager owner;

    private final BabyDataManager.ResultCallback callback;

    private final long start;

    ValidityCountTask(BabyDataManager owner, long start, BabyDataManager.ResultCallback callback)
        {
        this.owner = owner;
        this.start = start;
        this.callback = callback;
        }

    @Override
    public void run()
        {
        // get data
        com.obvilor.baby.model.CategoryStats<Integer> result = owner.database.sumCountByValidity();
        BabyDataManager.logger.logDebug("<<< getCountByValidityStat " + (System.currentTimeMillis() - start) + " ms");
        if (callback != null) {
            callback.onResult(result);
            }
        }
    }
