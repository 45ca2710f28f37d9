/*
 * A dialog body that inflates one layout into this FrameLayout when it is constructed, and callers
 * then fill it in: a header image, an optional title and content view, and up to three buttons.
 * Every setter looks up its views by id in that inflated layout, so the setters work only after
 * the constructor has run. Any part the caller never sets keeps the visibility the layout gives
 * it.
 */
package com.obvilor.baby.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.baby.babyapp.R;

public class DialogBaseView extends FrameLayout {

    public DialogBaseView(Context context) {
        super(context);

        // Attaching the layout straight to this frame makes its views children of this view, which
        // the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.dialog_base_view, this);
    }

    @SuppressWarnings("ConstantConditions")
    public void setHeaderAndContent(int topImgResId, @Nullable String titleId, @Nullable View contentView) {

        ImageView topImg = findViewById(R.id.dialog_image_top);
        View topImgFrame = findViewById(R.id.dialog_image_top_frame);
        TextView titleOrMsg = findViewById(R.id.dialog_title);
        FrameLayout contentFrame = findViewById(R.id.dialog_content);

        // Zero means no image was chosen, so the app icon is shown instead.
        if (topImgResId == 0){
            topImgResId = R.drawable.app_icon;
        }
        if (topImg != null) {
            topImg.setImageResource(topImgResId);
            topImgFrame.setVisibility(View.VISIBLE);
        } else {
            topImgFrame.setVisibility(View.INVISIBLE);
        }

        if (titleId != null) {
            titleOrMsg.setVisibility(View.VISIBLE);
            titleOrMsg.setText(titleId);
        }

        // The content view is added rather than swapped, so a second call stacks another view in
        // the frame.
        if (contentView != null) {
            contentFrame.setVisibility(View.VISIBLE);
            contentFrame.addView(contentView);
        }
    }

    public View setSecondButton(String s, OnClickListener btnListener) {
        return this.setButton(R.id.dialog_btn_2, s, btnListener);
    }

    public View setThirdButton(String s, OnClickListener btnListener) {
        return this.setButton(R.id.dialog_btn_3, s, btnListener);
    }

    public View setFirstButton(String s, OnClickListener btnListener) {
        return this.setButton(R.id.dialog_btn_1, s, btnListener);
    }

    /**
     * Shows the shared button row as well as the chosen button, and returns the button so the
     * caller can style it further.
     */
    private View setButton(int resId, String v, OnClickListener listener) {
        findViewById(R.id.dialog_btn_layout).setVisibility(View.VISIBLE);
        TextView button = findViewById(resId);
        button.setVisibility(View.VISIBLE);
        button.setText(v);
        button.setOnClickListener(listener);

        return button;
    }
}
