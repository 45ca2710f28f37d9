package com.obvilor.baby.ui;

class BackPressRunnable4 implements Runnable {

    final CategoryCallback listener;

    BackPressRunnable4(CategoryCallback categoryCallback) {
        listener = categoryCallback;
    }

    @Override
    public void run() {
        if (!listener.fragment.isAdded()) {
            return;
        }
        listener.fragment.getActivity().onBackPressed();
    }
}
