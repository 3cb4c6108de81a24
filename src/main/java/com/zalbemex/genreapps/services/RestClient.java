package com.zalbemex.genreapps.services;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.impl.client.BasicCookieStore;

/**
 * One shared AsyncHttpClient for the whole app. Relative URLs go to BASE_URL, which the
 * "genreapps.server.url" setting points at the server; the session cookie of the login is kept
 * for every later call.
 */
public class RestClient {

    public static final String BASE_URL = System.getProperty("genreapps.server.url", "http://127.0.0.1:8089/");

    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setCookieStore(new BasicCookieStore());
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void postRaw(Context context, String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
        client.post(context, getAbsoluteUrl(url), entity, contentType, responseHandler);
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }
}
