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

        // This runs even without a dialog and has no attach check, so it relies on an attached
        // fragment.
        holder.owner.owner.getActivity().onBackPressed();
    }

}
