/*
 * Binds the loaded clothe size on the UI thread and logs the time since the load began; for
 * example, a startTime 120 ms back logs "view created : 120 ms".
 */
package com.obvilor.baby.ui;

class ClotheSizeViewCreatedTask implements Runnable {
    final ClotheSizeLoadCallback holder;

    ClotheSizeViewCreatedTask(ClotheSizeLoadCallback clotheSizeLoadCallback) {
        this.holder = clotheSizeLoadCallback;
    }

    @Override
    public void run() {
        if (!holder.fragment.isAdded()) {
            return;
        }
        holder.fragment.bindSizes();
        ClotheSizeEditFragment.LOG.logVerbose("view created :  " + (System.currentTimeMillis() - holder.startTime) + " ms ");
    }
}
