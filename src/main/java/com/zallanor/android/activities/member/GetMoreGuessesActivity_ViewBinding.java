/*
 * Attaches GetMoreGuessesActivity's four view fields to the views with matching ids, and clears
 * them again. The one-argument constructor searches the window's decor view. Each lookup requires
 * the view to exist, and three of them also require the named widget type. unbind nulls the fields
 * and the stored target, so a second call throws IllegalStateException.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class GetMoreGuessesActivity_ViewBinding implements Unbinder {
    private GetMoreGuessesActivity target;

    public GetMoreGuessesActivity_ViewBinding(GetMoreGuessesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GetMoreGuessesActivity_ViewBinding(GetMoreGuessesActivity target, View source) {
        this.target = target;

        target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
        target.mTotalAmountTV = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'mTotalAmountTV'", TextView.class);
        target.mProductRV = Utils.findRequiredViewAsType(source, R.id.product_rv, "field 'mProductRV'", RecyclerView.class);
        target.mNextBTn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'mNextBTn'", Button.class);
    }

    @Override
    public void unbind() {
        GetMoreGuessesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes unbind usable once only.
        this.target = null;

        target.mHeaderLayout = null;
        target.mTotalAmountTV = null;
        target.mProductRV = null;
        target.mNextBTn = null;
    }
}
