/*
 * A RecyclerView subclass that adds only the inflation constructor and otherwise behaves like a
 * plain RecyclerView.
 */
package com.galvovo.step.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 签到天数横条
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
