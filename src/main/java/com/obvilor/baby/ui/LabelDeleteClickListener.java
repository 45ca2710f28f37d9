/*
 * On click, logs and asks the data manager to delete the owner fragment's label, passing a
 * ResetDialogCallback that holds this listener.
 */
package com.obvilor.baby.ui;

import android.view.View;

class LabelDeleteClickListener implements View.OnClickListener {

	final LabelEditFragment owner;

	LabelDeleteClickListener(LabelEditFragment owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View view) {
		LabelEditFragment.LOG.logVerbose( "delete label  :" + owner.label);
		owner.dataManager.deleteLabel(owner.label, new ResetDialogCallback(LabelDeleteClickListener.this));
	}
}
