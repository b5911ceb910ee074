/*
 * The first step's three values arrive through newInstance as fragment arguments, so they survive
 * the fragment being recreated, and onCreate reads them back into fields. onCreateView shows the
 * question and the preview, and wires Post, which checks the title and then calls createChallenge.
 * The channel id comes from the stored channel data. The question sent is the description carried
 * over from the first step.
 */
package com.zallanor.android.fragments.hostfragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.fragments.base.GroupQueueBaseFragment;
import com.zallanor.android.helpers.FormValidator;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.webservice.ChallengesService;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Second step of creating a challenge: shows the question and image from the first step, takes a
 * title, and posts the challenge as multipart (challenge[title], challenge[question] and the file
 * challenge[image] when one was picked). On success the screen closes, back to the host home.
 */
public class CreateContentSubFragment extends GroupQueueBaseFragment {

    /**
     * Argument keys. CHANNEL_URI holds the image file path, and newInstance and onCreate both use
     * it under this key.
     */
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String CHANNEL_URI = "CHANNEL_URI";
    private static final String PREVIEW_URI = "PREVIEW_URI";

    private EditText mTitleET;
    private Button mPostBtn;

    /**
     * Read once in onCreate from the arguments. Any of them can be null, for example imagePath and
     * previewUri when no image was picked.
     */
    private String description;
    private String imagePath;
    private String previewUri;

    public CreateContentSubFragment() {
        // Required empty public constructor
    }

    /**
     * @param description The challenge question.
     * @param imagePath   File path of the image to upload, or null.
     * @param previewUri  Uri of that image for the preview, or null.
     */
    public static CreateContentSubFragment newInstance(String description, String imagePath, String previewUri) {
        CreateContentSubFragment fragment = new CreateContentSubFragment();
        Bundle args = new Bundle();
        args.putString(DESCRIPTION, description);
        args.putString(CHANNEL_URI, imagePath);
        args.putString(PREVIEW_URI, previewUri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null, which leaves the question text empty and
        // the preview hidden.
        if (getArguments() != null) {
            description = getArguments().getString(DESCRIPTION);
            imagePath = getArguments().getString(CHANNEL_URI);
            previewUri = getArguments().getString(PREVIEW_URI);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_content_sub, container, false);
        mTitleET = view.findViewById(R.id.title_et);
        mPostBtn = view.findViewById(R.id.post_btn);
        ((TextView) view.findViewById(R.id.description_tv)).setText(description);
        ImageView previewIV = view.findViewById(R.id.preview_iv);
        if (previewUri != null) {
            GlideManager.loadImage(getActivity(), previewIV, previewUri, 0);
        } else {
            previewIV.setVisibility(View.GONE);
        }

        mPostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = mTitleET.getText().toString().trim();
                // The title is trimmed first, so one made only of spaces counts as empty here.
                if (FormValidator.requiredField(title, 1)) {
                    createChallenge(title);
                } else {
                    showSnackbar(mPostBtn, "Please enter a title");
                }
            }
        });
        return view;
    }

    private void createChallenge(String title) {
        Channel channel = GroupQueueApp.getChannelData(getActivity());
        // Without a stored channel the id is 0, which the server refuses.
        int channelId = channel != null ? channel.getId() : 0;

        // Text fields and files go in separate maps, keyed by the part names of the multipart
        // body.
        HashMap<String, String> data = new HashMap<>();
        data.put("challenge[title]", title);
        data.put("challenge[question]", description);
        HashMap<String, File> files = new HashMap<>();
        // With no picked image the files map stays empty, and the request carries only the two
        // text fields.
        if (imagePath != null) {
            files.put("challenge[image]", new File(imagePath));
        }

        showProgress();
        // The id travels as a string, so channel 42 is sent as "42".
        ChallengesService.createChallenge(getActivity(), String.valueOf(channelId), data, files, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                GroupQueueLog.d(TAG, response.toString());
                // The screen closes only when the dialog's button is pressed, not as soon as the
                // request succeeds.
                showAlertDialogOk("Success", "Your challenge has been created.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The fragment may be detached by the time the button is pressed;
                        // getActivity() is then null and nothing closes.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                // The entered title stays in place, so the host can post again.
                showSnackbar(mPostBtn, errorModel.getMessage());
            }
        });
    }
}
