/*
 * Callbacks that HttpFetchTask calls on the main thread around one request.
 */
package com.tallevex.photographybackgrounds.Utility.network;

public interface ResponseListener {
    void onRequestStart();

    void onSuccess(String response);

    void onError(int statusCode, String result, String error);

    void onEnd();
}
