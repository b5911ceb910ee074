/*
 * executeRequest hands every request except a DELETE with a body to HurlStack. It builds that one
 * request itself, on a connection from createConnection. It copies the headers, writes the body,
 * and reads the status, headers and response body. These are returned as a Volley HttpResponse,
 * and the connection is disconnected in every case once the body has been read.
 */
package com.zallanor.android.helpers;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HurlStack that also sends the body of a DELETE request; the stock stack sends DELETE bare.
 * Every other request goes through HurlStack unchanged.
 */
public class CustomHurlStack extends HurlStack {

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Read once here and reused for the write below.
        byte[] body = request.getBody();
        if (request.getMethod() != Request.Method.DELETE || body == null) {
            return super.executeRequest(request, additionalHeaders);
        }

        // Request headers are added after the extra ones, so when both set the same name, the
        // request's own value wins.
        Map<String, String> headers = new HashMap<>(additionalHeaders);
        headers.putAll(request.getHeaders());
        HttpURLConnection connection = createConnection(new URL(request.getUrl()));
        try {
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("DELETE");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Falls back to the request's body type only when no header was set under this exact
            // name.
            if (!headers.containsKey("Content-Type")) {
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
            }
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            int statusCode = connection.getResponseCode();
            // HttpURLConnection gives -1 when the response is not valid HTTP.
            if (statusCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            List<Header> responseHeaders = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                // The status line comes back under a null key. Skipping it keeps only named
                // headers, with one Header per value.
                if (entry.getKey() != null) {
                    for (String value : entry.getValue()) {
                        responseHeaders.add(new Header(entry.getKey(), value));
                    }
                }
            }
            // Statuses of 400 and up carry their body in the error stream, and getInputStream
            // throws for them.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // The body is read in full before the finally block disconnects, so the returned bytes
            // do not depend on the open connection.
            return new HttpResponse(statusCode, responseHeaders, readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A null stream, such as an error response with no body, gives an empty array.
        if (in != null) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
        }
        return bytes.toByteArray();
    }
}
