/*
 * Declares the Retrofit endpoints of the merchant backend: authentication, registration, merchant
 * and wallet records, documents, lookups, top-up and transaction reports. Every method takes a
 * caller-built header map sent as request headers, and every path starts with "/", so Retrofit
 * resolves it from the host root and ignores any path in the base URL. Each method returns an
 * unstarted Call, and nothing is sent until the caller executes or enqueues it. Request bodies are
 * raw RequestBody or MultipartBody values that the caller serialises. Retrofit rejects a null
 * header map or query map, and any null key or value in them.
 */
package com.ralnerel.merchants.network.client;

import com.ralnerel.merchants.network.models.request.merchant.register.full.Address;
import com.ralnerel.merchants.network.models.response.GenericSuccess;
import com.ralnerel.merchants.network.models.response.auth.AuthResponse;
import com.ralnerel.merchants.network.models.response.document.status.DocumentStatusResponseItem;
import com.ralnerel.merchants.network.models.response.lookup.country.CountryResponse;
import com.ralnerel.merchants.network.models.response.lookup.currency.CurrencyResponse;
import com.ralnerel.merchants.network.models.response.lookup.gender.GenderResponse;
import com.ralnerel.merchants.network.models.response.lookup.icon.IconResponse;
import com.ralnerel.merchants.network.models.response.lookup.operator.OperatorResponse;
import com.ralnerel.merchants.network.models.response.merchant.agreement.AgreementResponse;
import com.ralnerel.merchants.network.models.response.merchant.merchant.get.GetMerchantResponse;
import com.ralnerel.merchants.network.models.response.merchant.merchant.post.PostMerchantResponse;
import com.ralnerel.merchants.network.models.response.merchant.merchant.put.PutMerchantResponse;
import com.ralnerel.merchants.network.models.response.merchant.status.StatusResponse;
import com.ralnerel.merchants.network.models.response.report.TransactionHistoryResponse;
import com.ralnerel.merchants.network.models.response.report.TransactionsResponse;
import com.ralnerel.merchants.network.models.response.user.details.UserDetailsResponse;
import com.ralnerel.merchants.network.models.response.wallet.get.GetWalletResponseItem;
import com.ralnerel.merchants.network.models.response.wallet.post.PostWalletResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {

    /**
     * The query map becomes the address lookup's parameters. The reply is decoded into the same
     * Address model that the full registration request uses.
     */
    @GET("/api/v1/address")
    Call<Address> address(@HeaderMap HashMap<String,String> headerMap, @QueryMap HashMap<String,String> addressRequest);

    @GET("/api/v1/lookup/country")
    Call<CountryResponse> country(@HeaderMap HashMap<String,String> headerMap);

    @GET("/api/v1/lookup/currency")
    Call<CurrencyResponse> currency(@HeaderMap HashMap<String,String> headerMap);

    /**
     * DELETE carries no body here, so the query map has to identify the wallet.
     */
    @DELETE("/api/v1/wallet")
    Call<GenericSuccess> deleteWallet(@HeaderMap HashMap<String,String> headerMap, @QueryMap HashMap<String,String> walletRequest);

    /**
     * Retrofit repeats the parameter for each list element, so a two-item list gives
     * documentType=a&documentType=b. An empty list adds no parameter.
     */
    @GET("/api/v1/document/status/all")
    Call<ArrayList<DocumentStatusResponseItem>> documentStatus(@HeaderMap HashMap<String,String> headerMap, @Query("documentType") List<String> documentType);

    /**
     * The caller builds the whole multipart body, and the query map adds URL parameters. The raw
     * ResponseBody must be closed once read.
     */
    @POST("/api/v1/document/upload")
    Call<ResponseBody> documentUpload(@HeaderMap HashMap<String,String> headerMap, @QueryMap HashMap<String,String> query, @Body MultipartBody body);

    @POST("/api/v1/merchant/register/full")
    Call<AuthResponse> fullRegister(@HeaderMap HashMap<String,String> headerMap, @Body RequestBody body);

    @GET("/api/v1/lookup/gender")
    Call<GenderResponse> gender(@HeaderMap HashMap<String,String> headerMap);

    @POST("/api/v1/user/details")
    Call<UserDetailsResponse> getAccountDetails(@HeaderMap HashMap<String,String> headerMap, @Body RequestBody body);

    /**
     * GET and POST on the same employee path return raw ResponseBody, so callers parse the bytes
     * themselves and close the body.
     */
    @GET("/api/v1/employee")
    Call<ResponseBody> getEmployee(@HeaderMap HashMap<String,String> headerMap);

    @GET("/api/v1/merchant/all")
    Call<GetMerchantResponse> getMerchant(@HeaderMap HashMap<String,String> headerMap);

    /**
     * GET, POST and DELETE share the wallet path, and Retrofit tells them apart only by HTTP
     * method. The GET reply is decoded as a JSON array.
     */
    @GET("/api/v1/wallet")
    Call<ArrayList<GetWalletResponseItem>> getWallet(@HeaderMap HashMap<String,String> headerMap);

    @GET("/api/v1/lookup/transaction/icon")
    Call<IconResponse> icon(@HeaderMap HashMap<String,String> headerMap);

    /**
     * Login, logout and refresh are POSTs with no body parameter, so the header map carries
     * everything the server receives.
     */
    @POST("/api/v1/auth/login")
    Call<AuthResponse> login(@HeaderMap HashMap<String,String> headerMap);

    @POST("/api/v1/auth/logout")
    Call<GenericSuccess> logout(@HeaderMap HashMap<String,String> headerMap);

    @GET("/api/v1/merchant/agreement")
    Call<AgreementResponse> merchantAgreement(@HeaderMap HashMap<String,String> headerMap);

    @GET("/api/v1/merchant/status")
    Call<StatusResponse> merchantStatus(@HeaderMap HashMap<String,String> headerMap);

    @GET("/api/v1/lookup/mobile/operator")
    Call<OperatorResponse> operator(@HeaderMap HashMap<String,String> headerMap);

    @POST("/api/v1/auth/otp")
    Call<GenericSuccess> otp(@HeaderMap HashMap<String,String> headerMap, @Body RequestBody body);

    @POST("/api/v1/merchant/register/partial")
    Call<AuthResponse> partialRegister(@HeaderMap HashMap<String,String> headerMap, @Body RequestBody body);

    @POST("/api/v1/auth/password/change")
    Call<AuthResponse> passwordChange(@HeaderMap HashMap<String,String> headerMap, @Body RequestBody body);

    @POST("/api/v1/auth/password/reset")
    Call<GenericSuccess> passwordReset(@HeaderMap HashMap<String,String> headerMap, @Body RequestBody body);

    @POST("/api/v1/employee")
    Call<ResponseBody> postEmployee(@HeaderMap HashMap<String,String> headerMap, @Body RequestBody body);

    @POST("/api/v1/merchant")
    Call<PostMerchantResponse> postMerchant(@HeaderMap HashMap<String,String> headerMap, @Body RequestBody body);

    /**
     * The transaction history is a POST with a request body, whereas the plain transaction list
     * below is a GET filtered by query parameters.
     */
    @POST("/api/v1/report/transactions/history")
    Call<TransactionHistoryResponse> postTransactionHistory(@HeaderMap HashMap<String,String> headerMap, @Body RequestBody body);

    @POST("/api/v1/wallet")
    Call<PostWalletResponse> postWallet(@HeaderMap HashMap<String,String> headerMap, @Body RequestBody body);

    @POST("/api/v1/wallet/verification")
    Call<GenericSuccess> postWalletVerify(@HeaderMap HashMap<String,String> headerMap, @Body RequestBody body);

    @PUT("/api/v1/merchant")
    Call<PutMerchantResponse> putMerchant(@HeaderMap HashMap<String,String> headerMap, @Body RequestBody body);

    @POST("/api/v1/auth/refresh")
    Call<AuthResponse> refresh(@HeaderMap HashMap<String,String> headerMap);

    @POST("/api/v1/topup")
    Call<GenericSuccess> topup(@HeaderMap HashMap<String,String> headerMap, @Body RequestBody topupRequest);

    @GET("/api/v1/report/transactions")
    Call<TransactionsResponse> transactions(@HeaderMap HashMap<String,String> headerMap, @QueryMap HashMap<String,String> query);

}
