package com.telribex.dating.nearbydating.network;

import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.entities.BaseResult;
import com.telribex.dating.nearbydating.entities.CategoryResponse;
import com.telribex.dating.nearbydating.entities.Comment;
import com.telribex.dating.nearbydating.entities.ProductEntity;
import com.telribex.dating.nearbydating.entities.ProductRequest;
import com.telribex.dating.nearbydating.entities.UserInfo;

import java.math.BigDecimal;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The Retrofit interface RequestImpl creates. Every call is a POST with a body, because
 * LoggingInterceptor reads request.body(): form fields (encrypted there), a multipart body for the
 * uploads, and ProductRequest as JSON for getProducts. Paths are relative to RequestImpl's base URL.
 */
public interface ApiRequest {

    /**
     * The users of one gender ("0" or "1"), page from 1, size users a page.
     */
    @FormUrlEncoded
    @POST("user/indexList")
    Observable<BaseResult<List<UserInfo>>> indexList(@Field("email") String email, @Field("gender") String gender,
                                                     @Field("page") int page, @Field("size") int size);

    /**
     * The newest users first, page from 1.
     */
    @FormUrlEncoded
    @POST("user/indexNewList")
    Observable<BaseResult<List<UserInfo>>> indexNewList(@Field("email") String email, @Field("page") int page,
                                                        @Field("size") int size);

    /**
     * The users nearest to the signed-in one, page from 1.
     */
    @FormUrlEncoded
    @POST("user/NEARBY1")
    Observable<BaseResult<List<UserInfo>>> indexNearList(@Field("email") String email, @Field("page") int page,
                                                         @Field("size") int size);

    /**
     * The users online now (not paged).
     */
    @FormUrlEncoded
    @POST("user/onlineUsers")
    Observable<BaseResult<List<UserInfo>>> onlineUsers(@Field("email") String email);

    /**
     * The info of the user with that email.
     */
    @FormUrlEncoded
    @POST("user/USER_INFO")
    Observable<BaseResult<UserInfo>> getRegistedInfo(@Field("email") String email);

    /**
     * email likes targetEmail; the body is targetEmail's like count.
     */
    @FormUrlEncoded
    @POST("user/like")
    Observable<BaseResult<Integer>> like(@Field("email") String email, @Field("targetEmail") String targetEmail);

    /**
     * The moments feed of one type ("NEW" or "TOP"), page from 0; each item is a moment with its
     * "users", "imagesList", counts and "liked".
     */
    @FormUrlEncoded
    @POST("user/listSelectedMoments1")
    Observable<BaseResult<List<JSONObject>>> listMoments(@Field("email") String email, @Field("page") int page,
                                                         @Field("size") int size, @Field("type") String type);

    /**
     * The comments of a post, page from 0.
     */
    @FormUrlEncoded
    @POST("user/GET_COMMENT_BY_POST1")
    Observable<BaseResult<List<Comment>>> loadComment(@Field("postId") String postId, @Field("page") int page,
                                                      @Field("size") int size, @Field("email") String email);

    /**
     * Reports a post; the body is the post id.
     */
    @FormUrlEncoded
    @POST("user/reportViolations")
    Observable<BaseResult<String>> reportViolations(@Field("postId") String postId, @Field("email") String email);

    /**
     * Posts a moment: images is a JSON array of the uploaded image URLs; the body is the new moment's id.
     */
    @FormUrlEncoded
    @POST("user/uploadMoment1")
    Observable<BaseResult<String>> newPost(@Field("email") String email, @Field("images") String images,
                                           @Field("content") String content);

    /**
     * Uploads a moment photo (parts "userEmail" and "file"); the body lists the stored image URLs.
     */
    @POST("file/upload")
    Observable<BaseResult<List<String>>> uploadFile(@Body MultipartBody body);

    /**
     * Uploads the signed-in user's icon (parts "userEmail" and "file"); the body is the new icon URL.
     */
    @POST("user/uploadAvatar")
    Observable<BaseResult<String>> uploadUserIcon(@Body MultipartBody body);

    /**
     * Adds the free coins when the free-coin timer is due; time is the client's time in milliseconds.
     * The body is the user's coins.
     */
    @FormUrlEncoded
    @POST("user/incrementCoin")
    Observable<BaseResult<BigDecimal>> incrementCoin(@Field("email") String email, @Field("time") long time);

    /**
     * Adds the coins a rewarded ad earned; the body is the user's coins.
     */
    @FormUrlEncoded
    @POST("user/earnCoins")
    Observable<BaseResult<BigDecimal>> earnCoins(@Field("email") String email, @Field("coins") int coins);

    /**
     * The body is the stored phone number.
     */
    @FormUrlEncoded
    @POST("user/updatePhoneNumber")
    Observable<BaseResult<String>> updatePhoneNumber(@Field("email") String email, @Field("phone") String phone);

    /**
     * The body is the stored signature.
     */
    @FormUrlEncoded
    @POST("user/updateSignature")
    Observable<BaseResult<String>> updateSignature(@Field("email") String email, @Field("signature") String signature);

    /**
     * status 1 smokes, 0 does not; the body is the stored status.
     */
    @FormUrlEncoded
    @POST("user/changeSmokeStatus")
    Observable<BaseResult<Integer>> changeSmokeStatus(@Field("email") String email, @Field("status") int status);

    /**
     * status 1 drinks, 0 does not; the body is the stored status.
     */
    @FormUrlEncoded
    @POST("user/changeDrinkStatus")
    Observable<BaseResult<Integer>> changeDrinkStatus(@Field("email") String email, @Field("status") int status);

    /**
     * All shop categories, both levels.
     */
    @FormUrlEncoded
    @POST("shop/getShopCategories")
    Observable<BaseResult<List<CategoryResponse>>> getShopCategories(@Field("email") String email);

    /**
     * One page of the products of a category (a top-level one includes its sub-categories').
     */
    @POST("shop/getProducts")
    Observable<BaseResult<List<ProductEntity>>> getProducts(@Body ProductRequest request);
}
