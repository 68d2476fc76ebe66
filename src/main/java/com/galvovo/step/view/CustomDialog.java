package com.galvovo.step.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog of the given theme showing an already inflated view.
 */
public class CustomDialog extends Dialog {

    /**
     * @param layout the layout the view was inflated from (kept for the callers; the view is used)
     */
    public CustomDialog(Context context, int theme, int layout, View view) {
        super(context, theme);
        setContentView(view);
    }
}
