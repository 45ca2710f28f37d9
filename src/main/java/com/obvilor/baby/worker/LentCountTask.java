/*
 * Runnable that reads the lent-item count on the thread running it, logs the time since the
 * caller's stamp and, if a callback exists, passes the count.
 */
package com.obvilor.baby.worker;

class LentCountTask implements Runnable
    {

    private final BabyDataManager owner;

    private final BabyDataManager.ResultCallback callback;

    private final long start;

    LentCountTask(BabyDataManager owner, long start, BabyDataManager.ResultCallback callback)
        {
        this.owner = owner;
        this.start = start;
        this.callback = callback;
        }

    @Override
    public void run()
        {
        // get data
        int result = owner.database.getLentCount();
        BabyDataManager.logger.logDebug("<<< getLentToItemsCount " + (System.currentTimeMillis() - start) + " ms");
        if (callback != null) {
            // The int is autoboxed to an Integer, so the callback never receives null.
            callback.onResult(result);
            }
        }
    }
