/*
 * Stand-in for com.wang.avi.AVLoadingIndicatorView, which no Maven repository here serves. The
 * app only inflates it and shows or hides it, so this is a plain View that draws a turning arc
 * while it is visible.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private static final int SWEEP_DEGREES = 270;
    private static final int STEP_DEGREES = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private int mStartAngle;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth() / 2;
        mArcBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(mArcBounds, mStartAngle, SWEEP_DEGREES, false, mPaint);
        // Keeps turning only while shown; a hidden view is not drawn, so the loop stops.
        mStartAngle = (mStartAngle + STEP_DEGREES) % 360;
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
