package com.obvilor.baby.ui;

import android.view.View;

/**
 * Dismisses the open dialog, then fills the default data
 */
class DismissDialogClickListener5 implements View.OnClickListener
{
    final SettingsFragment outer;
    final boolean dismissFlag;
    final boolean secondFlag;

    DismissDialogClickListener5(SettingsFragment outer, boolean dismissFlag, boolean secondFlag)
    {
        super();
        this.outer = outer;
        this.dismissFlag = dismissFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public void onClick(View view)
    {
        // Clears the field after dismissing so a second click does not dismiss it again; the
        // data fill still runs either way.
        if (outer.dialog3 != null)
        {
            outer.dialog3.dismiss();
            outer.dialog3 = null;
        }
        outer.resetData(dismissFlag, secondFlag);
    }
}
