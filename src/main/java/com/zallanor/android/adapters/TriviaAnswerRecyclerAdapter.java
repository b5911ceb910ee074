/*
 * Shows the choices for a trivia question as buttons and reports which one was tapped. Only
 * entries whose category is "answer" get a visible button, and any other entry keeps its position
 * but is hidden with GONE. One enabled flag, set through setButtonEnabled, is applied to every
 * button on bind. Taps go to whichever listener is current at click time, because the holder reads
 * mListener when the click happens.
 */
package com.zallanor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallanor.android.R;
import com.zallanor.android.models.Answers;

import java.util.ArrayList;

public class TriviaAnswerRecyclerAdapter
        extends RecyclerView.Adapter<TriviaAnswerRecyclerAdapter.TriviaAnswerViewHolder> {
    private Context context;
    private ArrayList<Answers> mAnswersList;
    private OnTriviaAnswerItemListener mListener;
    /**
     * Starts true, so buttons can be tapped until setButtonEnabled(false) is called.
     */
    private boolean enabled = true;

    public TriviaAnswerRecyclerAdapter(
            Context context, ArrayList<Answers> answersList, OnTriviaAnswerItemListener listener) {
        this.mAnswersList = answersList;
        this.context = context;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public TriviaAnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trivia_answer, parent, false);
        return new TriviaAnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TriviaAnswerViewHolder holder, int position) {
        Answers answers = mAnswersList.get(position);

        // A null entry skips the text and visibility updates, so the holder keeps what its
        // previous bind left and only the enabled state is applied.
        if (answers != null) {
            if (answers.getCategory().equals("answer")) {
                // A recycled holder may have been hidden by an earlier bind
                holder.answerBtn.setVisibility(View.VISIBLE);
                if (answers.getValue() != null) {
                    holder.answerBtn.setText(answers.getValue());
                } else {
                    holder.answerBtn.setText("");
                }
            } else {
                holder.answerBtn.setVisibility(View.GONE);
            }
        }
        // This runs for every position, including hidden and null entries, so all buttons follow
        // the current flag after a rebind.
        holder.answerBtn.setEnabled(enabled);
    }

    /**
     * Only stores the flag; buttons already on screen change only when they are rebound, for
     * example after notifyDataSetChanged.
     */
    public void setButtonEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getItemCount() {
        return mAnswersList.size();
    }

    public interface OnTriviaAnswerItemListener {
        void onAnswerButtonClick(int position);
    }

    /**
     * A new listener also reaches existing holders, because each click reads mListener instead of
     * a copy captured when the holder was created.
     */
    public void setListener(OnTriviaAnswerItemListener listener) {
        this.mListener = listener;
    }

    public class TriviaAnswerViewHolder extends RecyclerView.ViewHolder {

        private Button answerBtn;

        private TriviaAnswerViewHolder(View itemView) {
            super(itemView);
            answerBtn = itemView.findViewById(R.id.answer_btn);
            answerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onAnswerButtonClick(getAdapterPosition());
                }
            });
        }
    }
}
