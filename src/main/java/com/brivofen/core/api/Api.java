package com.brivofen.core.api;

import com.brivofen.core.global.CoreApp;
import com.brivofen.core.global.CoreConst;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.UnsafeOkHttpClient;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class Api<T> {

    /**
     * Written by the second constructor when its URL came from preferences, and by subclasses in
     * resetRoot; the constructors build their clients from their own resolved URL, not from this
     * field.
     */
    public static String BASE_URL = "";

    /**
     * Content type shared by every transferBody overload, so all JSON bodies go out as UTF-8.
     */
    private final String MediaTypeJSON = "application/json; charset=utf-8";
    // 读写超时
    public static final int READ_TIME_OUT = 10000;
    /**
     * Both values are passed with TimeUnit.MILLISECONDS, so 10000 means ten seconds; the first and
     * third constructors use them.
     */
    public static final int CONNECT_TIME_OUT = 10000;

    // the second tlsVersions call replaces the first, leaving TLS 1.2 only
    ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_1)
            .tlsVersions(TlsVersion.TLS_1_2)
            .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
            .build();

    public static String HTTPS = "https://";

    /**
     * Set once by whichever constructor runs; it stays null when the runtime class's direct
     * superclass is not parameterized, and getApiService then returns null.
     */
    private T mApiService;

    /**
     * 子类必须要所有重写该方法，用于重置 {@code root_url}
     *
     * @param url
     */
    public abstract void resetRoot(String url);

    /**
     * Default client: retries on connection failure, ten-second timeouts, and the auth token read
     * from preferences on each request.
     */
    public Api(String baseUrl) {
        // An empty argument falls back to the stored host; if that is empty too,
        // IllegalArgumentException is thrown before any client is built.
        if (StringUtils.isEmpty(baseUrl)) {
            baseUrl = new SharePreferenceUtils(CoreApp.getInstance(), "APP_GLOBAL").getString("host", "");
            if (StringUtils.isEmpty(baseUrl))
                throw new IllegalArgumentException("baseUrl is not null");
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        // The token is read on every request rather than once at construction, so
                        // a token saved after login applies to later calls on an existing
                        // instance; when it is empty the header is left off.
                        String token = new SharePreferenceUtils(CoreApp.getInstance(),
                                "APP_GLOBAL").getString(CoreConst.PREFS_AUTH_TOKEN, "");
                        Request.Builder builder = chain.request().newBuilder();
                        if (!StringUtils.isEmpty(token))
                            builder.addHeader("X-Auth-Token", token);

                        return chain.proceed(builder.build());
                    }
                })
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .sslSocketFactory(UnsafeOkHttpClient.getSSLSocketFactory())
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });

        // Added after the header interceptor, so it logs the request as already changed; BASIC
        // level logs only the request and response lines, not headers or bodies.
        builder.addInterceptor(
                new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BASIC)
        );

        // Uses the original baseUrl in the kept branch, so its case is preserved; only the
        // comparison is lowercased.
        String url = baseUrl.toLowerCase().startsWith(HTTPS) ? baseUrl : HTTPS + baseUrl;
        // Limits connections to the single spec declared on this class, which keeps only the
        // listed AES-128-GCM cipher suites.
        builder.connectionSpecs(Collections.singletonList(spec));

        OkHttpClient okHttpClient = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl(url)
                .build();

        // For a subclass declared as extends Api<UpdateApi.Service>, this returns
        // Api<UpdateApi.Service>, trueType[0] is UpdateApi.Service, and Retrofit builds the proxy
        // for that interface.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
            mApiService = (T) retrofit.create((Class) trueType[0]);
        }
    }

    /**
     * @param baseUrl
     * @param connectTimeout 读取超时
     * @param readTimeout    连接超时
     */
    public Api(String baseUrl, int connectTimeout, int readTimeout) {
        // This variant also copies a URL taken from preferences into BASE_URL, turns connection
        // retries off and does not call connectionSpecs, so OkHttp's default specs apply.
        if (StringUtils.isEmpty(baseUrl)) {
            baseUrl = new SharePreferenceUtils(CoreApp.getInstance(), "APP_GLOBAL").getString("host", "");
            if (StringUtils.isEmpty(baseUrl))
                throw new IllegalArgumentException("baseUrl is not null");

            BASE_URL = baseUrl;
        }

        // With retries off, a failed connection reaches the subscriber as an error instead of
        // being retried inside OkHttp.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(false)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        String token = new SharePreferenceUtils(CoreApp.getInstance(),
                                "APP_GLOBAL").getString(CoreConst.PREFS_AUTH_TOKEN, "");
                        Request.Builder builder = chain.request().newBuilder();
                        if (!StringUtils.isEmpty(token))
                            builder.addHeader("X-Auth-Token", token);

                        return chain.proceed(builder.build());
                    }
                })
                .readTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .sslSocketFactory(UnsafeOkHttpClient.getSSLSocketFactory())
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });


        builder.addInterceptor(
                new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BASIC)
        );

        String url = baseUrl.toLowerCase().startsWith(HTTPS) ? baseUrl : HTTPS + baseUrl;

        // The client is built inline here because nothing else in this constructor needs a
        // reference to it.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .baseUrl(url)
                .build();

        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
            mApiService = (T) retrofit.create((Class) trueType[0]);
        }
    }

    /**
     * @param baseUrl
     * @param authToken
     * @param isUnlimitTimeout
     */
    public Api(String baseUrl, String authToken, boolean isUnlimitTimeout) {
        // Uses the authToken passed in, fixed for the life of this instance, instead of reading
        // preferences on each request; isUnlimitTimeout true passes 0, which OkHttp treats as no
        // timeout.
        if (StringUtils.isEmpty(baseUrl)) {
            baseUrl = new SharePreferenceUtils(CoreApp.getInstance(), "APP_GLOBAL").getString("host", "");
            if (StringUtils.isEmpty(baseUrl))
                throw new IllegalArgumentException("baseUrl is not null");
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request.Builder builder = chain.request().newBuilder();
                        // The parameter is captured by the anonymous interceptor, so it must stay
                        // effectively final; an empty token sends no header.
                        if (!StringUtils.isEmpty(authToken))
                            builder.addHeader("X-Auth-Token", authToken);

                        return chain.proceed(builder.build());
                    }
                })
                .readTimeout(isUnlimitTimeout ? 0 : READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(isUnlimitTimeout ? 0 : CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .sslSocketFactory(UnsafeOkHttpClient.getSSLSocketFactory())
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });

        builder.addInterceptor(
                new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BASIC));

        String url = baseUrl.toLowerCase().startsWith(HTTPS) ? baseUrl : HTTPS + baseUrl;
        builder.connectionSpecs(Collections.singletonList(spec));

        OkHttpClient okHttpClient = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl(url)
                .build();

        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
            mApiService = (T) retrofit.create((Class) trueType[0]);
        }
    }

    /**
     * 构建API工具类
     *
     * @param baseUrl
     * @param map              加入的请求头信息
     * @param isUnlimitTimeout
     */
    public Api(String baseUrl, Map<String, String> map, boolean isUnlimitTimeout) {
        // Adds caller-supplied headers on top of the preferences token; no timeouts are set here,
        // so OkHttp's defaults apply and isUnlimitTimeout has no effect in this constructor.
        if (StringUtils.isEmpty(baseUrl)) {
            baseUrl = new SharePreferenceUtils(CoreApp.getInstance(), "APP_GLOBAL").getString("host", "");
            if (StringUtils.isEmpty(baseUrl))
                throw new IllegalArgumentException("baseUrl is not null");
        }

        // Only the reference is kept, so changes the caller makes to the map later show up in
        // later requests.
        final Map<String, String> headerMap = map;
        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request.Builder builder = chain.request().newBuilder();
                        String token = new SharePreferenceUtils(CoreApp.getInstance(),
                                "APP_GLOBAL").getString(CoreConst.PREFS_AUTH_TOKEN, "");
                        if (!StringUtils.isEmpty(token))
                            builder.addHeader("X-Auth-Token", token);


                        // addHeader appends and does not replace, so a map key equal to
                        // X-Auth-Token adds a second header of that name. Values pass through
                        // encodeHeadInfo and keys do not; a null value makes encodeHeadInfo throw
                        // NullPointerException.
                        if (null != headerMap && headerMap.size() > 0) {
                            Iterator<Map.Entry<String, String>> iterator = headerMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                String key = entry.getKey();
                                String value = entry.getValue();
                                builder.addHeader(key, encodeHeadInfo(value));
                            }
                        }

                        return chain.proceed(builder.build());
                    }
                })
                .sslSocketFactory(UnsafeOkHttpClient.getSSLSocketFactory())
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });

        builder.addInterceptor(
                new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BASIC));

        String url = baseUrl.toLowerCase().startsWith(HTTPS) ? baseUrl : HTTPS + baseUrl;
        builder.connectionSpecs(Collections.singletonList(spec));

        OkHttpClient okHttpClient = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl(url)
                .build();

        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
            mApiService = (T) retrofit.create((Class) trueType[0]);
        }
    }

    // escapes characters outside printable ASCII as \\uXXXX so they are valid in headers
    private String encodeHeadInfo(String headInfo) {
        StringBuffer sb = new StringBuffer();
        int length = headInfo.length();
        for (int i = 0; i < length; i++) {
            char c = headInfo.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                // Java chars are 16-bit, so four hex digits always fit; a character outside the
                // BMP is written as two escapes, one for each surrogate half.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }


    /**
     * Returns the proxy built in the constructor, or null when reflection found no type argument.
     */
    public T getApiService() {
        return mApiService;
    }

    /**
     * Serializes the bean with Json2Bean and wraps the text as a JSON body; overload resolution
     * picks this only when the static type is neither String nor Map.
     */
    public RequestBody transferBody(Object obj) {

        return RequestBody.create(MediaType.parse(MediaTypeJSON), Json2Bean.toJsonFromBean(obj));
    }

    /**
     * The string is sent exactly as given, so it must already be JSON; it is not quoted again.
     */
    public RequestBody transferBody(String str) {
        return RequestBody.create(MediaType.parse(MediaTypeJSON), str);
    }

    /**
     * Java picks this more specific overload for Map arguments; it serializes the map and then
     * reuses the String overload.
     */
    public RequestBody transferBody(Map map) {
        return transferBody(Json2Bean.toJsonFromBean(map));
    }
}
