/*
 * Volley builds the body in memory and parses the reply as JSON. On its network thread it calls
 * getHeaders and getBody. getBody writes each string field as a text part, then each non-null file
 * as a part with a guessed media type, then the closing delimiter. parseNetworkResponse decodes
 * the reply with the charset named in its headers. deliverResponse then hands the object to the
 * listener. The boundary is fixed for each instance, so the Content-Type header and the body
 * always name the same one.
 */
package com.zallanor.android.webservice.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley request that sends string fields and files as one multipart/form-data body and reads a
 * JSON object back. Either map may be null.
 */
public class MultiPartRequest extends Request<JSONObject> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Response.Listener<JSONObject> mListener;
    private final HashMap<String, String> mStringParams;
    private final HashMap<String, File> mFileParams;
    private final Map<String, String> mHeaders;
    /**
     * Fixed at construction, so getBodyContentType and every delimiter written in getBody use the
     * same text. It must not occur inside any part's data.
     */
    private final String mBoundary = "GroupQueueBoundary" + System.currentTimeMillis();

    public MultiPartRequest(int method, String url, Response.ErrorListener errorListener,
                            Response.Listener<JSONObject> listener, HashMap<String, String> stringParams,
                            HashMap<String, File> fileParams, Map<String, String> headers) {
        super(method, url, errorListener);
        mListener = listener;
        mStringParams = stringParams;
        mFileParams = fileParams;
        mHeaders = headers;
        // Volley neither stores nor serves a cached reply for this request.
        setShouldCache(false);
    }

    /**
     * The given headers, with Content-Type replaced by one that names the boundary (the stack
     * keeps a caller's Content-Type over the body's).
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map on each call, so the caller's header map is never changed.
        Map<String, String> headers = new HashMap<>();
        if (mHeaders != null) {
            headers.putAll(mHeaders);
        }
        // Put after putAll so this value replaces any Content-Type the caller supplied.
        headers.put("Content-Type", getBodyContentType());
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (mStringParams != null) {
                for (Map.Entry<String, String> entry : mStringParams.entrySet()) {
                    // For example, key "title" with value "Quiz" writes the delimiter line, a
                    // Content-Disposition line naming "title", the text/plain line, a blank line,
                    // then "Quiz" and CRLF. A null value gives an empty part.
                    write(body, "--" + mBoundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
                            + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                            + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n");
                }
            }
            if (mFileParams != null) {
                for (Map.Entry<String, File> entry : mFileParams.entrySet()) {
                    File file = entry.getValue();
                    // A null file writes no part at all; its key is simply dropped.
                    if (file == null) {
                        continue;
                    }
                    // Guessed from the file extension; for example, "photo.jpg" gives image/jpeg,
                    // and an unknown extension falls back to application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    write(body, "--" + mBoundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: " + (type == null ? "application/octet-stream" : type)
                            + "\r\n\r\n");
                    // The whole file is read into memory, so the body's size equals the sum of all
                    // the files plus the headers.
                    copy(file, body);
                    // CRLF ends the file data before the next delimiter or the closing one.
                    write(body, "\r\n");
                }
            }
            // The closing delimiter ends with "--". It is written even when both maps are null,
            // giving a body of that single line.
            write(body, "--" + mBoundary + "--\r\n");
        } catch (IOException e) {
            // Thrown on the network thread, where Volley reports it to the error listener.
            throw new IllegalStateException("Cannot build multipart body", e);
        }
        return body.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset falls back to utf-8 when the Content-Type header names no charset.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // An unsupported charset or a body that is not a JSON object becomes a ParseError,
            // which Volley passes to the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this only after parseNetworkResponse succeeded; a null listener would throw
        // here.
        mListener.onResponse(response);
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // All header and field text is encoded as UTF-8, matching the charset declared in each
        // text part.
        byte[] bytes = text.getBytes(UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    private static void copy(File file, ByteArrayOutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the file.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Runs even when read throws. The IOException then reaches getBody's catch after the
            // stream is closed.
            in.close();
        }
    }
}
