package com.zallanor.android.webservice.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zallanor.android.R;
import com.zallanor.android.webservice.GroupQueueRequestService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the multipart calls. It talks to the same API as the Volley services and
 * sends the same Authorization and X-User-Email headers, read at the time of each call.
 */
public class RetrofitManager {

    private static RetrofitManager instance;

    private final MultiPartApi multiPartApi;

    private RetrofitManager(final Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        if (!ConnectionCheck.checkOnline(context)) {
                            throw new NoConnectivityException();
                        }
                        Map<String, String> headers = GroupQueueRequestService.getDefaultHeaderMap(
                                context, new HashMap<String, String>());
                        // The multipart body sets its own Content-Type with the boundary.
                        headers.remove("Content-Type");
                        Request.Builder builder = chain.request().newBuilder();
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            builder.header(header.getKey(), header.getValue());
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        multiPartApi = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.group_queue_api_base_url)
                        + GroupQueueRequestService.VERSION_SERVICE_PATH)
                .client(client)
                // Callers touch their views in the callbacks: answer on the main thread.
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MultiPartApi.class);
    }

    public static synchronized RetrofitManager getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitManager(context.getApplicationContext());
        }
        return instance;
    }

    public MultiPartApi getMultiPartApi() {
        return multiPartApi;
    }
}
