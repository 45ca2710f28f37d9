package com.obvilor.baby.ui;

class ListRefresher implements Runnable {

    final ListLoadCallback2 callback;

    ListRefresher(ListLoadCallback2 listLoadCallback2) {
        callback = listLoadCallback2;
    }

    @Override
    public void run() {
        if (!callback.fragment.isAdded()) {
            return;
        }
        callback.fragment.updateViews();
    }
}
