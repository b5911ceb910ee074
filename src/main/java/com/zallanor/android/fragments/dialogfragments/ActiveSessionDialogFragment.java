package com.zallanor.android.fragments.dialogfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zallanor.android.R;
import com.zallanor.android.activities.StaticPageActivity;
import com.zallanor.android.helpers.DateHelper;
import com.zallanor.android.helpers.FormValidator;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.models.Challenge;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActiveSessionDialogFragment extends GroupQueueBaseDialogFragment {



    @BindView(R.id.title_tv)
    TextView mTitleTV;
    @BindView(R.id.question_tv)
    TextView mQuestionTV;
    @BindView(R.id.member_reply_tv)
    TextView mMemberReplyTV;
    @BindView(R.id.time_stamp_tv)
    TextView mTimeStampTV;
    @BindView(R.id.answer_et)
    EditText mAnswerET;
    @BindView(R.id.complete_btn)
    Button mCompleteBTn;
    @BindView(R.id.cancel_tv)
    TextView mCancelTV;
    //Challenge Data
    private Challenge mChallenge;
    /**
     * Earlier answer to prefill the answer field; "" means there is none.
     */
    private String answer = "";
    /**
     * One Gson instance, shared by all instances, serializes the challenge in newInstance and
     * parses it in loadBundleParams.
     */
    static Gson gson = new Gson();
    @BindView(R.id.challenge_iv)
    ImageView mChallengeIV;

    @BindView(R.id.enter_answer_tv)
    TextView mEnterAnswerTV;

    private OnActiveSessionButtonsClickListener listener;

    public static final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";

    /**
     * The challenge travels as a JSON string because fragment arguments must fit in a Bundle; the
     * framework keeps arguments across recreation, so onCreate can rebuild mChallenge each time.
     */
    public static ActiveSessionDialogFragment newInstance(Challenge passedData) {

        ActiveSessionDialogFragment fragment = new ActiveSessionDialogFragment();
        Bundle args = new Bundle();
        String toJson = gson.toJson(passedData);
        args.putString("CHALLENGE_DATA",toJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, so mChallenge stays null.
        loadBundleParams(getArguments());
    }

    private void loadBundleParams(Bundle bundle) {
        if (bundle != null) {
            String challengeData = bundle.getString("CHALLENGE_DATA");
            mChallenge = gson.fromJson(challengeData,Challenge.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_active_session_dialog, container, false);
        ButterKnife.bind(this,rootView);

        // Must run after ButterKnife.bind, since the view fields are null until then.
        initViews();
        return rootView;
    }

    private void initViews()
    {
        // With no challenge the text views keep their layout values, but the click listeners below
        // are still set.
        if(mChallenge != null)
        {
            if(mChallenge.getTitle() != null)
            {
                mTitleTV.setText(mChallenge.getTitle());
            }
            else
            {
                mTitleTV.setText(" ");
            }

            //Questions
            if(mChallenge. getQuestion() != null)
            {

                mQuestionTV.setText("Q. " + mChallenge.getQuestion());
            }
            else
            {
                mQuestionTV.setText(" ");
            }

            // A zero maximum always gives "0/0"; otherwise max 5 with 3 members gives "Member
            // Replies: 3/5", and with 0 members "Member Replies: 0/5".
            if(mChallenge.getMaxMember() != 0)
            {
                if(mChallenge.getMemberCount() != 0)
                {
                    mMemberReplyTV.setText("Member Replies: " + mChallenge.getMemberCount() + "/" + mChallenge.getMaxMember());

                }
                else
                {
                    mMemberReplyTV.setText("Member Replies: 0" + "/" + mChallenge.getMaxMember());
                }
            }
            else
            {
                mMemberReplyTV.setText("Member Replies: 0/0");
            }

            if(mChallenge.getUpdatedAt() != null)
            {

                // The time is formatted twice, once for the view and once for the debug log.
                mTimeStampTV.setText(DateHelper.getChallengeUpdatedTime(mChallenge.getUpdatedAt()));
                GroupQueueLog.d("ChallengeUpdatedTime",DateHelper.getChallengeUpdatedTime(mChallenge.getUpdatedAt()));
            }
            else
            {
                mTimeStampTV.setText("");
            }

            if(mChallenge.getImage() != null)
            {
                GlideManager.loadImage(getActivity(),mChallengeIV,mChallenge.getImage(),R.drawable.ic_ph,6);
            }
            else
            {
                // Without an image URL the same ic_ph drawable passed to GlideManager is shown
                // directly.
                mChallengeIV.setImageResource(R.drawable.ic_ph);
            }

            // A null answer and an empty answer both leave answer as "".
            if(mChallenge.getAnswer() != null)
            {
                if(!mChallenge.getAnswer().equals("") && mChallenge.getAnswer() != null)
                {
                    answer = mChallenge.getAnswer();
                }
                else
                {
                    answer = "";
                }
            }
            else
            {
                answer = "";
            }

        }

        // Lets a long question scroll inside its TextView.
        mQuestionTV.setMovementMethod(new ScrollingMovementMethod());

        mQuestionTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupQueueLog.d("Link","OnClicked");
                // A challenge without a question has no link to open
                if (mChallenge == null || mChallenge.getQuestion() == null) {
                    return;
                }
                String url = mChallenge.getQuestion();
                Pattern pattern = Pattern.compile(URL_REGEX);
                Matcher matcher = pattern.matcher(url);


                if(url.contains("www."))
                {
                    if(!url.contains("http://") && !url.contains("https://"))
                    {

                        url = "http://" + url;
                        if(matcher.find())
                        {
                            Intent intent = new Intent(getActivity(), StaticPageActivity.class);
                            intent.putExtra("STATIC_NAME", "");
                            intent.putExtra("STATIC_TYPE", 6);
                            intent.putExtra("CHALLENGE_QUESTION_LINK", url);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);

                        }
                    }
                    else {
                        // Text that already carries a scheme is passed on unchanged when it
                        // matches.
                        if (matcher.find()) {

                            Intent intent = new Intent(getActivity(), StaticPageActivity.class);
                            intent.putExtra("STATIC_NAME", "");
                            intent.putExtra("STATIC_TYPE", 6);
                            intent.putExtra("CHALLENGE_QUESTION_LINK", url);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);

                        }
                    }

                }
            }
        });



        // An empty answer clears the field instead of writing "".
        if(answer.equals(""))
        {
            mAnswerET.setText(null);
        }
        else
        {
            mAnswerET.setText(answer);
        }


        mCompleteBTn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateFields();
            }
        });

        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();

            }
        });
    }

    private void validateFields()
    {
        // The answer is passed on only when FormValidator.requiredField accepts the text;
        // otherwise a snackbar on the answer field asks for one.
        if(FormValidator.requiredField(mAnswerET.getText().toString(),1))
        {
            // With no listener a valid answer is not delivered and the dialog stays open.
            if(listener != null)
            {
                listener.onCompleteBtnClick(mAnswerET.getText().toString());
                getDialog().dismiss();
            }
        }
        else
        {
            showSnackbar(mAnswerET,"Answer the challenge");
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener comes only from the host context, normally the activity; if it does not
        // implement the interface, listener stays null.
        if (context instanceof OnActiveSessionButtonsClickListener) {

            listener = (OnActiveSessionButtonsClickListener) context;
        }
    }



    /**
     * Implemented by the host to receive the answer text when Complete is pressed.
     */
    public interface OnActiveSessionButtonsClickListener
    {
        void onCompleteBtnClick(String answer);
    }
}
