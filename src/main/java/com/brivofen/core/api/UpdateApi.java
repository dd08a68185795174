/*
 * Retrofit client for two endpoints: a version check sent as a GET with query parameters, and a
 * log upload sent as a form-encoded POST. The public methods build the parameter maps and call the
 * proxy that Api created from the Service type argument.
 */
package com.brivofen.core.api;

import com.brivofen.core.bean.UpdateEntity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class UpdateApi extends Api<UpdateApi.Service> {

    /**
     * Api builds the proxy for this interface by reflection, because it is the type argument of
     * the superclass.
     */
    interface Service {

        /**
         * A path with a leading slash is resolved by Retrofit from the host root, so any path
         * segments in the base URL are dropped for both endpoints.
         */
        @GET("/be/api/mobile/android-version")
        Observable<ResData<UpdateEntity>> update(@QueryMap Map<String, Object> paramenters);

        @FormUrlEncoded
        @POST("/be/api/pos-log/log")
        Observable<ResData<Object>> log(@FieldMap Map<String, Object> paramenters);
    }

    /**
     * Uses the single-argument Api constructor: preferences token read on each request, default
     * timeouts and retries on.
     */
    public UpdateApi(String baseUrl,String mToken) {
        super(baseUrl);
    }

    public Observable update(String businessId, String mPackage, int verCode, String verName) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("businessId", businessId);
        parameters.put("package", mPackage);
        parameters.put("verCode", verCode);
        parameters.put("verName", verName);
        // The type is always "android", whatever the caller passes.
        parameters.put("type", "android");
        return getApiService().update(parameters);
    }

    public Observable crashLogBody(int posId,String macAddress,String domainName,String content) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("posId", posId);
        // The MAC address is uppercased before sending; a null value throws NullPointerException
        // here.
        parameters.put("macAddress", macAddress.toUpperCase());
        parameters.put("domainName", domainName);
        parameters.put("content", content);
        return getApiService().log(parameters);
    }

    @Override
    public void resetRoot(String url) {
        BASE_URL = url;
    }
}
