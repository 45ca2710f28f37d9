package com.obvilor.baby.ui;

import android.view.View;

/**
 * Dismisses the open dialog, then fills the default data
 */
class DataFillConfirmClickListener implements View.OnClickListener
{
    final SettingsFragment outer;
    /**
     * full and maternityOnly are passed to resetData unchanged.
     */
    final boolean full;
    final boolean maternityOnly;

    DataFillConfirmClickListener(SettingsFragment outer, boolean full, boolean maternityOnly)
    {
        super();
        this.outer = outer;
        this.full = full;
        this.maternityOnly = maternityOnly;
    }

    @Override
    public void onClick(View view)
    {
        // Clears the field after dismissing so a second click does not dismiss it again; the
        // data fill still runs either way.
        if (outer.confirmDialog != null)
        {
            outer.confirmDialog.dismiss();
            outer.confirmDialog = null;
        }
        // resetData runs even when no dialog was open, such as on a second click.
        outer.resetData(full, maternityOnly);
    }
}
