package com.obvilor.baby.ui;

class BackPressRunnable5 implements Runnable {
    final ItemDataCallback callback;
    BackPressRunnable5(ItemDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Going back on a detached fragment would act on whatever screen is now showing, so it
        // stops here.
        if (!callback.fragment.isAdded()) {
            return;
        }
        callback.fragment.getActivity().onBackPressed();
    }
}
