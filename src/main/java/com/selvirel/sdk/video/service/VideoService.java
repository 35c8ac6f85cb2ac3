package com.selvirel.sdk.video.service;

import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.Response;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The video calls of the backend.
 */
public interface VideoService {

    /** Publishes a video file of the member with its title and intro. */
    @Multipart
    @POST(QkdHttpUrl.Encrypt.VIDEO_UPLOAD_PATH)
    Call<Response> uploadVideo(@Part MultipartBody.Part video, @Part("title") RequestBody title, @Part("intro") RequestBody intro);
}
