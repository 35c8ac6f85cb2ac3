/*
 * Builds a multipart upload from a local file path plus title and intro text and sends it through
 * VideoService with Retrofit's asynchronous enqueue. Every outcome becomes one success flag and
 * message for the caller's listener. The listener is called once per request and must not be null.
 */
package com.selvirel.video.qkdcontent.presenter.impl;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.video.service.VideoService;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Uploads the chosen video; the listener hears the backend's answer on the main thread.
 */
public class UploadVideoPresenter {

    public interface OnUploadListener {
        /** success with the backend's message, or the reason it failed. */
        void onUploadResult(boolean success, String message);
    }

    public void uploadVideo(String filePath, String title, String intro, OnUploadListener listener) {
        File file = new File(filePath);
        // The MIME type is guessed from the file name's extension; when no guess is possible
        // (null), the part is labelled video/mp4.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody content = RequestBody.create(MediaType.parse(type != null ? type : "video/mp4"), file);
        MultipartBody.Part video = MultipartBody.Part.createFormData("video", file.getName(), content);
        QkdApi.create(VideoService.class).uploadVideo(video, text(title), text(intro)).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // body() is null when the HTTP response was not successful, and that case reports
                // the same network-error text as a transport failure.
                Response body = response.body();
                if (body != null) {
                    listener.onUploadResult(body.success(), body.message);
                } else {
                    listener.onUploadResult(false, "网络异常，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                listener.onUploadResult(false, "网络异常，请稍后再试");
            }
        });
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), value);
    }
}
