/*
 * Shows the help screen and gives each help entry its own click listener. Only one FAQ dialog is
 * kept at a time. showFaqDialog picks the question and answer strings from the view id it
 * receives, builds a text dialog around a DialogBaseView and keeps it in faqDialog.
 * HelpDialogDismissListener dismisses that dialog and clears the field.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.images.Logger;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.view.DialogBaseView;

import roboguice.inject.InjectView;

public class HelpFragment extends BaseFragment {

    private static final Logger log = Logger.create(HelpFragment.class, false);
    public static final String fragmentTag = "O";

    public static String getFragmentTag() {
        return fragmentTag;
    }

    @InjectView(R.id.help_start_intro)
    View introView;

    @InjectView(R.id.help_support_email)
    View supportEmailView;

    @InjectView(R.id.help_faq_storage_local)
    View localStorageFaqView;

    @InjectView(R.id.help_faq_export)
    View exportFaqView;

    @InjectView(R.id.help_faq_import)
    View importFaqView;
    /**
     * Holds the open FAQ dialog, or null when none is shown. showFaqDialog replaces it, and
     * HelpDialogDismissListener clears it.
     */
    Dialog faqDialog = null;

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    public String getScreenName() {
        return fragmentTag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        log.logEmptyVerbose();

        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().setTitle(R.string.menu_help);

        introView.setOnClickListener(new IntroClickListener(this));
        supportEmailView.setOnClickListener(new EmailSupportClickListener(this));
        localStorageFaqView.setOnClickListener(new RefreshClickListener(this));
        exportFaqView.setOnClickListener(new IdClickListener(this));
        importFaqView.setOnClickListener(new HelpFaqClickListener(this));

    }

    protected void showFaqDialog(int id) {

        // The previous dialog is dismissed first, so opening a new one doesn't leave the old one
        // showing.
        if (faqDialog != null) {
            faqDialog.dismiss();
        }

        String title;
        String content;
        // Any id other than the export and import entries falls to the local storage question,
        // including the local storage entry itself.
        switch (id) {
            case R.id.help_faq_export:
                title = getString(R.string.help_faq_storage_export_question);
                content = getString(R.string.help_faq_storage_export_answer);
                break;
            case R.id.help_faq_import:
                title = getString(R.string.help_faq_storage_import_question);
                content = getString(R.string.help_faq_storage_import_answer);
                break;
            case R.id.help_faq_storage_local:
            default:
                title = getString(R.string.help_faq_storage_local_question);
                content = getString(R.string.help_faq_storage_local_answer);
                break;
        }

        DialogBaseView rootView = new DialogBaseView(requireActivity());
        // The dialog is stored in faqDialog before the button is wired, so the dismiss listener
        // can find it.
        faqDialog = DialogUtils.createTextDialog(requireActivity(), R.drawable.ic_help_outline_white, title, content, rootView);

        // The single button closes the dialog through HelpDialogDismissListener.
        rootView.setFirstButton(getString(R.string.help_faq_btn), new HelpDialogDismissListener(this));

        faqDialog.show();
    }
}
