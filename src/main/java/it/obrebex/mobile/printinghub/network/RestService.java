/*
 * Declares the printing server's HTTP endpoints as a Retrofit interface. Retrofit builds the
 * implementation, resolves each relative path against its base URL and returns an unexecuted Call,
 * which callers either run with execute() on a worker thread or enqueue(). Replies are XML bodies
 * mapped onto the XML*Response classes, such as XMLArrayResponse with its Simple XML annotations.
 * GET methods append their arguments as query parameters, while methods marked @FormUrlEncoded
 * send them in an application/x-www-form-urlencoded POST body. Nearly every call also carries a
 * bluecodeid value next to its own arguments.
 */
package it.obrebex.mobile.printinghub.network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestService {

    /**
     * The credentials travel in the form body rather than the URL, so they stay out of the query
     * string; the reply text comes back as an XMLStringResponse.
     */
    @FormUrlEncoded
    @POST("authUser")
    Call<XMLStringResponse> login (@Field("email") String user, @Field("password") String password );

    @GET("statoServer")
    Call<XMLBooleanResponse> getServerStatus();

    @GET("getLoginElements")
    Call<XMLStringResponse> getLoginElements(@Query("bluecodeid") String blueCodeID );

    @GET("getCredito")
    Call<XMLDecimalResponse> getCredito(@Query("idPermesso") int id, @Query("bluecodeid") String bluecodeid);

    @GET("getUserStampanti")
    Call<XMLStringResponse> getUserStampanti(@Query("user_id") String id, @Query("bluecodeid") String bluecodeid);

    @GET("getUserPermission")
    Call<XMLStringResponse> getUserPermission(@Query("user_id") String id, @Query("user_group") String group ,@Query("bluecodeid") String bluecodeid);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null colore sends the
     * request without that parameter; the int arguments are always sent.
     */
    @GET("getCCTotalCountWithPeriodicityForMobile")
    Call<XMLIntResponse> getCCTotalCountWithPeriodicityForMobile(@Query("colore") Boolean colore, @Query("id_cc") int id, @Query("periodicita") int periodicita, @Query("inizio") String inizio, @Query("bluecodeid") String bluecodeid);

    @GET("getUserTotalCountWithPeriodicityForMobile")
    Call<XMLIntResponse> getUserTotalCountWithPeriodicityForMobile(@Query("colore") Boolean colore, @Query("user_id") String id, @Query("periodicita") int periodicita, @Query("inizio") String inizio, @Query("bluecodeid") String bluecodeid);

    @FormUrlEncoded
    @POST("authUserBadge")
    Call<XMLStringResponse> authUserBadge(@Field("login") String badge, @Field("logintype") String loginType, @Field("bluecodeid") String bluecodeid );

    @GET("GetServerList")
    Call<XMLArrayResponse> getServerList(@Query("bluecodeID") String bluecodeID);
    
    @GET("getUserCentriDiCosto")
    Call<XMLStringResponse> getUserCentriDiCosto(@Query("user_id") String id, @Query("bluecodeid") String bluecodeid);

    /**
     * Retrofit writes each element of an array field as its own buffer=value pair, so a chunk of n
     * bytes becomes n repeated buffer fields in the body; UploadAsyncTask passes the bytes as
     * unsigned values from 0 to 255, with Offset giving their position in the file.
     */
    @FormUrlEncoded
    @POST("uploadFile")
    Call<XMLStringResponse> uploadFileInt(
            @Field("id") String id,
            @Field("filename") String filename,
            @Field("buffer") int[] buffer,
            @Field("Offset") int offset,
            @Field("bluecodeid") String bluecodeid,
            @Field("originalFileSize") long originalFileSize
    );
    
    /**
     * Like the upload buffer, id_printer is sent as one repeated field per printer id.
     */
    @FormUrlEncoded
    @POST("appendPSApp")
    Call<XMLBooleanResponse> appendPSApp(
            @Field("id_utente") String userId,
            @Field("idCC") String idCentroDiCosto,
            @Field("idGruppo") String idGroup,
            @Field("file") String fileList,
            @Field("opzioniFinituraJson") String finitura,
            @Field("id_printer") int[] id_printer,
            @Field("bluecodeid") String bluecodeid,
            @Field("endpoint") String endpoint
    );
    
    @FormUrlEncoded
    @POST("PrintFollow")
    Call<XMLStringResponse> printAndFollow(
            @Field("idUtente") String userId,
            @Field("id_centro_di_costo") String idCentroDiCosto,
            @Field("id_gruppo") String idGroup,
            @Field("bluecodeid") String bluecodeid,
            @Field("nomeFile") String nomeFileReale,
            @Field("nomeDaVisualizzare") String nomeFileDaVisualizzare,
            @Field("colore") String colorato,
            @Field("fronte_retro") String fronteRetro,
            @Field("formato") String formato,
            @Field("tipo_supporto") String tipoSupporto,
            @Field("origine") String origine,
            @Field("orientamento") String orientamento,
            @Field("separazione") String separazione,
            @Field("pinzatura") String pinzatura,
            @Field("lato_finitura") String latoFinitura,
            @Field("numero_pagine") String numeroPagine,
            @Field("endpoint") String endpoint
    );
}
