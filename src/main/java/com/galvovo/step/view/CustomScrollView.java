/*
 * A plain ScrollView subclass that has only the XML constructor, so it can be inflated from
 * layouts.
 */
package com.galvovo.step.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页滚动容器
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
