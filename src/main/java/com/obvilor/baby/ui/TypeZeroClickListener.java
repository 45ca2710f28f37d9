package com.obvilor.baby.ui;

import android.view.View;

class TypeZeroClickListener implements View.OnClickListener  {
    final CategoryFragment fragment;
    TypeZeroClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // Clicking the type that is already selected does nothing, which avoids a needless reload.
        if (!fragment.typeZeroButton.isSelected()) {
            fragment.typeFilter.setType(0);
            fragment.refreshList();
        }
    }
}
