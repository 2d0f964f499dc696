/*
 * Builds one shared OkHttpClient and up to four Retrofit instances over it, all during class
 * initialization through the static instance. Every request passes an interceptor that rewrites
 * the host onto stored base URLs, adds app and device headers plus a signature, then inspects the
 * response to store a returned token and post EventBus events. Base URLs come from Hawk keys, with
 * LbCommon defaults when none are stored. updateUrl stores new hosts and rebuilds the first two
 * Retrofit instances, while setNewUrl only stores them, so they take effect through the
 * interceptor's per-request rewriting. LbCommon must be configured before this class is first
 * touched, because the constructor reads its timeouts, URLs and flags.
 */
package com.prinorio.lb_common.net;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import org.greenrobot.eventbus.EventBus;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.hawk.Hawk;
import com.xmlb.utils.XgucnUtil;
import com.prinorio.lb_common.LbCommon;
import com.prinorio.lb_common.eventbus.LcEvent;
import com.prinorio.lb_common.utils.DeviceIdUtils;
import com.prinorio.lb_common.utils.MD5Utils;
import com.prinorio.lb_common.utils.MacAddressUtils;
import com.prinorio.lb_common.utils.RomUtils;
import com.prinorio.lb_common.utils.emulator.EmulatorCheckUtil;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 文件描述：retrofit封装
 */
public class RetrofitFactory {
    /**
     * Shared by every Retrofit instance here, so the header interceptor runs for all of them;
     * assigned in the constructor.
     */
    public static OkHttpClient oc;
    public static Retrofit retrofit;
    public static Retrofit retrofit2;
    public static Retrofit retrofit3;
    public static Retrofit retrofit4;
    /**
     * Created during class initialization, so the first access to any static member here runs the
     * constructor and fills the other static fields.
     */
    public static RetrofitFactory instance = new RetrofitFactory();
    public static Gson gson;

    /**
     * 获取处理后地址
     */
    public static String getBaseUrl() {
        // A stored override wins; an absent or empty Hawk value falls back to the LbCommon
        // default.
        String newUrl = Hawk.get("host_update", "");
        return TextUtils.isEmpty(newUrl) ? LbCommon.INSTANCE.getBaseUrl() : newUrl;
    }

    public static String getBaseUrl2() {
        String newUrl2 = Hawk.get("host_update2", "");
        return TextUtils.isEmpty(newUrl2) ? LbCommon.INSTANCE.getBaseUrl2() : newUrl2;
    }

    public static String getBaseUrl3() {
        String newUrl3 = Hawk.get("host_update3", "");
        return TextUtils.isEmpty(newUrl3) ? LbCommon.INSTANCE.getBaseUrl3() : newUrl3;
    }

    /**
     * The constructor uses this to decide whether retrofit4 is built at all; an empty result
     * leaves it null.
     */
    public static String getBaseUrl4() {
        String newUrl4 = Hawk.get("host_update4", "");
        return TextUtils.isEmpty(newUrl4) ? LbCommon.INSTANCE.getBaseUrl4() : newUrl4;
    }

    /**
     * 保存新url
     */
    public static void setNewUrl(String newUrl0, String newUrl1) {
        // An empty argument keeps the currently effective host, so passing an empty string for one
        // line leaves that line unchanged.
        if (TextUtils.isEmpty(newUrl0)) {
            newUrl0 = getBaseUrl();
        }
        if (TextUtils.isEmpty(newUrl1)) {
            newUrl1 = getBaseUrl2();
        }
        // Only persists the hosts; existing Retrofit instances keep their base URLs, but the
        // interceptor reads these keys on every request, so host rewriting picks them up.
        Hawk.put("host_update", newUrl0);
        Hawk.put("host_update2", newUrl1);
    }

