package com.calvetec.shareme.apiclient;

import com.calvetec.shareme.model.AnalysisDetails;
import com.calvetec.shareme.object.UserObject;
import com.calvetec.shareme.object.UserResponse;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface APIInterface {
    /** Registers this device; the answer holds the userId the backend gives it. */
    @POST("users")
    Call<UserResponse> registerUser(@Body UserObject userObject);

    /** Uploads transfer records, with a JWT from RSATokenGenerator. */
    @POST("analytics")
    Call<ResponseBody> addAnalysisData(@Header("Authorization") String token, @Body List<AnalysisDetails> details);

    /** Uploads exception records, with a JWT from RSATokenGenerator. */
    @POST("exceptions")
    Call<ResponseBody> addExceptions(@Header("Authorization") String token, @Body List<AnalysisDetails> details);
}
