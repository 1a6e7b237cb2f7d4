/*
 * Static helpers for the SDK: version-number comparison, directory and file creation under the
 * app's private files area, DES encryption keyed by a per-install UUID, dp/sp-to-pixel conversion,
 * Wi-Fi and mobile IP lookup, fixed GMT+8 date formatting, error-code checks and file-name
 * cleanup. The path and DES helpers read from the SMBCloudSDKContext.INSTANCE singleton, so that
 * object must hold a context and key before they are called. The UUID is persisted through
 * SMBCloudSDKStorageUtil, and the UUID-based DES methods derive their key from it.
 */
package com.jaltatia.smbdeveplatsdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext;

import java.io.File;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import kotlin.text.Charsets;

public class SMBCloudSDKCommonUtils {

    public static int compareToVersion(String version1, String version2) {
        // Compares part by part, so 1.10 is above 1.9; a missing part counts as 0.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // Each part is parsed as a BigDecimal, so a non-numeric part such as "1a" throws
            // NumberFormatException. BigDecimal.compareTo yields only -1, 0 or 1, which
            // compareToVersions depends on.
            int result = new BigDecimal(i < parts1.length ? parts1[i] : "0").compareTo(new BigDecimal(i < parts2.length ? parts2[i] : "0"));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * 判断versions中是否有版本号大于传入的版本号
     * @param versions 版本号列表
     * @param compareVersion 版本号
     * @return versions中任一版本号大于compareVersion时返回1，否则有相等时返回0，否则返回-1
     */
    public static int compareToVersions(List<String> versions, String compareVersion) {
        // An empty list keeps -1. For example, ["1.2", "2.0"] against "2.0" gives -1 then 0, so
        // the result is 0, while any 1 returns at once.
        int ret = -1;
        for (String version:versions) {
            int result = compareToVersion(version, compareVersion);
            if (result == 1) {
                return 1;
            }
            if (result == 0) {
                ret = 0;
            }
        }
        return ret;
    }

    public static boolean createDir(String dirPath) {
        File directory = new File(dirPath);
        if (directory.exists()) {
            return true;
        }
        return directory.mkdirs();
    }

    public static boolean createFileIfNotExist(String dirPath, String filePath) {
        // The result of createDir is ignored; if the directory could not be made, createNewFile
        // below throws, the exception is printed and false is returned.
        createDir(dirPath);
        File file = new File(dirPath, filePath);
        boolean isCreated = file.exists();
        if (!isCreated) {
            try {
                isCreated = file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCreated;
    }

    private static String desDecryptWithKey(String data, String desKey) {
        try {
            String appDesKey = SMBCloudSDKContext.INSTANCE.getDesKeyNative();
            StringBuilder keyBuffer = new StringBuilder(desKey);
            // A key shorter than 8 characters is padded with copies of the app key; DESKeySpec
            // then reads only the first 8 bytes. The UUID-derived key is a Base64 string longer
            // than 8, so for it the loop does not run.
            while (keyBuffer.length() < 8) {
                keyBuffer.append(appDesKey);
            }
            appDesKey = keyBuffer.toString();
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            DESKeySpec keySpec = new DESKeySpec(appDesKey.getBytes());
            SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // Input is Base64 text, and the plain bytes are read as UTF-8.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeySpecException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Reached only after a caught crypto failure, which hands back the input unchanged, so
        // callers cannot tell a failed decrypt from a result.
        return data;
    }

    private static String desEncryptWithKey(String data, String desKey) {
        try {
            String appDesKey = SMBCloudSDKContext.INSTANCE.getDesKeyNative();
            StringBuilder keyBuffer = new StringBuilder(desKey);
            while (keyBuffer.length() < 8) {
                keyBuffer.append(appDesKey);
            }
            appDesKey = keyBuffer.toString();
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            DESKeySpec keySpec = new DESKeySpec(appDesKey.getBytes());
            SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // Plain text is turned into bytes with the platform default charset, while the decrypt
            // side reads UTF-8, so the two match only where those charsets agree.
            return new String(Base64.encode(cipher.doFinal(data.getBytes()), Base64.DEFAULT), Charsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeySpecException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // On any caught crypto failure the plain input is returned as if it were encrypted output.
        return data;
    }

    public static String desDecryptWithUUID(String decryptData) {
        String appDesKey = SMBCloudSDKContext.INSTANCE.getDesKeyNative();
        // The key is the UUID encrypted with the app key. If the stored UUID changes, data
        // encrypted earlier will not decode back to its original text.
        String key = SMBCloudSDKCommonUtils.desEncryptWithKey(SMBCloudSDKCommonUtils.getUUID(), appDesKey);
        return desDecryptWithKey(decryptData, key);
    }

    public static String desEncryptWithUUID(String encryptData) {
        String appDesKey = SMBCloudSDKContext.INSTANCE.getDesKeyNative();
        String key = SMBCloudSDKCommonUtils.desEncryptWithKey(SMBCloudSDKCommonUtils.getUUID(), appDesKey);
        return desEncryptWithKey(encryptData, key);
    }

    public static int dp2px(float dpVal, Context context) {
        // Truncates toward zero, unlike the two overloads below, which round.
        return (int) TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }

    public static int dp2px(int dpVal) {
        // Adding 0.5 before the cast rounds to nearest: density 2.75 and 10 dp give 27.5 + 0.5 =
        // 28.
        return (int) (Resources.getSystem().getDisplayMetrics().density * dpVal + 0.5f);
    }

    public static int dp2px(float dpVal) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5);
    }

    public static String getCurrentCoverRootDir() {

        String currentCoverRootDir = getInternalRootPath() + File.separator + "PreviewCover";
        // Called on every request so the folder exists before use; a failed mkdirs is not
        // reported.
        createDir(currentCoverRootDir);
        return currentCoverRootDir;
    }

    public static String getFormatDateString(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // The zone is fixed at GMT+8 whatever the device zone, so time 0 formats as "19700101".
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(time);
    }

    public static String getGateWay(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
        if (dhcpInfo != null) {
            // DhcpInfo.gateway holds the address low byte first, which intToIp reads in that
            // order.
            return intToIp(dhcpInfo.gateway);
        }
        return "192.168.191.1";
    }

    public static String getIPAddress(Context context) {
        NetworkInfo info = null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            info = cm.getActiveNetworkInfo();
        }

        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    // apn网络，
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                //wifi网络
                WifiManager wifiMgr = (WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

                // Any network type other than mobile or Wi-Fi, or no connected network, falls
                // through to null.
                return intToIp(wifiInfo.getIpAddress());
            }
        }
        return null;
    }

    public static String getInternalRootPath() {
        // Relies on the context held by SMBCloudSDKContext.INSTANCE; the SMBCloudSDK folder itself
        // is not created here.
        return SMBCloudSDKContext.INSTANCE.getContext().getFilesDir().getAbsolutePath() + File.separator + "SMBCloudSDK";
    }

    //获取屏幕尺寸
    public static int[] getScreenSize() {
        // System resources describe the whole display, not the app's window or its own
        // configuration.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static SimpleDateFormat getSimpleDateFormatInGMT8(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUUID() {
        // First call generates and stores a random UUID; later calls reuse it until storage is
        // cleared.
        String uuid = SMBCloudSDKStorageUtil.getString("uuid", "");
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SMBCloudSDKStorageUtil.putString("uuid", uuid);
        }
        return uuid;
    }

    public static boolean isDeviceUnactivited(int errorCode) {
        return errorCode == SMBCloudSDKConstants.DefaultError.IPC_EC_DEVICE_UNACTIVITED;
    }

    //判断当前是否为横屏
    public static boolean isLandscape() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPasswordInvalid(int errorCode) {
        return errorCode == SMBCloudSDKConstants.DefaultError.TPWCOMM_EC_DEVICE_PASSWORD_INVALID ||
                errorCode == SMBCloudSDKConstants.DefaultError.TPWCOMM_EC_UNAUTH ||
                errorCode == SMBCloudSDKConstants.DefaultError.TPWCOMM_EC_DEVICE_UNAUTH;
    }

    public static boolean isTPQrCodeValid(String serialNumber) {
        // Only length and prefix are checked: "TP1" plus 20 more characters, or "TP2" plus 21. A
        // null argument throws.
        return (serialNumber.length() == 23 && serialNumber.startsWith("TP1")) ||
                (serialNumber.length() == 24 && serialNumber.startsWith("TP2"));
    }

    private static String intToIp(int ip) {
        StringBuilder builder = new StringBuilder();
        builder.append(ip & 0xff).append(".");
        builder.append((ip >> 8) & 0xff).append(".");
        builder.append((ip >> 16) & 0xff).append(".");
        builder.append((ip >> 24) & 0xff);
        return builder.toString();
    }

    public static int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, spVal, Resources.getSystem().getDisplayMetrics());
    }

    public static String toValidFileName(String details) {
        // Nine characters are each replaced: backslash, slash, colon, asterisk, question mark,
        // double quote, less-than, greater-than and pipe.
        String regTag = "\\/:*?\"<>|";
        for (int i = 0; i < regTag.length(); i++) {
            if (details.contains(String.valueOf(regTag.charAt(i)))) {
                // Pattern.quote is needed because characters such as * ? | and backslash are regex
                // operators; for example "a/b:c" becomes "a_b_c".
                details = details.replaceAll(Pattern.quote(String.valueOf(regTag.charAt(i))), "_");
            }
        }
        return details;
    }

}
