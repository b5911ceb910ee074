/*
 * Lists purchasable products, each with a name, a dollar amount, a checkbox and an icon chosen
 * from the product name. onBindViewHolder reads all of these from the PaymentProduct at that
 * position, including the checked state. The checkbox's click handler reports the position and the
 * new state to the PaymentProductListener. The adapter never writes the checked state back to the
 * list, so the listener has to store it there, or a later bind restores the old value.
 */
package com.zallanor.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallanor.android.R;
import com.zallanor.android.models.PaymentProduct;

import java.util.ArrayList;

public class PaymentProductAdapter extends RecyclerView.Adapter<PaymentProductAdapter.ViewHolder> {

  private Context mContext;
  private ArrayList<PaymentProduct> mList;
  private PaymentProductListener mListener;

  public interface PaymentProductListener {
    void onProductClicked(int position, boolean isChecked);
  }

  public PaymentProductAdapter(Context context, ArrayList<PaymentProduct> list, PaymentProductListener listener) {
    this.mContext = context;
    this.mList = list;
    this.mListener = listener;
  }

  @NonNull
  @Override
  public PaymentProductAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_product, parent, false);
    return new PaymentProductAdapter.ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull PaymentProductAdapter.ViewHolder holder, int position) {
    holder.nameTV.setText(mList.get(position).getName());
    // The amount is appended after "$" by plain string concatenation, so no rounding or number
    // formatting is applied here.
    holder.amountTV.setText("$"+mList.get(position).getAmount());

    // The box is set from the model on every bind, so a reused holder cannot carry over another
    // product's tick.
    holder.productCB.setChecked(mList.get(position).isChecked());

    //Set the question image matching the product item name.
    holder.nameTV.setCompoundDrawablesWithIntrinsicBounds(getQuestionDrawable(mList.get(position).getName()),null,null,null);
  }

  /**
   * The match ignores case and tests "gold" before "silver": "Silver Gold Pack" gets the gold
   * icon, "SILVER" gets the silver one, and any name with neither word falls back to bronze.
   */
  private Drawable getQuestionDrawable(String name) {
    if(name.toLowerCase().contains("gold")) {
      return ContextCompat.getDrawable(mContext, R.drawable.ic_gold_question);
    } else if(name.toLowerCase().contains("silver")) {
      return ContextCompat.getDrawable(mContext, R.drawable.ic_silver_question);
    } else {
      return ContextCompat.getDrawable(mContext, R.drawable.ic_bronze_question);
    }
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    TextView nameTV, amountTV;
    CheckBox productCB;

    public ViewHolder(View view) {
      super(view);
      nameTV = view.findViewById(R.id.product_name);
      amountTV = view.findViewById(R.id.product_amount);
      productCB = view.findViewById(R.id.product_cb);

      productCB.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // isChecked is read after the click, so it is the state the box has just switched to.
          mListener.onProductClicked(getAdapterPosition(), productCB.isChecked());
        }
      });
    }
  }
}
