/*
 * Reruns the search fragment's search on every text change, so each typed or deleted character
 * starts a new search; the before and after hooks do nothing.
 */
package com.obvilor.baby.ui;

import android.text.Editable;
import android.text.TextWatcher;

class ItemSetNameWatcher implements TextWatcher {
    private final SearchFragment fragment;

    ItemSetNameWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.performSearch();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
