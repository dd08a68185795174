/*
 * Sends account requests (login, account application, push-device registration, profile, business
 * and password updates, version check) to the server as Observables of ResData. Login, application
 * and push registration post form-encoded field maps. The profile, business, password and user
 * updates send JSON bodies built with transferBody, and the version check is a GET with an empty
 * query.
 */
package com.brivofen.api;

import com.brivofen.api.bean.UserProfile;
import com.brivofen.api.data.SimpleData;
import com.brivofen.core.api.Api;
import com.brivofen.core.api.ResData;
import com.brivofen.core.bean.UpdateEntity;
import com.brivofen.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Binds UserService to the Api base class, which provides getApiService and transferBody.
 */
public class UserApi extends Api<UserApi.UserService> {

    interface UserService {
        @FormUrlEncoded
        @POST("/be/api/user/login")
        Observable<ResData<UserProfile>> login(@FieldMap Map<String, Object> params);

        /**
         * This path and the version check sit outside the /be/api prefix used by the other
         * endpoints.
         */
        @FormUrlEncoded
        @POST("/apply.php")
        Observable<ResData<SimpleData>> applyForAccount(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("/be/api/app/2/seller/umeng-push/register/android")
        Observable<ResData<Object>> registerPushDevice(@FieldMap Map<String, Object> params);

        @PUT("/be/api/my/profile")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<UserProfile>> updateProfile(@Body RequestBody requestBody);

        @PUT("/be/api/my/business")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<SimpleData>> updateBusiness(@Body RequestBody requestBody);

        @PUT("/be/api/my/password")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<UserProfile>> changePassword(@Body RequestBody requestBody);

        @PUT("/be/api/user")
        @Headers({"Content-Type: application/json","Accept: application/json"})
        Observable<ResData<UserProfile>> updateUser(@Body RequestBody requestBody);

        @GET("/version/zhaohuo.php")
        Observable<ResData<UpdateEntity>> checkVersion(@QueryMap Map<String, Object> map);
    }

    /**
     * Passes a single base URL to the Api constructor.
     */
    public UserApi(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Passes the root URL, a second post host and the flag true to the three-argument Api
     * constructor.
     */
    public UserApi(String rootUrl, String postHost) {
        super(rootUrl, postHost, true);
    }

    /**
     * Only BASE_URL is replaced; nothing else on this object changes.
     */
    @Override
    public void resetRoot(String url) {
        BASE_URL = url;
    }

    /**
     * 登录
     *
     * @param username
     * @param password
     * @return
     */
    public Observable login(String username, String password) {
        // Username and password go as form fields, not JSON, matching the @FormUrlEncoded login
        // endpoint.
        Map<String, Object> params = new HashMap();
        params.put("username", username);
        params.put("password", password);

        return this.getApiService().login(params);
    }

    /**
     * 申请账号
     *
     * @return
     */
    public Observable applyForAccount(String company,
                                      String name,
                                      String phone,
                                      String wechat) {
        // All four applicant fields are sent even when null or empty; nothing here checks them.
        Map<String, Object> params = new HashMap();
        params.put("company", company);
        params.put("name", name);
        params.put("phone", phone);
        params.put("wechat", wechat);

        return this.getApiService().applyForAccount(params);
    }

    /**
     * 设置推送的token
     *
     * @param deviceToken
     * @param unitType
     * @return
     */
    public Observable registerPushDevice(String deviceToken, String unitType) {
        // The device token and unitType come from the caller; the os field is always the fixed
        // value "android".
        Map<String, Object> params = new HashMap();
        params.put("deviceToken", deviceToken);
        params.put("unitType", unitType);
        params.put("os", "android");

        return this.getApiService().registerPushDevice(params);
    }

    /**
     * 更新用户信息
     *
     * @param user
     * @return
     */
    public Observable updateUserProfile(UserProfile user) {
        // id is always sent; cellphone only when non-empty and avatarId only when positive, so
        // unset fields are left out of the PUT /user body.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", user.id);
        if (!StringUtils.isEmpty(user.cellphone)) {
            params.put("cellphone", user.cellphone);
        }
        if (user.avatarId > 0) {
            params.put("avatarId", user.avatarId);
        }

        return this.getApiService().updateUser(transferBody(params));
    }

    /**
     * 修改当前业务
     *
     * @param businessId
     * @return
     */
    public Observable updateBusiness(long businessId) {
        // Body is {businessId} sent with PUT to switch the current business.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("businessId", businessId);
        return this.getApiService().updateBusiness(transferBody(params));
    }

    /**
     * 更新用户信息
     *
     * @param user
     * @return
     */
    public Observable updateProfile(UserProfile user) {
        // Only avatarId is sent, and only when positive; with avatarId 0 the PUT carries an empty
        // JSON map.
        Map<String, Object> params = new HashMap<String, Object>();
        if (user.avatarId > 0){
            params.put("avatarId", user.avatarId);
        }
        return this.getApiService().updateProfile(transferBody(params));
    }

    /**
     * 修改自己的密码
     *
     * @param password
     * @param newPassword
     * @return
     */
    public Observable changePassword(String password, String newPassword) {
        // Both the current and the new password are sent in one JSON body.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("password", password);
        params.put("newPassword", newPassword);
        return this.getApiService().changePassword(transferBody(params));
    }

    /**
     * 获取最新版本信息
     * @return
     */
    public Observable checkVersion() {
        // Sends no query parameters; the map exists only to fill the @QueryMap argument.
        Map<String, Object> params = new HashMap<String, Object>();
        return this.getApiService().checkVersion(params);
    }
}
