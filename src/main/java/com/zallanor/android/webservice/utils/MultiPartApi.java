/*
 * Declares Retrofit multipart endpoints, each returning a Call of the raw response body. The
 * annotation supplies the path, and {channel_id} is filled from the @Path argument. Text fields
 * come from the @PartMap map, and files travel as separate prebuilt @Part entries.
 */
package com.zallanor.android.webservice.utils;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

public interface MultiPartApi {
    @Multipart
    @POST("channels/{channel_id}/rewards")
    Call<ResponseBody> addReward(@Path("channel_id") int channelId,
                                 @PartMap Map<String, RequestBody> params,
                                 @Part MultipartBody.Part file);

    /**
     * Two file parts ride in one PUT to "user". Each is a ready MultipartBody.Part, so its form
     * name is fixed when it is created, for example by prepareFilePart.
     */
    @Multipart
    @PUT ("user")
    Call<ResponseBody> updateProfile(@PartMap Map<String, RequestBody> params,
                                     @Part MultipartBody.Part file,
                                     @Part MultipartBody.Part profilePicture);

    /**
     * Here channelId is a String rather than addReward's int, and the path keeps its trailing
     * slash.
     */
    @Multipart
    @POST("channels/{channel_id}/challenges/")
    Call<ResponseBody> createChallenge(@Path("channel_id") String channelId,
                                       @PartMap Map<String, RequestBody> params,
                                       @Part MultipartBody.Part file);
}
