package com.obvilor.baby.ui;

import android.view.View;

class TypeSixClickListener implements View.OnClickListener  {
    final CategoryFragment fragment;
    TypeSixClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // Clicking the type that is already selected does nothing, which avoids a needless reload.
        if (!fragment.typeSixButton.isSelected()) {
            fragment.typeFilter.setType(6);
            fragment.refreshList();
        }
    }
}
