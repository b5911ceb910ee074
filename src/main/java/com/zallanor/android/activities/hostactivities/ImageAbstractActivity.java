package com.zallanor.android.activities.hostactivities;

import android.content.Intent;
import android.net.Uri;

import com.zallanor.android.activities.base.HostHeaderLayoutActivity;
import com.zallanor.android.helpers.GroupQueueLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the screens that upload a picture. selectImage() opens the system image picker; the
 * picked image is copied into a cache file, whose path is what the multipart helpers upload, and
 * its content uri is kept for the preview. Then previewCapturedImage() runs, or showImageError()
 * when the image cannot be read.
 */
public abstract class ImageAbstractActivity extends HostHeaderLayoutActivity {

    private static final int SELECT_IMAGE_REQUEST = 501;

    private String mImageUri;
    private String mImagePath;

    protected void selectImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, SELECT_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (requestCode != SELECT_IMAGE_REQUEST || resultCode != RESULT_OK) {
            return;
        }
        if (data == null || data.getData() == null) {
            showImageError("Could not get the selected image");
            return;
        }
        Uri uri = data.getData();
        try {
            mImagePath = copyToCache(uri);
            mImageUri = uri.toString();
            previewCapturedImage();
        } catch (IOException | SecurityException e) {
            GroupQueueLog.e(TAG, "Image copy failed: " + e.getMessage());
            showImageError("Could not read the selected image");
        }
    }

    /**
     * Copies the picked content into a new file in the cache directory and returns its path.
     */
    private String copyToCache(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No stream for " + uri);
        }
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Uri string of the picked image, for previews; null until an image is picked.
     */
    protected String getImageUri() {
        return mImageUri;
    }

    /**
     * File path of the cached copy of the picked image, for uploads; null until an image is picked.
     */
    protected String getImagePath() {
        return mImagePath;
    }

    /**
     * Forgets the picked image.
     */
    protected void resetImageUri() {
        mImageUri = null;
        mImagePath = null;
    }

    /**
     * Called once a picked image is ready through getImageUri() and getImagePath().
     */
    protected abstract void previewCapturedImage();

    /**
     * Called with a message when a picked image cannot be read.
     */
    protected abstract void showImageError(String message);
}
