/*
 * Produces a stable per-device identifier. getDeviceId tries, in order, a cached OAID (API 29+),
 * the umId held by LbCommon, and an ID persisted in a hidden file. Failing those, it hashes IMEI
 * plus MAC (or a random UUID) and saves the result. The OAID is fetched asynchronously by
 * cacheOaid into Hawk under "le_sdk_oaid", so getOaid only returns it after an earlier call has
 * started that fetch and its callback has run.
 */
package com.prinorio.lb_common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umzid.ZIDManager;
import com.prinorio.lb_common.LbCommon;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceIdUtils {
    /**
     * Caches the ANDROID_ID for getAndroidId; it stays empty until that method first gets a
     * non-null value.
     */
    public static String androidId = "";

    public static final String DEVICES_FILE_NAME = ".DEVICES";
    public static final String CACHE_IMAGE_DIR = "xianyu/cache/devices";


    /**
     * Returns the ID file itself, not a directory: under external storage when mounted, otherwise
     * under the app's private files dir. Parent directories are created on demand, and mkdirs
     * failures are ignored.
     */
    public static File getDevicesDir(Context context) {
        File devicesFile;
        File fileDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCard = Environment.getExternalStorageDirectory();
            fileDir = new File(sdCard, CACHE_IMAGE_DIR);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            devicesFile = new File(fileDir, DEVICES_FILE_NAME);
        } else {
            File cacheDir = new File(context.getFilesDir(), CACHE_IMAGE_DIR);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            devicesFile = new File(cacheDir, DEVICES_FILE_NAME);
        }
        return devicesFile;
    }

    /**
     * Overwrites the whole file with the id as UTF-8; an IOException is only printed, so the
     * caller still gets no signal of failure.
     */
    public static void saveDeviceID(String id, Context context) {
        File devicesFile = getDevicesDir(context);
        FileOutputStream outStream;
        try {
            outStream = new FileOutputStream(devicesFile);
            Writer writer = new OutputStreamWriter(outStream, "UTF-8");
            writer.write(id);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing or unreadable, and "" when it exists but is empty;
     * getDeviceId treats both as "no saved ID".
     */
    public static String readDeviceID(Context context) {
        File devicesFile = getDevicesDir(context);
        StringBuffer sb = new StringBuffer();
        try {
            FileInputStream inStream = new FileInputStream(devicesFile);
            InputStreamReader inStreamReader = new InputStreamReader(inStream, "UTF-8");
            BufferedReader buffreader = new BufferedReader(inStreamReader);

            int ch;
            while ((ch = buffreader.read()) > -1) {
                sb.append((char) ch);
            }
            buffreader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    public static String getLocalMac(Context context) {
        String address = "";
        StringBuffer buff = new StringBuffer();
        try {
            // eth1 is tried before wlan0; if neither interface exists, "" is returned.
            NetworkInterface iF = NetworkInterface.getByName("eth1");
            if (iF == null) {
                iF = NetworkInterface.getByName("wlan0");
            }
            if (iF == null) {
                return address;
            }

            byte[] addr = iF.getHardwareAddress();
            // Each byte becomes two uppercase hex digits plus a colon, e.g. {0x0A, 0xFF} gives
            // "0A:FF:", then the trailing colon is removed to give "0A:FF".
            for (byte b : addr) {
                buff.append(String.format("%02X:", b));
            }
            if (buff.length() > 0) {
                buff.deleteCharAt(buff.length() - 1);
            }
            return buff.toString();
        } catch (SocketException e) {
            e.printStackTrace();
            return address;
        }
    }

    /**
     * 获取手机唯一标识符IMEI
     */
    @SuppressLint("MissingPermission")
    public static String getIMIEStatus(Context context) {
        TelephonyManager telephonyManager = null;
        String deviceid="";
        // Below API 29 the telephony device ID is read, with any exception (e.g. missing
        // permission) leaving "". From API 29 the OAID path is used instead.
        if (Build.VERSION.SDK_INT < 29) {
            try {
                telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceid=telephonyManager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            deviceid=getOaid();
        }
        return deviceid;
    }

    /**
     * Only acts on API 29+, and returns before the ID arrives; the result reaches Hawk later
     * through one of the callbacks.
     */
    public static void cacheOaid() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MSAOAIDUtil msaoaidUtil = new MSAOAIDUtil(new MSAOAIDUtil.OAIDListener() {
                    @Override
                    public void oaidGetSuccess(String oaid) {
                        // For the two listed channels, an OAID found in the known-bad list is
                        // replaced by the umId, unless the umId is empty, in which case the bad
                        // value is stored anyway.
                        if((LbCommon.INSTANCE.getChannel().equals("huawei")||LbCommon.INSTANCE.getChannel().equals("rongyao"))){
                            if(LbCommon.INSTANCE.getHwOaidErrorList().contains(oaid)){
                                String umIdStr=LbCommon.INSTANCE.getUmId();
                                if(!TextUtils.isEmpty(umIdStr)){
                                    oaid=umIdStr;
                                }
                            }
                        }
                        Hawk.put("le_sdk_oaid",oaid);
                    }
                    @Override
                    public void oaidGetFail(int code, String errorMsg) {
                        LbCommon.INSTANCE.showLog("msa error code = " + code + "  msg = " + errorMsg);
                        // The fallback waits 1000 ms, then asks the analytics SDK for the OAID and
                        // applies the same bad-value substitution before caching. The Handler
                        // binds to the looper of the thread running this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UMConfigure.getOaid(LbCommon.INSTANCE.getContext(), oaid -> {
                                    if((LbCommon.INSTANCE.getChannel().equals("huawei")||LbCommon.INSTANCE.getChannel().equals("rongyao"))){
                                        if(LbCommon.INSTANCE.getHwOaidErrorList().contains(oaid)){
                                            String umIdStr=LbCommon.INSTANCE.getUmId();
                                            if(!TextUtils.isEmpty(umIdStr)){
                                                oaid=umIdStr;
                                            }
                                        }
                                    }
                                    Hawk.put("le_sdk_oaid",oaid);
                                });
                            }
                        }, 1000);
                    }
                });
                msaoaidUtil.getDeviceIds(LbCommon.INSTANCE.getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getOaid(){
        // When device access is disallowed, "" is returned without reading the cache or starting a
        // fetch.
        if(!LbCommon.INSTANCE.isAllowDevice()){
            return "";
        }
        String oaidStr=Hawk.get("le_sdk_oaid", "");
        if(!TextUtils.isEmpty(oaidStr)){
            return oaidStr;
        }else{
            // On a cache miss this starts the async fetch and still returns "", so only later
            // calls can see the value.
            cacheOaid();
            return "";
        }
    }

    /**
     * Earlier sources short-circuit later ones. A file-saved hash is reused only when neither the
     * OAID nor the umId is available.
     */
    public static String getDeviceId(Context context) {
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String oaidStr=getOaid();
                if(!TextUtils.isEmpty(oaidStr)){
                    return oaidStr;
                }
            }
            String umId=LbCommon.INSTANCE.getUmId();
            if(!TextUtils.isEmpty(umId)){
                return umId;
            }
        }
        String preDeviceId = readDeviceID(context);
        if (preDeviceId != null && !"".equals(preDeviceId)) {
            return preDeviceId;
        }
        StringBuffer sb = new StringBuffer();
        try {
            // IMEI and colon-free MAC are concatenated; if both are empty, a hyphen-free random
            // UUID is used, so the input is never empty at hashing time.
            sb.append(getIMIEStatus(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sb.append(getLocalMac(context).replace(":", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sb.length() <= 0) {
                sb.append(UUID.randomUUID().toString().replace("-", ""));
        }
        // Keeps characters 8 to 23 of the 32-char lowercase MD5 hex, giving a 16-char ID, which is
        // persisted so later calls return it from the file.
        String md5Value = getMD5(sb.toString(), false).substring(8, 24);
        if (sb.length() > 0) {
            saveDeviceID(md5Value, context);
        }
        return md5Value;
    }

    public static String bytesToHex(byte[] bytes, boolean isUpper) {
        StringBuffer md5str = new StringBuffer();
        int digital;
        // A signed byte is mapped to 0..255 and padded to two digits, e.g. -1 becomes 255 and then
        // "ff", and 5 becomes "05".
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        if (isUpper) {
            return md5str.toString().toUpperCase();
        } else {
            return md5str.toString().toLowerCase();
        }
    }

    public static String getAndroidId(Context context) {
        // A null lookup leaves the field null, which TextUtils.isEmpty treats as empty, so the
        // next call queries Settings again.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // It becomes a header value, which must not be null.
        return androidId == null ? "" : androidId;
    }

    /**
     * Hashes the string's bytes in the platform default charset; any exception yields "", not a
     * hash.
     */
    public static String getMD5(String origin, boolean isupper) {
        MessageDigest md5 = null;
        String md5Value = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5Value = bytesToHex(md5.digest(origin.getBytes()), isupper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Value;
    }

    public static String getUmId(Context context){
        try{
            // When the returned JSON carries "hn", that value is used; otherwise the ZID is used.
            // Either way it gets a "umid" prefix. Any exception gives "".
            JSONObject zidInfo = ZIDManager.getInstance().a(context, new JSONObject());
            if(zidInfo.has("hn")){
                return "umid"+zidInfo.getString("hn");
            }else{
                return "umid"+ZIDManager.getInstance().getZID(context);
            }
        }catch (Exception e){
            return "";
        }
    }
}
