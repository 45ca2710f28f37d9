/*
 * Turns a click on a person row into navigation to the loan-or-gift screen, sending that person's
 * name and the list type.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obvilor.baby.fragment.base.BaseFragment.Screen;

import java.util.ArrayList;

class LoanOrGiftItemClickListener implements AdapterView.OnItemClickListener {

    final LoanListFragment fragment;

    final LoanListFragment.ListType selection;

    LoanOrGiftItemClickListener (
            final LoanListFragment loanListFragment,
            final LoanListFragment.ListType listSelection) {

        fragment = loanListFragment;
        selection = listSelection;
    }

    @Override
    public void onItemClick (final AdapterView<?> parent, final View view,
                             final int position, final long id) {

        LoanListFragment.log.logVerbose ("onItemClick position :  " +
                position);

        // The first visible row is saved under "pos" in the fragment's own arguments; when none
        // were set, a new Bundle is created and attached first.
        Bundle bundle = fragment.getArguments ();
        if (null == bundle) {
            bundle = new Bundle ();
            fragment.setArguments (bundle);
        }
        bundle.putInt ("pos", fragment.listView.getFirstVisiblePosition ());

        final Bundle args = new Bundle ();
        // The row index is mapped to a person through the key order of personTotals, e.g. position
        // 2 picks the third key; when PeopleLoadedCallback fills it, it is a LinkedHashMap, which
        // keeps insertion order.
        args.putString ("person_name",
                new ArrayList<> (fragment.personTotals.keySet ()).get (position));
        // The ListType travels as its toString text.
        args.putString ("selection", selection.toString ());
        fragment.listener.showScreenWithArguments (Screen.SCREEN_LOAN_OR_GIFT, args);
    }
}
