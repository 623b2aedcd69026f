/*
 * Builds the request for a GET call: the URL, an Accept header asking for JSON, and a Content-type
 * header only when mCustomContentType is set. SimpleHttp then runs the request and delivers the
 * result.
 */
package com.sollario.httputils.simple;

import android.text.TextUtils;

import okhttp3.Request;

/**
 * A lightweight, stripped out way of making an HTTP GET call.
 */
public class SimpleGetter extends SimpleHttp {

    @Override
    protected Request.Builder getUriRequest() {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(mUrl);
            builder.addHeader("Accept", "application/json");
            if(!TextUtils.isEmpty(mCustomContentType)){
                builder.addHeader("Content-type", mCustomContentType);
            }
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
