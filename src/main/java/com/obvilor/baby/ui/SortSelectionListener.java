/*
 * On a spinner selection, shifts the last selected id into previousSelection and records the new
 * id. It then posts a CategoryIconRefreshRunnable onto the icon gallery.
 */
package com.obvilor.baby.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Remembers the previous and the new selection, then refreshes the gallery
 */
class SortSelectionListener implements AdapterView.OnItemSelectedListener
{
    final CategoryEditFragment outer;

    SortSelectionListener(CategoryEditFragment outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        CategoryEditFragment.LOG.logVerbose("onItemSelected {}", id);

        // Must run before lastSelection is overwritten, or the previous id is lost.
        outer.previousSelection = outer.lastSelection;
        outer.lastSelection = id;

        outer.iconGallery.post(new CategoryIconRefreshRunnable(this));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // NOP
    }
}
