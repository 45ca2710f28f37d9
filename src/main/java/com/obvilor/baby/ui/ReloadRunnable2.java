package com.obvilor.baby.ui;

class ReloadRunnable2 implements Runnable {

    final CategoryDetailFragment fragment;

    ReloadRunnable2(CategoryDetailFragment categoryDetailFragment) {
        fragment = categoryDetailFragment;
    }

    @Override
    public void run() {
        if (!fragment.owner.isAdded()) {
            return;
        }
        fragment.owner.renderLabels();
    }
}
