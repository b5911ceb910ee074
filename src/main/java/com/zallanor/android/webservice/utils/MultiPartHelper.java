/*
 * Turns plain strings and local files into OkHttp request bodies and parts for the multipart calls
 * in MultiPartApi.
 */
package com.zallanor.android.webservice.utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultiPartHelper {
    public static RequestBody createPartFromString(String value) {
        return RequestBody.create(
                MultipartBody.FORM, value);
    }

    /**
     * Uses fileUri as a filesystem path. isImageFile picks image/jpeg, otherwise text/plain, and
     * the part's filename is the file's own name.
     */
    public static MultipartBody.Part prepareFilePart(String partName, String fileUri, boolean isImageFile) {
        File file = new File(fileUri);
        RequestBody requestFile = RequestBody.create(MediaType.parse(isImageFile ? "image/jpeg" : "text/plain"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
}
