/*
 * Volley request that POSTs the multipart body held by a MultipartBuilder and hands the reply text
 * to a SuccessListener, while Volley reports failures to the error listener given to the Request
 * constructor.
 */
package com.syvotia.net.request.http.upload;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.syvotia.net.request.RequestManager;
import com.syvotia.net.request.body.MultipartBuilder;

import java.nio.charset.StandardCharsets;

/**
 * 上传请求：以 MultipartBuilder 的内容 POST，回复原文交给 SuccessListener 解析
 */
public class UploadRequest extends Request<String> {

    private final MultipartBuilder builder;

    private final RequestManager.SuccessListener successListener;

    public UploadRequest(MultipartBuilder builder, String url, RequestManager.SuccessListener successListener,
            RequestManager.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.builder = builder;
        this.successListener = successListener;
    }

    @Override
    public String getBodyContentType() {
        return builder.getContentType();
    }

    @Override
    public byte[] getBody() {
        // The body is built again on every call, so each time Volley asks for it the builder's
        // current content is sent.
        return builder.build();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes the reply as UTF-8 whatever charset the response headers name; the null cache
        // entry means the reply is not cached.
        return Response.success(new String(response.data, StandardCharsets.UTF_8), null);
    }

    @Override
    protected void deliverResponse(String response) {
        // The success listener is required, since a null one throws here when the reply is
        // delivered.
        successListener.onResponse(response);
    }
}
