package com.obvilor.baby.ui;

class DialogDismissRunnable implements Runnable {
    final DeleteResultCallback holder;
    DialogDismissRunnable(DeleteResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {

        // The dialog reference is cleared after dismissing, so a second run does not dismiss it
        // again.
        if (holder.owner.owner.deleteDialog != null) {
            holder.owner.owner.deleteDialog.dismiss();
            holder.owner.owner.deleteDialog = null;
        }

        // This runs even without a dialog and only goes back while the fragment is attached.
        if (holder.owner.owner.getActivity() != null) {
            holder.owner.owner.getActivity().onBackPressed();
        }
    }

}
