/*
 * If the item fragment is still added, binds the task's group and logs milliseconds elapsed since
 * the callback's timestamp.
 */
package com.obvilor.baby.ui;

class ViewCreatedTimer implements Runnable {

	final ItemLoadCallback task;

	ViewCreatedTimer(ItemLoadCallback task) {
		this.task = task;
	}

	@Override
	public void run() {
		if(!task.callback.fragment.isAdded()) {
			return;
		}
		task.callback.fragment.bindItem(task.group);
		ItemEditFragment.LOG.logVerbose( "view created :  "
				+ (System.currentTimeMillis() - task.callback.timestamp) + " ms ");
	}
}
