/*
 * Declares the three Retrofit endpoints the app calls, each a multipart POST to a path from
 * AppWebServices resolved against RestClient's base URL. Headers come per call as a map, and model
 * objects passed in @Part are turned into JSON parts by the Gson converter.
 */
package com.pk.gov.pitb.navttc.network;

import com.pk.gov.pitb.navttc.model.AppData;
import com.pk.gov.pitb.navttc.model.SubmitResponse;
import com.pk.gov.pitb.navttc.model.SyncResponse;
import com.pk.gov.pitb.navttc.model.send.InstituteClassInspection;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {


    @Multipart
    @POST(AppWebServices.API_SYNC)
    Call<SyncResponse> getSyncData(
            @HeaderMap Map<String, String> headers,
            @Part("app_data") AppData body);


    @Multipart
    @POST(AppWebServices.API_POST_INSTITUTE)
    Call<SubmitResponse> submitDataInstituteInspection(
            @HeaderMap Map<String, String> headers,
            @Part("institute_data") InstituteInspection body,
            @Part("app_data") AppData userData,
            @Part MultipartBody.Part file1,
            @Part MultipartBody.Part file2

    );

    /**
     * Same shape as the institute submit, but with four file parts for the class data.
     */
    @Multipart
    @POST(AppWebServices.API_POST_CLASS)
    Call<SubmitResponse> submitDataInstituteClassInspection(
            @HeaderMap Map<String, String> headers,
            @Part("class_data") InstituteClassInspection body,
            @Part("app_data") AppData userData,
            @Part MultipartBody.Part file1,
            @Part MultipartBody.Part file2,
            @Part MultipartBody.Part file3,
            @Part MultipartBody.Part file4

    );
}
