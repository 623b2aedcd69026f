/*
 * Builds the request for a POST call whose body is chosen by priority: form fields if there are
 * any, otherwise the JSON object, otherwise non-empty XML text. With none of these set, no body is
 * attached and the builder stays a GET. SimpleHttp then runs the request and delivers the result.
 */
package com.sollario.httputils.simple;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class SimplePoster extends SimpleHttp {

    public HashMap<String, String> mFormContent;
    public JSONObject mJObject;
    public String mXmlContent;


    @Override
    protected Request.Builder getUriRequest() {
        try {
            //Create request, setting url, headers
            Request.Builder builder = new Request.Builder();
            builder.url(mUrl);

            builder.addHeader("Accept", "application/json");
            // An empty map counts as absent, so form data with no entries falls through to the
            // JSON and XML checks.
            if (mFormContent != null && mFormContent.size() > 0) {
                builder.addHeader("Content-type", "application/x-www-form-urlencoded");
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : mFormContent.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
                builder.post(formBuilder.build());
            }
            else if( mJObject != null ){
                if(!TextUtils.isEmpty(mCustomContentType)){
                    builder.addHeader("Content-type", mCustomContentType);
                } else {
                    builder.addHeader("Content-type", "application/json");
                }
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                byte [] bytes = mJObject.toString().getBytes();

                // OkHttp sends the body's media type as the Content-type, so it carries
                // mCustomContentType too.
                builder.post(RequestBody.create(bytes, TextUtils.isEmpty(mCustomContentType) ? JSON : MediaType.parse(mCustomContentType)));
            }
            else if (!TextUtils.isEmpty(mXmlContent)){
                // XML gets no explicit header; its Content-type comes from the text/xml body type.
                byte [] bytes = mXmlContent.getBytes();
                builder.post(RequestBody.create(bytes, XML));
            }
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
