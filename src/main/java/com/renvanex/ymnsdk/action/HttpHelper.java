/*
 * Runs each request on a new thread it starts itself and answers the listener on that same thread,
 * so a listener that touches views must post to the main thread. The method set before the call
 * decides how params travel.
 */
package com.renvanex.ymnsdk.action;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one HTTP request off the main thread: GET with the params as the query, or POST (method 2)
 * with the params as the body.
 */
public class HttpHelper {
    public static final int POST = 2;
    /**
     * Any value other than POST, including the default 0, sends a GET.
     */
    private int method;

    public HttpHelper(Context context) {
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void createHttpRequest(final String url, final String params, final HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean post = method == POST;
                    HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + params).openConnection();
                    if (post) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        OutputStream out = conn.getOutputStream();
                        out.write(params.getBytes("utf-8"));
                        out.close();
                    }
                    // Codes from 400 up go to onError with the status text; any lower code reads
                    // the body as the result.
                    int code = conn.getResponseCode();
                    if (code >= 400) {
                        listener.onError(code, conn.getResponseMessage());
                    } else {
                        listener.onComplete(read(conn.getInputStream()));
                    }
                } catch (IOException e) {
                    // Any I/O failure, including a malformed URL, is reported as code -1 with the
                    // exception's message, which may be null.
                    listener.onError(-1, e.getMessage());
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads to end of stream in 4 KB chunks and decodes the whole body as UTF-8 only at the
        // end, so a multi-byte character split across chunks stays whole.
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("utf-8");
    }
}
