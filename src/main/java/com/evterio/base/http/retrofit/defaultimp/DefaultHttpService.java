/*
 * Retrofit interface of generic calls that take the full request address through @Url and return
 * the reply as Call<String>. The overloads differ only in how data is sent: none, query map, form
 * fields, raw body, or raw body plus headers.
 */
package com.evterio.base.http.retrofit.defaultimp;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DefaultHttpService {
    /**
     * With no body argument, Retrofit sends an empty request body for this POST.
     */
    @POST
    Call<String> commonPostApi(@Url() String url);

    /**
     * 传递params用
     * @param url
     * @param params
     * @return
     */
    @POST
    @FormUrlEncoded
    Call<String> commonPostApi(@Url() String url, @FieldMap Map<String, String> params);



    /**
     * encoded = true sends the map's names and values as given, so callers must already have
     * percent-encoded them.
     */
    @GET
    Call<String> commonGetApi(@Url() String url, @QueryMap(encoded = true) Map<String, String> params);

    @GET
    Call<String> commonGetApi(@Url() String url);

    /**
     * 传递body--传递非表单数据的请求
     * @param url
     * @param body
     * @return
     */
    @POST
    Call<String> commonPostApi(@Url() String url, @Body RequestBody body);


    /**
     * 传递body--传递非表单数据的请求，并且传递headerMap
     * @param url
     * @param body
     * @return
     */
    @POST
    Call<String> commonPostHeaderApi(@HeaderMap Map<String,String> headers,@Url() String url, @Body RequestBody body);

}
