package com.zallanor.android.helpers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager left open for subclassing, so a screen can override canScrollVertically()
 * to stop the user from swiping while scrollToPosition() still moves the list.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
