/*
 * Static helpers for dialogs, resource lookups by name and color checks. Name lookups resolve
 * against the app's own package and give 0 when nothing matches. getColor turns 0 or a failing id
 * into the theme color, and the color checks treat 0 as no color. Both dialog builders give a
 * non-cancelable, full-width, centered window around the given view.
 */
package com.obvilor.baby.analytics;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.images.Logger;
import app.images.StringUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.view.DialogBaseView;

public class DialogUtils {
    private static final Logger logger = Logger.create(DialogUtils.class, false);

    private static int defaultLimit = 100;

    public static String[] colorNames = {"black", "grey", "white", "ivoire",
            "red", "fushia", "pink", "purple", "blue_dark", "blue", "green_light", "lime",
            "yellow", "orange_dark", "coral_dark", "brown"};

    /**
     * The dialog ignores back presses and outside touches, so the supplied view must offer its own
     * way to close it. The window background is cleared so that only the view's own drawing shows.
     */
    public static Dialog createDialog(Context context, View view) {
        Dialog modalDialog = new Dialog(context, R.style.CustomDialog);
        modalDialog.setCanceledOnTouchOutside(false);
        modalDialog.setCancelable(false);
        if (modalDialog.getWindow() != null) {
            modalDialog.getWindow().setBackgroundDrawable(null);
            modalDialog.getWindow().setContentView(view);
        }

        WindowManager.LayoutParams params = modalDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        return modalDialog;
    }

    /**
     * Returns 0 for a null context or an empty name. Resources.getIdentifier also returns 0 when
     * no color of that name exists in this package.
     */
    public static int getColorId(Context context, String colorName) {
        if (context == null || !StringUtils.isNotEmpty(colorName)) {
            return 0;
        }
        return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawableName) {
        if (context == null || !StringUtils.isNotEmpty(drawableName)) {
            return 0;
        }
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    /**
     * Puts the message into the shared simple text layout and passes it, with the header icon and
     * title, to the DialogBaseView's setHeaderAndContent. It then wraps that view in a dialog set
     * up as in createDialog.
     */
    public static Dialog createTextDialog(Context context, int headerIcon, String title, String string, DialogBaseView view) {
        View contenView = LayoutInflater.from(context).inflate(R.layout.dialog_simple_text_content, null, false);
        TextView text = (TextView) contenView.findViewById(R.id.dialog_simple_text);
        text.setText(string);
        view.setHeaderAndContent(headerIcon, title, contenView);

        Dialog modalDialog = new Dialog(context, R.style.CustomDialog);
        modalDialog.setCanceledOnTouchOutside(false);
        modalDialog.setCancelable(false);
        if (modalDialog.getWindow() != null) {
            modalDialog.getWindow().setBackgroundDrawable(null);
            modalDialog.getWindow().setContentView(view);
        }

        WindowManager.LayoutParams params = modalDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        return modalDialog;
    }

    /**
     * Unlike getColorId, this needs a non-null context. An unknown name yields id 0, which
     * getColor maps to the theme color.
     */
    public static int getColorByName(Context context, String colorName) {
        int resourceId = context.getResources().getIdentifier(colorName, "color", context.getPackageName());
        return getColor(context, resourceId);
    }

    public static int getColor(Context context, int resourceId) {
        if (context == null) {
            return 0;
        }
        // An id of 0 or below falls back to the theme color. A lookup that throws, for instance
        // for an id that is not a color, is logged and also answered with the theme color.
        try {
            return ContextCompat.getColor(context, (resourceId <= 0) ? R.color.apptheme_color
                    : resourceId);
        } catch (Exception e) {
            logger.logWarning("e=" + e);
            return ContextCompat.getColor(context, R.color.apptheme_color);
        }
    }

    public static boolean isLargeScreen(Context context) {
        // Masks out the size bits of screenLayout. LARGE and XLARGE both pass, because their
        // constants sort above SMALL and NORMAL.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Matches the white, ivoire and yellow resource ids. The positive check rejects the 0 that
     * failed name lookups return.
     */
    public static boolean isHighlightColor(int colorId) {
        return colorId > 0 && (colorId == R.color.white || colorId == R.color.ivoire || colorId == R.color.yellow);
    }

    public static boolean isNeutralColor(int colorId) {
        return colorId > 0 && (colorId == R.color.white || colorId == R.color.ivoire);
    }

}
