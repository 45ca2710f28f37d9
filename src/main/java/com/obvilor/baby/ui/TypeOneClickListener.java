package com.obvilor.baby.ui;

import android.view.View;

class TypeOneClickListener implements View.OnClickListener  {
    final CategoryFragment fragment;
    TypeOneClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // Clicking the type that is already selected does nothing, which avoids a needless reload.
        if (!fragment.typeOneButton.isSelected()) {
            fragment.typeFilter.setType(1);
            fragment.refreshList();
        }
    }
}
