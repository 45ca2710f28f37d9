/*
 * Updates the loan list view from the people callback, skipped when its fragment is detached. The
 * timing log goes to LoanListFragment's logger.
 */
package com.obvilor.baby.ui;

class LoanPeopleViewRunnable implements Runnable {

  final PeopleLoadedCallback task;

  LoanPeopleViewRunnable(PeopleLoadedCallback task) {
    this.task = task;
  }

  @Override
  public void run() {
    if(!task.fragment.isAdded()) {
      return;
    }
    task.fragment.updateView();
    LoanListFragment.log.logVerbose("view created :  " + (System.currentTimeMillis() - task.startTime) + " ms ");
  }
}
