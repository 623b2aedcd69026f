/*
 * Holds what SimpleHttp copies from a finished call: status code, body text (null when the body is
 * absent) and headers. toString joins them without separators, followed by Object's default
 * string.
 */
package com.sollario.httputils.simple;

import okhttp3.Headers;

public class SimpleResponse{
    public int mStatusCode;
    public String mContent;
    public Headers mHeaders;

    public String toString(){
        String r = "StatusCode: "
                + Integer.toString(mStatusCode)
                + "Content: "
                + mContent
                + "Headers: "
                + mHeaders
                + super.toString();
        return r;
    }
}