    /**
     * 更新Retrofit实例
     */
    private void update(String newUrl, String newUrl2) {
        // Rebuilds only lines one and two, reusing the shared client and Gson; Retrofit objects or
        // services obtained earlier keep their old base URL.
        retrofit = new Retrofit.Builder()
                .baseUrl(newUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(oc)
                .build();
        retrofit2 = new Retrofit.Builder()
                .baseUrl(newUrl2)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(oc)
                .build();
    }

    /**
     * 保存新url并重建Retrofit实例
     */
    public static void updateUrl(String newUrl, String newUrl2) {
        if (TextUtils.isEmpty(newUrl)) {
            newUrl = getBaseUrl();
        }
        if (TextUtils.isEmpty(newUrl2)) {
            newUrl2 = getBaseUrl2();
        }
        // Persisting before rebuilding keeps getBaseUrl, the interceptor and the new instances in
        // agreement.
        Hawk.put("host_update", newUrl);
        Hawk.put("host_update2", newUrl2);
        instance.update(newUrl, newUrl2);
    }

    public RetrofitFactory() {

        OkHttpClient.Builder build = new OkHttpClient.Builder();
        // OkHttp does not silently retry failed connections, so failures reach the caller.
        build.retryOnConnectionFailure(false);
        // Both a direct proxy and a selector that always answers NO_PROXY are set, so system proxy
        // settings are ignored for every URI.
        build.proxy(Proxy.NO_PROXY);
        build.proxySelector(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {

            }
        });
        // 设置超时
        build.connectTimeout(LbCommon.INSTANCE.getNetTimeOut(), TimeUnit.MILLISECONDS);
        // All three timeouts use the same LbCommon value, in milliseconds.
        build.readTimeout(LbCommon.INSTANCE.getNetTimeOut(), TimeUnit.MILLISECONDS);
        build.writeTimeout(LbCommon.INSTANCE.getNetTimeOut(), TimeUnit.MILLISECONDS);

        //公共请求头拦截器
        build.addInterceptor(chain -> {
            Request oldRequest = chain.request();
            String CODE = LbCommon.INSTANCE.getNetAppCode();
            String appStore = LbCommon.INSTANCE.getChannel();

            long time = System.currentTimeMillis();
            // The host is rewritten from the current Hawk values on each request; changeHost
            // returns null on failure, and the original URL is then kept.
            HttpUrl newUrl = changeHost(oldRequest, getBaseUrl(), getBaseUrl2());
            if (newUrl == null) {
                newUrl = oldRequest.url();
            }
            // These identifiers stay empty unless LbCommon allows device access; the oaid goes
            // into the signature either way, empty or not.
            String oaids = "";
            String androidId = "";
            String adressmac = "";
            if (LbCommon.INSTANCE.isAllowDevice()) {
                oaids = DeviceIdUtils.getOaid();
                androidId = DeviceIdUtils.getAndroidId(LbCommon.INSTANCE.getContext());
                adressmac = MacAddressUtils.getAdresseMAC(LbCommon.INSTANCE.getContext());
            }
            String servername = LbCommon.INSTANCE.getNetServerName();
            String UA = LbCommon.INSTANCE.getUa();
            String userid = LbCommon.INSTANCE.getUserId();
            String platformVersion = "" + LbCommon.INSTANCE.getVersion();
            // Signs with the literal "url" rather than the request URL, so the signature does not
            // vary by endpoint; the same time value is sent in the "time" header.
            String headSign = getHeaderSign("url", CODE, appStore, LbCommon.INSTANCE.getImei(), oaids, servername, UA, userid, platformVersion, time);
            // The "test" channel sends a fixed brand instead of the device's.
            String brand = !appStore.equals("test") ? Build.BRAND.toLowerCase() : "test";

            int emaulator = 0;
            if (LbCommon.INSTANCE.isAllowDevice()) {
                emaulator = EmulatorCheckUtil.getSingleInstance().readSysProperty(LbCommon.INSTANCE.getContext()) ? 1 : 0;
            }
            Request.Builder newRequest = oldRequest.newBuilder();
            newRequest.url(newUrl);
            // header() replaces any existing value of that name, so these override headers the
            // caller set.
            newRequest.header("Connection", "close");
            newRequest.header("appid", LbCommon.INSTANCE.getNetAppId());
            newRequest.header("appCode", CODE);
            newRequest.header("servername", servername);
            newRequest.header("version", platformVersion);
            newRequest.header("appStore", appStore);
            newRequest.header("brand", brand);
            newRequest.header("os", RomUtils.getRomInfo().getName() + " " + RomUtils.getRomInfo().getVersion());
            // osv -> 设备型号
            newRequest.header("osv", Build.MODEL);

            //sysVer -> 系统版本号（11等,，不带android）
            newRequest.header("sysVer", Build.VERSION.RELEASE);

            newRequest.header("imei", LbCommon.INSTANCE.getImei());
            newRequest.header("umid", LbCommon.INSTANCE.getUmId());
            newRequest.header("oaid", oaids);
            newRequest.header("android_id", androidId);
            newRequest.header("macAddr", adressmac);
            // Location is always sent empty here.
            newRequest.header("lat", "");
            newRequest.header("lng", "");
            newRequest.header("ua", UA);
            // Sends the token last stored from a response header; it is empty until a response has
            // supplied one.
            newRequest.header("token", Hawk.get("le_sdk_token", ""));
            newRequest.header("userid", userid);
            newRequest.header("time", "" + time);
            newRequest.header("nsSecret1", headSign);
            newRequest.header("os_version", "" + Build.VERSION.SDK_INT);//os_version, 安卓=设备的sdk版本号
            // 0=正常设备 1=模拟器
            newRequest.header("isEmulator", "" + emaulator);
            Request finalRequest = newRequest.build();
            // Later interceptors, including the logging one, see this rewritten and signed
            // request.
            Response finalResponse = chain.proceed(finalRequest);
            try {

                // Any code other than 200, including other 2xx codes, is reported, but the
                // response is still returned unchanged.
                if (finalResponse.code() != 200) {
                    // 响应码错误上报
                    EventBus.getDefault().post(new LcEvent("response_code_error", finalResponse.code() + ""));
                }
                // Any non-empty token header replaces the stored token, which the next request
                // then sends.
                if (!TextUtils.isEmpty(finalResponse.headers().get("token"))) {
                    Hawk.put("le_sdk_token", finalResponse.headers().get("token"));
                }
                // 读取完整响应体后复制一份解析，不消耗原响应
                BufferedSource source = finalResponse.body().source();
                // Buffers the whole body and reads a clone, so the caller's body still has every
                // byte; the full body is held in memory.
                source.request(Long.MAX_VALUE);
                Buffer clone = source.buffer().clone();
                String payload = clone.readString(StandardCharsets.UTF_8);
                // A body that is not a JSON object makes JSONObject throw, and the catch skips
                // only the event checks.
                if (!TextUtils.isEmpty(payload)) {
                    JSONObject o = new JSONObject(payload);
                    // On Android, getString turns a numeric status into text, so both 600 and
                    // "600" match.
                    if (o.has("status")) {
                        String status = o.getString("status");
                        if (status.equals("600")) {
                            String message = o.getString("message");
                            // Status 600 posts re_login with the server message; "version_update"
                            // posts low_version with the message as payload.
                            EventBus.getDefault().post(new LcEvent("re_login", message));
                        } else if (status.equals("version_update")) {
                            String code = o.getString("message");
                            EventBus.getDefault().post(new LcEvent("low_version", code));
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while inspecting the response only prints the trace; the response is
                // still returned.
                e.printStackTrace();
            }

            return finalResponse;
        });
        // Added after the header interceptor, so at BODY level it logs the final headers,
        // including the token and signature, and full bodies.
        if (LbCommon.INSTANCE.isShowLog()) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
                if (!TextUtils.isEmpty(message)) {
                    Log.e("okhttp", message);
                }
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            build.addInterceptor(httpLoggingInterceptor);
        }
        // 证书锁定
        try {
            // Pinning is optional; an exception from the getter is caught and the client is built
            // without pinning.
            if (LbCommon.INSTANCE.getCertificatePinner() != null) {
                build.certificatePinner(LbCommon.INSTANCE.getCertificatePinner());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        oc = build.build();
        // Lenient parsing accepts malformed JSON that strict Gson would reject.
        gson = new GsonBuilder().setLenient().create();

        // Lines one and two start from LbCommon defaults, not from stored overrides; the
        // interceptor still moves each request to the stored hosts.
        retrofit = new Retrofit.Builder()
                .baseUrl(LbCommon.INSTANCE.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(oc)
                .build();

        retrofit2 = new Retrofit.Builder()
                .baseUrl(LbCommon.INSTANCE.getBaseUrl2())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(oc)
                .build();
        // Line three does take the stored override, but only a request whose first host label
        // matches a host head gets rewritten.
        retrofit3 = new Retrofit.Builder()
                .baseUrl(getBaseUrl3())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(oc)
                .build();
        // retrofit4 exists only when a fourth URL is configured; otherwise getInstance4 returns
        // null.
        if (!TextUtils.isEmpty(getBaseUrl4())) {
            retrofit4 = new Retrofit.Builder()
                    .baseUrl(getBaseUrl4())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(oc)
                    .build();
        }
    }

    /**
     * Picks a target by comparing the request host's first label with the two '#'-separated labels
     * of LbCommon's host head; e.g. head "api#pay" and host "api.example.com" take scheme, host
     * and port from the first stored URL, while path and query stay.
     */
    private HttpUrl changeHost(Request oldRequest, String newUrl, String newUrl2) {
        HttpUrl finalUrl = null;
        try {
            // A head without '#' throws on index 1, which the catch turns into null, and the
            // interceptor then keeps the original URL.
            String[] hostHead = LbCommon.INSTANCE.getHostHead().split("#");
            String oldHost = hostHead[0].toLowerCase();
            String oldHost2 = hostHead[1].toLowerCase();
            // OkHttp hosts are already lowercase, so comparing them with the lowercased head
            // labels is case-insensitive.
            String oldHostParam = oldRequest.url().host().split("\\.")[0];
            if (oldHostParam.equals(oldHost)) {
                //如果是第一主机域名标识，则切换到第一主机
                HttpUrl.Builder builder = oldRequest.url().newBuilder();
                // The saved URL is taken whole (scheme, host and port, e.g. http://127.0.0.1:8080/).
                HttpUrl saved = HttpUrl.get(newUrl);
                builder.scheme(saved.scheme()).host(saved.host()).port(saved.port());
                finalUrl = builder.build();
            } else if (oldHostParam.equals("recruit.example")) {
                finalUrl = oldRequest.url();
            } else if (oldHostParam.equals(oldHost2)) {
                HttpUrl.Builder builder = oldRequest.url().newBuilder();
                HttpUrl saved = HttpUrl.get(newUrl2);
                builder.scheme(saved.scheme()).host(saved.host()).port(saved.port());
                finalUrl = builder.build();
            } else {
                // Hosts matching neither head pass through unchanged.
                finalUrl = oldRequest.url();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finalUrl = null;
        }
        return finalUrl;
    }

    /**
     * 第一线路
     */
    public static Retrofit getInstance() {
        // After updateUrl this returns the rebuilt instance; earlier callers keep the object they
        // got before.
        return retrofit;
    }

    /**
     * 第二线路
     */
    public static Retrofit getInstance2() {
        return retrofit2;
    }

    public static Retrofit getInstance3() {
        return retrofit3;
    }

    public static Retrofit getInstance4() {
        // Null when no fourth base URL was configured.
        return retrofit4;
    }

    /**
     * 获取网络请求头签名
     */
    public static String getHeaderSign(String url, long time) {
        String imei = LbCommon.INSTANCE.getImei();
        StringBuilder params = new StringBuilder();
        params.append("appCode").append(":").append(LbCommon.INSTANCE.getNetAppCode()).append("#");
        params.append("appStore").append(":").append(LbCommon.INSTANCE.getChannel()).append("#");
        params.append("imei").append(":").append(imei).append("#");
        params.append("oaid").append(":").append(DeviceIdUtils.getOaid()).append("#");
        params.append("servername").append(":").append(LbCommon.INSTANCE.getNetServerName()).append("#");
        params.append("ua").append(":").append(LbCommon.INSTANCE.getUa()).append("#");
        params.append("userid").append(":").append(LbCommon.INSTANCE.getUserId()).append("#");
        params.append("version").append(":").append(LbCommon.INSTANCE.getVersion());
        String s = XgucnUtil.getSign("ch1", url, params.toString(), time);
        Log.e("header_params", "url=" + url + "\n" + "params=" + params.toString() + "\n" + "time=" + time);
        return s;
    }

    /**
     * 按给定参数生成网络请求头签名
     */
    public static String getHeaderSign(String url, String appCode, String appStore, String imei, String oaid, String servername, String ua, String userid, String appVersion, long time) {
        // Field order is fixed, joined with '#', e.g. "appCode:A#appStore:B#imei:...#version:3"; a
        // change in order or separators changes the signature.
        String q = "appCode:" + appCode + "#appStore:" + appStore + "#imei:" + imei + "#oaid:" + oaid + "#servername:" + servername + "#ua:" + ua + "#userid:" + userid + "#version:" + appVersion;
        return XgucnUtil.getSign("ch1", url, q, time);
    }

    /**
     * 获取位置网络请求头签名
     */
    public static String getHeaderSign(String lat, String lng, long time) {
        String brand = !LbCommon.INSTANCE.getChannel().equals("test") ? Build.BRAND.toLowerCase() : "test";
        StringBuffer params = new StringBuffer();
        TreeMap<String, Object> maps = new TreeMap<>();
        maps.put("appid", "YOUR_APP_ID");
        maps.put("version", "" + LbCommon.INSTANCE.getVersion());
        maps.put("appStore", LbCommon.INSTANCE.getChannel());
        maps.put("brand", brand);
        maps.put("osv", Build.MODEL);
        maps.put("imei", LbCommon.INSTANCE.getImei());
        maps.put("macAddr", MacAddressUtils.getAdresseMAC(LbCommon.INSTANCE.getContext()));
        maps.put("os", RomUtils.getRomInfo().getName() + " " + RomUtils.getRomInfo().getVersion());
        maps.put("lat", lat);
        maps.put("lng", lng);
        maps.put("userid", LbCommon.INSTANCE.getUserId());
        maps.put("time", time);
        maps.put("appsecret", "YOUR_APP_SECRET");
        for (String key : maps.keySet()) {
            // Empty values drop their key entirely, e.g. empty lat and lng leave both out of the
            // hashed string.
            if (!TextUtils.isEmpty(maps.get(key).toString())) {
                params.append(key).append("=").append(maps.get(key)).append("&");
            }
        }
        // Removes the trailing '&'; the constant appid entry keeps params from ever being empty
        // here.
        return MD5Utils.md5(params.substring(0, params.length() - 1));
    }
}
