/*
 * Declares the HTTP endpoints as a Retrofit interface. API turns it into callable services, and
 * the presenters subscribe to the Flowable results. The two endpoints that return
 * Call<ResponseBody> hand back a raw, unparsed body for the caller to execute and read. GET
 * endpoints send their arguments as query parameters, @FormUrlEncoded POSTs send them as form
 * fields, and @Path values replace the braces in the path.
 */
package com.vb.nongjia.net;

import com.vb.nongjia.model.AreaModel;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.model.CategoryModel;
import com.vb.nongjia.model.ExperienceModel;
import com.vb.nongjia.model.FarmLabelModel;
import com.vb.nongjia.model.FarmModel;
import com.vb.nongjia.model.FocusModel;
import com.vb.nongjia.model.HotWordModel;
import com.vb.nongjia.model.ManagerModel;
import com.vb.nongjia.model.MerchantModel;
import com.vb.nongjia.model.MessageModel;
import com.vb.nongjia.model.OptionsModel;
import com.vb.nongjia.model.PicDataModel;
import com.vb.nongjia.model.SmsModel;
import com.vb.nongjia.model.StoryModel;
import com.vb.nongjia.model.SupportAreaModel;
import com.vb.nongjia.model.TipModel;
import com.vb.nongjia.model.TokenModel;
import com.vb.nongjia.model.UserInfoModel;
import com.vb.nongjia.model.VersionModel;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * des:API Service
 */

public interface APIService {

    @GET("inner/remotePath")
    Call<ResponseBody> getRemotePath(@Query("type") String type, @Query("name") String name,
                                     @Query("md5") String md5);

    @GET("inner/upload/sign")
    Flowable<PicDataModel> getSign(@Query("remotePath") String remotePath);

    /**
     * This is a multipart upload: each MultipartBody.Part in the list becomes one part of the
     * request body. The caller must build each part with its own name and content.
     */
    @Multipart
    @POST("inner/upload")
    Call<ResponseBody> uploadImg(@Part List<MultipartBody.Part> imgs);

    @GET("common/sms/token")
    Flowable<TokenModel> fetchToken(@Query("phone") String phoneNumber);

    /**
     * The token field sits next to the same phone number that fetchToken takes to return a
     * TokenModel.
     */
    @FormUrlEncoded
    @POST("common/sms/sendValidation")
    Flowable<SmsModel> fetchSMS(@Field("phone") String phoneNumber, @Field("token") String token, @Field("target") String target);

    @FormUrlEncoded
    @POST("inner/uploadFileCos")
    Flowable<BaseModel> saveMd5(@Field("type") String type, @Field("access_url") String url,
                                @Field("md5") String md5);

    @FormUrlEncoded
    @POST("common/saveDeviceTokens")
    Flowable<BaseModel> uploadToken(@Field("luna_name") String deviceId,
                                                @Field("device_tokens") String deviceToken);


    @FormUrlEncoded
    @POST("login")
    Flowable<BaseModel> login(@Field("phone") String phoneNumber,
                                          @Field("password") String pwd);



    @FormUrlEncoded
    @POST("regist")
    Flowable<BaseModel> regist(@Field("phone") String phoneNumber,
                                           @Field("code") String code,
                                           @Field("password") String pwd);

    @FormUrlEncoded
    @POST("resetPassword")

    Flowable<BaseModel> resetPwd(@Field("phone") String phoneNumber,
                                             @Field("code") String code,
                                             @Field("password") String pwd);

    /**
     * The leading slash makes Retrofit resolve this path against the host root and drop any path
     * in the base URL, unlike the same path without a slash in the overload below. Every map entry
     * is sent as one form field.
     */
    @FormUrlEncoded
    @POST("/user/infoV2")
    Flowable<BaseModel> modifyUserInfo(@FieldMap HashMap<String, String> hashMap);


    /**
     * This overload sends only the nickname and head image fields.
     */
    @FormUrlEncoded
    @POST("user/infoV2")
    Flowable<BaseModel> modifyUserInfo(@Field("nick_name") String nickName,
                                       @Field("head_img") String headImg);

    @POST("logout")
    Flowable<BaseModel> logout();
    @GET("user/info")
    Flowable<UserInfoModel> userInfo();

    @GET("common/options/farmLabel")
    Flowable<FarmLabelModel> fetchFarmLabels(@QueryMap Map<String, String> map);

    @GET("farm/area")
    Flowable<SupportAreaModel> fetchAreas();

    @GET("farm/h5")
    Flowable<FarmModel> fetchFarms(@QueryMap Map<String, String> map);

    @GET("farm/h5/category")
    Flowable<CategoryModel> fetchFarmsByLabel(@QueryMap Map<String, String> map);

    @GET("farm/areaIds")
    Flowable<AreaModel> fetchZoneIds(@QueryMap Map<String, String> map);

    /**
     * This uses the same path as fetchFarmsByLabel but with fixed lat, lng, keyword and limit
     * parameters. The numbers are sent in their string form.
     */
    @GET("farm/h5/category")
    Flowable<CategoryModel> searchResult(@Query("lat") double lat, @Query("lng") double lng, @Query("keyword") String keyword, @Query("limit") int limit);

    @GET("farm/search/hotWords")
    Flowable<HotWordModel> fetchHotWords(@Query("zone_id") int zoneId);

    @GET("farm/merchant/{id}")
    Flowable<MerchantModel> merchant(@Path("id") String id);

    @GET("user/managerDetail/{id}")
    Flowable<ManagerModel> fetchManager(@Path("id") String id);

    @GET("common/version/latest")
    Flowable<VersionModel> fetchVersionInfo(@Query("type") String type);

    @GET("user/msg")
    Flowable<MessageModel> fetchMessage();

    /**
     * The boolean is sent as the text true or false. merchant_id is the same field name that
     * praise uses.
     */
    @FormUrlEncoded
    @POST("user/collection")
    Flowable<BaseModel> collect(@Field("merchant_id") String id, @Field("is_collect") boolean isFocus);

    /**
     * This is a paged list, and offset and limit are passed through as given.
     */
    @GET("user/collections")
    Flowable<FocusModel> getFocusList(@Query("offset") int offset, @Query("limit") int limit);

    @FormUrlEncoded
    @POST("user/praise")
    Flowable<BaseModel> praise(@Field("merchant_id") String id, @Field("is_praise") boolean isPraise, @Field("label_id") String labelId);

    @GET("user/list")
    Flowable<StoryModel> fetchStory(@QueryMap Map<String, String> options);

    @GET("user/detail")
    Flowable<ExperienceModel> experienceDetail(@Query("label_id") String id);

    @GET("farm/more/{id}")
    Flowable<TipModel> fetchMoreTips(@Path("id") String id);

    @FormUrlEncoded
    @POST("user/visit")
    Flowable<BaseModel> visit(@Field("label_id") String id);

    /**
     * An absolute URL overrides the base URL, so this request goes to that fixed host whether it
     * is called through getService or getLunaService. The presenters call it through getService
     * with the scene farmLabel.
     */
    @GET("https://luna.company.example/luna-web/common/options/{scene}")
    Flowable<OptionsModel> getOptions(@Path("scene") String scene);

}
