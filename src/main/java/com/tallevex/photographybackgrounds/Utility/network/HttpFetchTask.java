/*
 * Runs one HTTP request as an AsyncTask. The listener's onRequestStart runs on the main thread
 * before the request, and the connection runs in doInBackground. The status, body and message are
 * stored in fields, which onPostExecute reads back on the main thread to call the listener. Those
 * fields are the only hand-off between the two steps.
 */
package com.tallevex.photographybackgrounds.Utility.network;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request off the main thread and tells the listener the outcome:
 * onEnd first, then onSuccess on a 2xx answer, else onError (status 0 when no answer came).
 */
public class HttpFetchTask extends AsyncTask<Void, Void, Void> {

    private ResponseListener listener;
    private String url;
    private String method;
    private String body;

    private int statusCode;
    private String result;
    private String error;

    public HttpFetchTask(Context context, ResponseListener listener, String url, String method, String body) {
        this.listener = listener;
        this.url = url;
        this.method = method;
        this.body = body;
    }

    @Override
    protected void onPreExecute() {
        listener.onRequestStart();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // body must not be null. An empty body leaves doOutput off, since turning it on makes
            // HttpURLConnection send a GET as a POST.
            if (!body.isEmpty()) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            statusCode = connection.getResponseCode();
            // For status 400 and above the error stream is read, and it can be null, so result
            // falls back to an empty string.
            InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            result = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
            error = connection.getResponseMessage();
        } catch (IOException e) {
            // On failure statusCode keeps 0 and result stays null, so onError receives 0, null and
            // the exception text.
            error = e.toString();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        listener.onEnd();
        // For example, 204 goes to onSuccess, while 304 or 404 go to onError.
        if (statusCode >= 200 && statusCode < 300) {
            listener.onSuccess(result);
        } else {
            listener.onError(statusCode, result, error);
        }
    }
}
