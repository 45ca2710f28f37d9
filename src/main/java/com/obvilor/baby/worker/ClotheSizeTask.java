/*
 * Runnable that loads one ClotheSize by id from the owner's database on the thread running it,
 * then logs the elapsed time since the caller's stamp.
 */
package com.obvilor.baby.worker;

class ClotheSizeTask implements Runnable
    {

    private final BabyDataManager owner;
    private final long clotheId;
    private final BabyDataManager.ResultCallback callback;

    private final long start;

    ClotheSizeTask(BabyDataManager owner, long clotheId, long start,
                   BabyDataManager.ResultCallback callback)
        {
        this.owner = owner;
        this.clotheId = clotheId;
        this.start = start;
        this.callback = callback;
        }

    @Override
    public void run()
        {
        // get data
        com.obvilor.baby.model.ClotheSize result = owner.database.getClotheSize(clotheId);

        BabyDataManager.logger.logDebug("<<< getClotheSize " + (System.currentTimeMillis() - start) + " ms");
        // The callback receives the result exactly as getClotheSize returns it, including for an
        // unknown id; with no callback the result is discarded.
        if (callback != null) {
            callback.onResult(result);
            }
        }
    }
