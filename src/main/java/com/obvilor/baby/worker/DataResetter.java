package com.obvilor.baby.worker;

import android.content.Context;

import app.images.ImageCache;

/**
 * A contextual {@link Runnable} to delete all data in the database
 * and notify a {@link BabyDataManager.BooleanCallback} when OK.
 */
class DataResetter implements Runnable {

    /**
     * The parent {@link BabyDataManager} from which this class can consult the {@link BabyDatabase}.
     */
    final BabyDataManager manager;
    /** a {@link Context} to be given to {@link BabyDataManager#syncItemsFromFile(Context)} */
    final Context context;

    /**
     * An optional {@link BabyDataManager.BooleanCallback} instance to be notified when the deletion is done.
     */
    final BabyDataManager.BooleanCallback callback;

    /**
     * Build a new {@link DataResetter} which will be called asynchronously.
     */
    DataResetter(BabyDataManager m, Context c, BabyDataManager.BooleanCallback cb) {
        this.manager=m; this.context=c; this.callback = cb;
    }

    /**
     * Try to delete all data in the database,
     * and notify the optional {@link BabyDataManager.BooleanCallback#onResult(boolean)} object.
     */
    @Override
    public void run() {
        // Order matters: tables are cleared before syncing from file, so the sync refills an empty
        // database.
        manager.database.clearAllTables();
        manager.syncItemsFromFile(context);
        //Reset des images !!! all purge
        ImageCache.clearAlbumDir(context);
        // The callback always receives true, since none of the reset steps report failure here.
        if(callback!=null) callback.onResult(true);

    }
}
