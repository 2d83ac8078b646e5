/*
 * One of these two methods is called per HttpHelper request, on its worker thread.
 */
package com.renvanex.ymnsdk.action;

/**
 * The answer to an HttpHelper request, given on the request's own thread.
 */
public interface HttpListener {
    void onComplete(String result);

    void onError(int errorCode, String errorMsg);
}
