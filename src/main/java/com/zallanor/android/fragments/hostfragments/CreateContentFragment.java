package com.zallanor.android.fragments.hostfragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zallanor.android.R;
import com.zallanor.android.fragments.base.GroupQueueBaseFragment;
import com.zallanor.android.helpers.FormValidator;
import com.zallanor.android.managers.GlideManager;

/**
 * First step of creating a challenge: the host writes the question and may pick an image. The
 * hosting activity picks the image (onUploadImageClick) and hands it back through imageUri();
 * Next passes the question, the image's file path and its preview uri on.
 */
public class CreateContentFragment extends GroupQueueBaseFragment {

    private EditText mDescriptionET;
    private ImageView mContentIV;
    private Button mUploadImageBtn;
    private Button mNextBtn;

    /**
     * File path of the picked image (uploaded later) and its uri (for the preview); both null
     * until an image is picked.
     */
    private String mImagePath;
    private String mImageUri;

    private OnCreateContentNextButtonClickListener mListener;

    public CreateContentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCreateContentNextButtonClickListener) {
            mListener = (OnCreateContentNextButtonClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_content, container, false);
        mDescriptionET = view.findViewById(R.id.description_et);
        mContentIV = view.findViewById(R.id.content_iv);
        mUploadImageBtn = view.findViewById(R.id.upload_image_btn);
        mNextBtn = view.findViewById(R.id.next_btn);
        initViews();
        return view;
    }

    private void initViews() {
        // A view recreated from the back stack shows the image picked before.
        if (mImageUri != null) {
            GlideManager.loadImage(getActivity(), mContentIV, mImageUri, 0);
        }

        mUploadImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onUploadImageClick();
                }
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String description = mDescriptionET.getText().toString().trim();
                if (!FormValidator.requiredField(description, 1)) {
                    showSnackbar(mNextBtn, "Please enter the question");
                } else if (mListener != null) {
                    hideKeyboard();
                    mListener.onNextClick(description, mImagePath, mImageUri);
                }
            }
        });
    }

    /**
     * Receives the image the activity picked: uri for the preview, path for the upload.
     */
    public void imageUri(String uri, String path) {
        mImageUri = uri;
        mImagePath = path;
        if (mContentIV != null && uri != null) {
            GlideManager.loadImage(getActivity(), mContentIV, uri, 0);
        }
    }

    /**
     * Implemented by the hosting activity.
     */
    public interface OnCreateContentNextButtonClickListener {
        /**
         * @param description The challenge question.
         * @param imagePath   File path of the picked image, or null.
         * @param previewUri  Uri of the picked image for a preview, or null.
         */
        void onNextClick(String description, String imagePath, String previewUri);

        void onUploadImageClick();
    }
}
