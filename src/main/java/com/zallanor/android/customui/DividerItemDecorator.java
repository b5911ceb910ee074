/*
 * getItemOffsets reserves a gap the height of the divider under each row whose adapter position is
 * not the last. onDraw paints the drawable into that gap, spanning the list's width inside its
 * side padding. Both skip their work when no drawable was found, so such a list gets no gaps and
 * no lines.
 */
package com.zallanor.android.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a horizontal divider under every row of a vertical list except the last. A null divider
 * falls back to the theme's android:listDivider; without one nothing is drawn.
 */
public class DividerItemDecorator extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public DividerItemDecorator(Context context, Drawable divider) {
        if (divider != null) {
            mDivider = divider;
        } else {
            // Reads the theme's list divider; the TypedArray must be recycled after use.
            TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            mDivider = attributes.getDrawable(0);
            attributes.recycle();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        // Stops one short of the child count: with five children on screen, dividers go under
        // children 0 to 3 only.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, so the line sits in the gap set by
            // getItemOffsets rather than over the row.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With 10 items, positions 0 to 8 get the gap and 9 does not. A view with no adapter
        // position, such as one being removed, gets none.
        int position = parent.getChildAdapterPosition(view);
        // Room for the divider below every row but the last.
        if (mDivider != null && position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.setEmpty();
        }
    }
}
