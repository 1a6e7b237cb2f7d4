/*
 * Answers every native request of SMBCloudSDKContext in plain Java through Robolectric, so no call
 * leaves the JVM as the native library's calls do. The answers come from site and cloud state held
 * in static fields, which every instance shares. Each listener is called on the caller's thread
 * before the method returns. The helpers at the top (dev, code, lanCam, bind, page, copy) map a
 * request's QR code, MAC and channel onto that state. Callers get Gson copies of the stored beans,
 * not the stored beans themselves.
 */
package shadow.tplink;

import static com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext.*;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants.DefaultError;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants.DeviceAddConstants;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants.DeviceType;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants.DeviceStorageConstants.SdStatusStr;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants.ManualMsgAlarm.ManualMsgAlarmLightType;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants.ManualMsgAlarm.ManualMsgAlarmType;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants.MotionCtrlDirection;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants.Playback;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants.RegionDeviceType;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants.SpeakerOutputDeviceType;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKConstants.Versions;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext;
import com.jaltatia.smbdeveplatsdk.bean.*;
import com.jaltatia.smbdeveplatsdk.constant.TalkMode;
import com.jaltatia.smbdeveplatsdk.util.SMBCloudSDKCommonUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;

/**
 * Stand-in for the cloud and camera side of the TP-Link SDK's native library libsmbdeveplatsdk
 * (the external funs of SMBCloudSDKContext), which cannot be had. A plain site and cloud kept for
 * the run: cameras join the local network by smart config or soft AP, are activated, logged into
 * and bound to the account; bound devices keep what later requests set on them (settings, PTZ
 * position and presets, regions, NVR channels). Each request is answered from its own input and
 * that state, through the listener it is given; requests that only return an error code answer
 * by the return value alone, as their callers take it. A device the account has not bound is
 * answered with EC_DEVICE_NOT_FOUND, a feature the plain camera (an IPC, or an NVR's channel)
 * lacks with EC_NOT_SUPPORTED. Each init of the SDK starts an empty site and cloud.
 * Stream URLs read smbcloud://QR/CHANNEL/STREAMTYPE?resolution=R.
 */
@Implements(SMBCloudSDKContext.class)
public class ShadowSMBCloudSDKContext {

    /** A camera or NVR on the local network: type is DeviceType.TYPE_IPC or TYPE_NVR. */
    static final class Cam {
        String ip, apIp, qr, mac, user = "", pwd = "";
        int port = 80, type, status = -1;
        boolean activated;
    }

    /** A bound device, or a channel of a bound NVR, with what requests set on it. */
    static final class Dev {
        SMBCloudSDKDeviceBean bean;
        final TreeMap<Integer, Dev> channels = new TreeMap<>();
        SMBCloudSDKSpeakerConfig speaker = new SMBCloudSDKSpeakerConfig(0, false, 50, SpeakerOutputDeviceType.AUTO);
        SMBCloudSDKMicrophoneConfig mic = new SMBCloudSDKMicrophoneConfig(0, false, 50, false, false);
        SMBCloudSDKOsdInfo osd = new SMBCloudSDKOsdInfo();
        SMBCloudSDKSdCardInfo sd = new SMBCloudSDKSdCardInfo(1, SdStatusStr.SD_CARD_STATUS_UNFORMATTED, 32L << 30, 0);
        boolean mask, blink, loop = true;
        int flip, rotate, x, y, zoom = 1;
        final TreeMap<Integer, int[]> presets = new TreeMap<>();
        final Map<Integer, String> presetNames = new HashMap<>();
    }

    static final long HOUR = 3600_000L;
    /** The plain PTZ camera's travel: pan, tilt and zoom limits. */
    static final int X = 180, Y = 45, ZOOM = 4, PRESETS = 8, NVR_CHANNELS = 8;
    static final int[] DX = {0, 1, 1, 0, -1, -1, -1, 0, 1}, DY = {0, 0, -1, -1, -1, 0, 1, 1, 1};
    static final String[] STREAMS = {"minor", "main", "third"}, SIZES = {"640*360", "1920*1080", "1280*720"};
    static final Gson GSON = new Gson();

    static final List<Cam> lan = new ArrayList<>();
    /** Wi-Fi networks that earlier requests named, with their passwords. */
    static final Map<String, String> wifi = new LinkedHashMap<>();
    static final Map<String, Dev> devices = new LinkedHashMap<>();
    static final Map<String, SMBCloudSDKRegionBean> regions = new LinkedHashMap<>();
    static String ak = "", coverDir = "";
    static int seq;

    /** The site and the cloud start empty when the SDK starts, as each run of the app does. */
    @Implementation
    protected void initPipeManager(String uuid, String version, String clientType, String systemVersion, String model) {
        lan.clear();
        wifi.clear();
        devices.clear();
        regions.clear();
        ak = coverDir = "";
        seq = 0;
    }

    @SuppressWarnings("unchecked")
    static <T> T copy(T o) {
        return (T) GSON.fromJson(GSON.toJson(o), o.getClass());
    }

    static <T> ArrayList<T> page(List<T> all, int start, int end) {
        return new ArrayList<>(all.subList(Math.min(Math.max(start, 0), all.size()), Math.min(Math.max(end, start), all.size())));
    }

    /** A MAC address made from a seed, e.g. a QR code, as the device's identity. */
    static String mac(String seed) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
            return String.format("%02X-%02X-%02X-%02X-%02X-%02X", h[0] & 0xFC, h[1], h[2], h[3], h[4], h[5]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String subnet(String ip) {
        return ip.substring(0, ip.lastIndexOf('.') + 1);
    }

    static Cam lanCam(String ip, String mac, String qr) {
        for (Cam c : lan) {
            if (ip != null && (ip.equals(c.ip) || ip.equals(c.apIp)) || c.mac.equals(mac) || c.qr.equals(qr)) return c;
        }
        return null;
    }

    /**
     * The bound device named by QR code, or by MAC when the QR code is empty; for an NVR a
     * channel id above 0 names its channel. Null when the account has no such device.
     */
    static Dev dev(String qr, String mac, int channelId) {
        for (Dev d : devices.values()) {
            if (qr.isEmpty() ? d.bean.getMac().equals(mac) : d.bean.getQrCode().equals(qr)) {
                return d.bean.isNVR() && channelId > 0 ? d.channels.get(channelId) : d;
            }
        }
        return null;
    }

    /** EC_OK for a camera (an IPC or a channel), else why the request cannot be served. */
    static int code(Dev d) {
        return d == null ? EC_DEVICE_NOT_FOUND : d.bean.isNVR() ? EC_NOT_SUPPORTED : EC_OK;
    }

    static SMBCloudSDKDeviceBean bean(Cam c, String qr, int type, String mac) {
        boolean nvr = type == DeviceType.TYPE_NVR;
        return new SMBCloudSDKDeviceBean(qr, qr, nvr ? RegionDeviceType.VMS_DEVICE_TYPE_NVR : RegionDeviceType.VMS_DEVICE_TYPE_IPC, SMBCloudSDKConstants.DeviceStatusType.Online, 0, 0, nvr ? "TL-NVR" : "TL-IPC",
                c == null ? "" : c.ip, mac, "", "", -1, "", "", "", "", "1.0.0", "1.0");
    }

    /** The camera's recordings: one timing video (type 1) per hour, from from to to, up to now. */
    static ArrayList<PlaybackEvent> recordings(long from, long to) {
        ArrayList<PlaybackEvent> r = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (long t = from - Math.floorMod(from, HOUR); t < Math.min(to, now); t += HOUR) {
            r.add(new PlaybackEvent(t, Math.min(t + HOUR, now), new ArrayList<>(List.of(Playback.PLAYBACK_VIDEO_TYPE_TIMING))));
        }
        return r;
    }

    static int userId() {
        return ak.hashCode() & 0x7fffffff;
    }

    static List<Dev> all() {
        List<Dev> r = new ArrayList<>();
        for (Dev d : devices.values()) {
            r.add(d);
            r.addAll(d.channels.values());
        }
        return r;
    }

    // Start, account and local network

    @Implementation
    protected void setAKSKNative(String ak, String sk, String terminalId) {
        ShadowSMBCloudSDKContext.ak = ak;
    }

    @Implementation
    protected int setAccessTokenNative(String accessToken) {
        return accessToken.isEmpty() ? EC_GENERAL : EC_OK;
    }

    @Implementation
    protected int devReqDiscoverNative(String ip, ArrayList<DeviceBeanFromOnvif> devs) {
        for (Cam c : lan) {
            if (c.ip != null && subnet(c.ip).equals(subnet(ip))) devs.add(new DeviceBeanFromOnvif(c.ip, c.port, c.mac, c.type, c.activated));
        }
        return EC_OK;
    }

    /** Only a camera with a TP-Link QR code hears the broadcast; it joins ssid on ip's network. */
    @Implementation
    protected void requestSmartConfigDeviceNative$crm_android(String qrcode, String ssid, String pwd, int timeOut, String ip, SmartConfigCallback callback) {
        if (!SMBCloudSDKCommonUtils.isTPQrCodeValid(qrcode)) {
            callback.onCallback(EC_TIMEOUT, null);
            return;
        }
        Cam c = lanCam(null, "", qrcode);
        if (c == null) {
            lan.add(c = new Cam());
            c.qr = qrcode;
            c.mac = mac(qrcode);
        }
        wifi.put(ssid, pwd);
        c.ip = subnet(ip) + (100 + lan.indexOf(c));
        c.status = DeviceAddConstants.IPC_ONBOARD_CONNECT_STATUS_CONNECTTED;
        callback.onCallback(EC_OK, new DeviceBeanFromOnvif(c.ip, c.port, c.mac, c.type, c.activated));
    }

    @Implementation
    protected void reqStopSmartConfigNative() {
        // Smart config answers at once, so nothing is left to stop.
    }

    @Implementation
    protected DevLoginResponse reqAddDeviceByIPNative$crm_android(String ip, int port, String userName, String newPwd, ErrorCodeCallback listener) {
        Cam c = lanCam(ip, "", "");
        int e = login(c, userName, newPwd);
        return new DevLoginResponse(e, e == EC_OK ? c.qr : "");
    }

    static int login(Cam c, String user, String pwd) {
        return c == null ? EC_DEVICE_NOT_FOUND : !c.activated ? DefaultError.IPC_EC_DEVICE_UNACTIVITED
                : c.user.equals(user) && c.pwd.equals(pwd) ? EC_OK : DefaultError.TPWCOMM_EC_DEVICE_PASSWORD_INVALID;
    }

    /** Activation sets the password a new (or reset) camera has none of; oldPwd must match. */
    @Implementation
    protected int devReqActivateNative$crm_android(String ip, int deviceType, String userName, int port, String oldPwd, String newPwd) {
        Cam c = lanCam(ip, "", "");
        if (c == null) return EC_DEVICE_NOT_FOUND;
        if (!c.pwd.equals(oldPwd)) return DefaultError.TPWCOMM_EC_DEVICE_PASSWORD_INVALID;
        c.user = userName;
        c.pwd = newPwd;
        c.activated = true;
        return EC_OK;
    }

    /** The camera whose access point the phone joined sees the networks named so far. */
    @Implementation
    protected int getScannedWifiListNative$crm_android(ArrayList<TPWOnboardWifiInfo> devs, String ip, int port) {
        for (Map.Entry<String, String> w : wifi.entrySet()) {
            devs.add(new TPWOnboardWifiInfo(w.getKey(), w.getValue().isEmpty() ? 0 : 1, -50));
        }
        return EC_OK;
    }

    @Implementation
    protected SoftApConnectStatus onboardReqQueryConnectStatusNative$crm_android(String ip, int port) {
        Cam c = lanCam(ip, "", "");
        return c == null ? new SoftApConnectStatus(EC_DEVICE_NOT_FOUND, -1) : new SoftApConnectStatus(EC_OK, c.status);
    }

    /**
     * The camera at the access point ip (its QR code and MAC made from that address) joins the
     * network, unless the network is known with another password (connect status -2).
     */
    @Implementation
    protected DeviceBeanForOnboarding onboardReqSendWifiInfoNative$crm_android(String ip, int deviceType, int port, TPWifiScanResult wifiInfo) {
        Cam c = lanCam(ip, "", "");
        if (c == null) {
            lan.add(c = new Cam());
            c.apIp = ip;
            c.mac = mac(ip + ":" + port);
            c.qr = "TP1" + c.mac.replace("-", "") + "00000000";
            c.type = deviceType;
        }
        String known = wifi.putIfAbsent(wifiInfo.getSsid(), wifiInfo.getPassword());
        c.status = known == null || known.equals(wifiInfo.getPassword())
                ? DeviceAddConstants.IPC_ONBOARD_CONNECT_STATUS_CONNECTTED : DeviceAddConstants.IPC_ONBOARD_CONNECT_STATUS_FAIL_AUTH;
        if (c.status == DeviceAddConstants.IPC_ONBOARD_CONNECT_STATUS_CONNECTTED) {
            String own = SMBCloudSDKCommonUtils.getIPAddress(SMBCloudSDKContext.INSTANCE.getContext());
            c.ip = subnet(own == null ? ip : own) + (100 + lan.indexOf(c));
        }
        return new DeviceBeanForOnboarding(EC_OK, c.qr, c.mac);
    }

    /**
     * The sound a camera decodes its network from: each half byte of version, broadcast, ssid,
     * password and QR code as a 40 ms tone, 16 kHz 16-bit mono PCM, little-endian.
     */
    @Implementation
    protected byte[] reqGenerateAudioWifiConfigVoiceNative(int version, String ssid, String pwd, String qrcode, int broadcast, boolean useNewSonicWave) {
        byte[] data = (version + "\n" + broadcast + "\n" + ssid + "\n" + pwd + "\n" + qrcode).getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(data.length * 2 * 640 * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (byte v : data) {
            for (int nibble : new int[]{v >> 4 & 15, v & 15}) {
                double f = (useNewSonicWave ? 4000 : 1000) + nibble * 200;
                for (int i = 0; i < 640; i++) b.putShort((short) (Math.sin(2 * Math.PI * f * i / 16000) * 12000));
            }
        }
        return b.array();
    }

    // Binding

    /**
     * Any TP-Link QR code names a device the cloud knows; one on the local network must be
     * activated and take these credentials.
     */
    @Implementation
    protected int reqBindDeviceByQrCodeNative$crm_android(String qrCode, String deviceUserName, String deivcePassword, ErrorCodeCallback listener) {
        if (!SMBCloudSDKCommonUtils.isTPQrCodeValid(qrCode)) return EC_DEVICE_NOT_FOUND;
        Cam c = lanCam(null, "", qrCode);
        return bind(c, qrCode, c == null ? EC_OK : login(c, deviceUserName, deivcePassword));
    }

    @Implementation
    protected int reqBindNmsDeviceByMacNative$crm_android(String mac, String deviceUserName, String devicePassword, ErrorCodeCallback listener) {
        Cam c = lanCam(null, mac, null);
        return c == null ? EC_DEVICE_NOT_FOUND : bind(c, c.qr, login(c, deviceUserName, devicePassword));
    }

    static int bind(Cam c, String qr, int login) {
        if (login != EC_OK) return login;
        if (devices.containsKey(qr)) return EC_DEVICE_EXISTED;
        Dev d = new Dev();
        d.bean = bean(c, qr, c == null ? DeviceType.TYPE_IPC : c.type, c == null ? mac(qr) : c.mac);
        devices.put(qr, d);
        return EC_OK;
    }

    @Implementation
    protected int reqGetDevicesBindStatusNative$crm_android(ArrayList<String> macList, GetDevicesBindStatusCallback listener) {
        ArrayList<SMBCloudSDKDeviceBindStatusInfo> r = new ArrayList<>();
        for (String m : macList) r.add(new SMBCloudSDKDeviceBindStatusInfo(m, dev("", m, 0) != null));
        listener.onCallback(EC_OK, r);
        return EC_OK;
    }

    /** Removes the devices; with onlyRemove 0 a camera on the local network is also reset. */
    @Implementation
    protected int reqDeleteDeviceListNative$crm_android(ArrayList<SMBCloudSDKDeviceID> deviceIds, int onlyRemove, DeviceInfoCallback listener) {
        ArrayList<SMBCloudSDKDeviceFailInfo> failed = new ArrayList<>();
        for (SMBCloudSDKDeviceID id : deviceIds) {
            Dev d = dev(id.getQrCode(), id.getMac(), id.getChannelId());
            if (d == null) {
                failed.add(new SMBCloudSDKDeviceFailInfo(id, EC_DEVICE_NOT_FOUND));
                continue;
            }
            if (!devices.values().remove(d)) dev(id.getQrCode(), id.getMac(), 0).channels.values().remove(d);
            Cam c = lanCam(null, d.bean.getMac(), d.bean.getQrCode());
            if (onlyRemove == 0 && c != null) {
                c.activated = false;
                c.pwd = "";
            }
        }
        listener.onCallback(EC_OK, failed);
        return EC_OK;
    }

    @Implementation
    protected int reqRebootDeviceListNative$crm_android(ArrayList<SMBCloudSDKDeviceID> deviceIds, DeviceInfoCallback listener) {
        ArrayList<SMBCloudSDKDeviceFailInfo> failed = new ArrayList<>();
        for (SMBCloudSDKDeviceID id : deviceIds) {
            if (dev(id.getQrCode(), id.getMac(), id.getChannelId()) == null) failed.add(new SMBCloudSDKDeviceFailInfo(id, EC_DEVICE_NOT_FOUND));
        }
        listener.onCallback(EC_OK, failed);
        return EC_OK;
    }

    // Device lists and details

    @Implementation
    protected int reqGetDeviceListInPublicApplicationNative$crm_android(int start, int limit, int hasChild, ArrayList<String> deviceTypes, GetDeviceListCallback listener) {
        List<SMBCloudSDKDeviceBean> r = new ArrayList<>();
        for (Dev d : hasChild == 1 ? all() : devices.values()) {
            if (deviceTypes.isEmpty() || deviceTypes.contains(d.bean.getDeviceType())) r.add(copy(d.bean));
        }
        listener.onCallback(EC_OK, r.size(), page(r, start, start + limit));
        return EC_OK;
    }

    /** Devices, channels included, of the regions and types asked, whose name, MAC or QR code holds the keyword; in bind order. */
    @Implementation
    protected int reqGetDeviceListInProjectApplicationNative$crm_android(int start, int limit, GetDeviceInProAppAndParam proAppAndParam, GetDeviceInProAppOrParam proAppOrParam, HashMap<Integer, Integer> sortMap, GetDeviceListCallback listener) {
        List<SMBCloudSDKDeviceBean> r = new ArrayList<>();
        String k = proAppOrParam.getKeyword().toLowerCase(Locale.ROOT);
        for (Dev d : all()) {
            SMBCloudSDKDeviceBean b = d.bean;
            if ((proAppAndParam.getRegionIds().isEmpty() || proAppAndParam.getRegionIds().contains(b.getRegionId()))
                    && (proAppAndParam.getDeviceTypes().isEmpty() || proAppAndParam.getDeviceTypes().contains(b.getDeviceType()))
                    && (b.getDeviceName() + b.getMac() + b.getQrCode()).toLowerCase(Locale.ROOT).contains(k)) r.add(copy(b));
        }
        listener.onCallback(EC_OK, r.size(), page(r, start, start + limit));
        return EC_OK;
    }

    @Implementation
    protected int reqGetDeviceDetailsNative$crm_android(String qrCode, String mac, int channelId, String childMac, GetDeviceDetailsCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        listener.onCallback(d == null ? EC_DEVICE_NOT_FOUND : EC_OK, d == null ? new SMBCloudSDKDeviceBean() : copy(d.bean));
        return d == null ? EC_DEVICE_NOT_FOUND : EC_OK;
    }

    @Implementation
    protected int reqModifyDeviceNameNative$crm_android(String qrCode, String mac, int channelId, String childMac, String deviceName, ErrorCodeCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        if (d == null) return EC_DEVICE_NOT_FOUND;
        d.bean.setDeviceName(deviceName);
        return EC_OK;
    }

    @Implementation
    protected int reqGetDeviceVideoInfoNative$crm_android(String qrCode, String mac, int channelId, GetDeviceVideoInfoCallback listener) {
        int e = code(dev(qrCode, mac, channelId));
        ArrayList<SMBCloudSDKDeviceStreamInfo> r = new ArrayList<>();
        for (int i = 0; e == EC_OK && i < STREAMS.length; i++) r.add(new SMBCloudSDKDeviceStreamInfo(STREAMS[i], SIZES[i]));
        listener.onCallback(e, r);
        return e;
    }

    @Implementation
    protected void reqGetStreamUrlNative(String qrCode, String mac, int channelId, String clientType, String streamType, int resolution, ErrorCodeWithStringCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        listener.onCallback(e, e != EC_OK ? "" : "smbcloud://" + (d.bean.getParentQrCode().isEmpty() ? d.bean.getQrCode() : d.bean.getParentQrCode())
                + "/" + channelId + "/" + streamType + "?resolution=" + resolution);
    }

    // Regions

    static SMBCloudSDKRegionBean region(SMBCloudSDKRegionBean r, boolean needDevNum) {
        SMBCloudSDKRegionBean out = copy(r);
        for (SMBCloudSDKRegionBean o : regions.values()) out.setHasChildren(out.getHasChildren() || o.getParentRegionId().equals(r.getRegionId()));
        for (Dev d : needDevNum ? all() : List.<Dev>of()) {
            if (!under(d.bean.getRegionId(), r.getRegionId())) continue;
            int on = d.bean.isOnline() ? 1 : 0;
            out.setTotalDevNum(out.getTotalDevNum() + 1);
            out.setTotalDevOnlineNum(out.getTotalDevOnlineNum() + on);
            SMBDeviceOverview o = out.getDeviceNumberMap().computeIfAbsent(d.bean.getDeviceType(), t -> new SMBDeviceOverview());
            o.setTotalDevNum(o.getTotalDevNum() + 1);
            o.setTotalDevOnlineNum(o.getTotalDevOnlineNum() + on);
        }
        return out;
    }

    static boolean under(String id, String ancestor) {
        for (SMBCloudSDKRegionBean r = regions.get(id); r != null; r = regions.get(r.getParentRegionId())) {
            if (r.getRegionId().equals(ancestor)) return true;
        }
        return false;
    }

    /** A page of parent's sub-regions by order, with their device counts when needDevNum is 1. */
    static int regionPage(String parent, int start, int limit, int needDevNum, LoadPageRegionListener listener) {
        if (!parent.isEmpty() && !regions.containsKey(parent)) {
            listener.onCallback(EC_GENERAL, 0, new ArrayList<>());
            return EC_GENERAL;
        }
        List<SMBCloudSDKRegionBean> r = new ArrayList<>();
        for (SMBCloudSDKRegionBean o : regions.values()) if (o.getParentRegionId().equals(parent)) r.add(region(o, needDevNum == 1));
        r.sort(Comparator.comparingInt(SMBCloudSDKRegionBean::getOrder));
        listener.onCallback(EC_OK, r.size(), page(r, start, start + limit));
        return EC_OK;
    }

    @Implementation
    protected int reqGetPagedRootRegionsNative$crm_android(int startIndex, int limit, int needDevNum, LoadPageRegionListener listener) {
        return regionPage("", startIndex, limit, needDevNum, listener);
    }

    @Implementation
    protected int reqGetPagedRegionChildrenNative$crm_android(String regionId, int startIndex, int limit, int needDevNum, LoadPageRegionListener listener) {
        return regionPage(regionId, startIndex, limit, needDevNum, listener);
    }

    @Implementation
    protected int reqAddRegionNative$crm_android(String regionName, String parentId, int order, ReqAddRegionCallback listener) {
        SMBCloudSDKRegionBean p = regions.get(parentId);
        if (p == null && !parentId.isEmpty()) {
            listener.onCallback(EC_GENERAL, new SMBCloudSDKRegionBean());
            return EC_GENERAL;
        }
        SMBCloudSDKRegionBean r = new SMBCloudSDKRegionBean(String.valueOf(++seq), regionName, parentId, false, order,
                p == null ? 1 : p.getLevel() + 1, 0, 0, 0, new HashMap<>());
        regions.put(r.getRegionId(), r);
        listener.onCallback(EC_OK, copy(r));
        return EC_OK;
    }

    @Implementation
    protected int reqEditRegionNative$crm_android(String regionName, String regionId, ErrorCodeCallback listener) {
        SMBCloudSDKRegionBean r = regions.get(regionId);
        if (r == null) return EC_GENERAL;
        r.setRegionName(regionName);
        for (Dev d : all()) if (d.bean.getRegionId().equals(regionId)) d.bean.setRegionName(regionName);
        return EC_OK;
    }

    @Implementation
    protected int reqSwitchRegionOrderNative$crm_android(String firstRegionId, String secondRegionId, ErrorCodeCallback listener) {
        SMBCloudSDKRegionBean a = regions.get(firstRegionId), b = regions.get(secondRegionId);
        if (a == null || b == null) return EC_GENERAL;
        int o = a.getOrder();
        a.setOrder(b.getOrder());
        b.setOrder(o);
        return EC_OK;
    }

    @Implementation
    protected int reqMoveDeviceListToRegionNative$crm_android(String regionId, ArrayList<SMBCloudSDKDeviceID> deviceList, DeviceInfoCallback listener) {
        SMBCloudSDKRegionBean r = regions.get(regionId);
        ArrayList<SMBCloudSDKDeviceFailInfo> failed = new ArrayList<>();
        for (SMBCloudSDKDeviceID id : deviceList) {
            Dev d = dev(id.getQrCode(), id.getMac(), id.getChannelId());
            if (d == null || r == null) {
                failed.add(new SMBCloudSDKDeviceFailInfo(id, d == null ? EC_DEVICE_NOT_FOUND : EC_GENERAL));
                continue;
            }
            d.bean.setRegionId(regionId);
            d.bean.setRegionName(r.getRegionName());
        }
        listener.onCallback(r == null ? EC_GENERAL : EC_OK, failed);
        return EC_OK;
    }

    /** Deletes the region and those under it; their devices are left in no region. */
    @Implementation
    protected int reqDeleteRegionNative$crm_android(String regionId, ErrorCodeCallback listener) {
        if (!regions.containsKey(regionId)) return EC_GENERAL;
        for (Dev d : all()) {
            if (under(d.bean.getRegionId(), regionId)) {
                d.bean.setRegionId("");
                d.bean.setRegionName("");
            }
        }
        regions.values().removeIf(o -> !o.getRegionId().equals(regionId) && under(o.getRegionId(), regionId));
        regions.remove(regionId);
        return EC_OK;
    }

    @Implementation
    protected int reqDeleteAllRegionNative$crm_android(ErrorCodeCallback listener) {
        for (String id : new ArrayList<>(regions.keySet())) if (regions.containsKey(id)) reqDeleteRegionNative$crm_android(id, listener);
        return EC_OK;
    }

    // NVR channels

    @Implementation
    protected int reqDiscoverIPCbyNVRNative$crm_android(String qrCode, String mac, ErrorCodeCallback listener) {
        return nvr(dev(qrCode, mac, 0));
    }

    static int nvr(Dev d) {
        return d == null ? EC_DEVICE_NOT_FOUND : d.bean.isNVR() ? EC_OK : EC_NOT_SUPPORTED;
    }

    /** The IPCs on the NVR's network that no NVR has as a channel yet; discovery is no longer running. */
    @Implementation
    protected int reqGetNotAddedIpcInfoByNvrNative$crm_android(String qrCode, String mac, GetNVRNotAddedIpcInfoCallback listener) {
        Dev d = dev(qrCode, mac, 0);
        int e = nvr(d);
        ArrayList<SMBCloudSDKNotAddedIpcInfo> r = new ArrayList<>();
        for (Cam c : e == EC_OK ? lan : List.<Cam>of()) {
            boolean added = false;
            for (Dev ch : all()) added |= ch.bean.getMac().equals(c.mac) && !ch.bean.getParentMac().isEmpty();
            if (!added && c.ip != null && c.type == DeviceType.TYPE_IPC && subnet(c.ip).equals(subnet(d.bean.getIp()))) r.add(new SMBCloudSDKNotAddedIpcInfo(c.ip, c.port, c.mac));
        }
        listener.onCallback(e, false, r);
        return e;
    }

    /** Adds each IPC of the local network as the NVR's next channel, activating a new one. */
    @Implementation
    protected int reqAddIpcListToNvrNative$crm_android(String qrCode, String mac, String activatePassword, ArrayList<IpcToAddParam> addInfoList, AddIpcListToNvrCallback listener) {
        Dev n = dev(qrCode, mac, 0);
        int e = nvr(n);
        ArrayList<AddIpcResult> r = new ArrayList<>();
        for (IpcToAddParam p : e == EC_OK ? addInfoList : List.<IpcToAddParam>of()) {
            Cam c = lanCam(p.getIp(), "", "");
            int code = c == null || !c.mac.equals(p.getMac()) ? EC_DEVICE_NOT_FOUND : n.channels.size() >= NVR_CHANNELS ? EC_DEVICE_LIST_FULL : EC_OK;
            if (code == EC_OK && !c.activated) devReqActivateNative$crm_android(c.ip, c.type, "admin", c.port, "", activatePassword);
            if (code == EC_OK && !c.pwd.equals(activatePassword)) code = DefaultError.TPWCOMM_EC_DEVICE_PASSWORD_INVALID;
            if (code == EC_OK) {
                Dev ch = new Dev();
                ch.bean = bean(c, c.qr, DeviceType.TYPE_IPC, c.mac);
                int id = n.channels.isEmpty() ? 1 : n.channels.lastKey() + 1;
                ch.bean.setChannelId(id);
                ch.bean.setParentMac(n.bean.getMac());
                ch.bean.setParentQrCode(n.bean.getQrCode());
                n.channels.put(id, ch);
            }
            r.add(new AddIpcResult(p.getMac(), code));
        }
        listener.onCallback(e, r);
        return e;
    }

    @Implementation
    protected int reqGetChannelDeviceListNative$crm_android(String qrCode, String mac, GetChannelDeviceListCallback listener) {
        Dev n = dev(qrCode, mac, 0);
        int e = nvr(n);
        ArrayList<SMBCloudSDKChannelDevice> r = new ArrayList<>();
        for (Dev c : e == EC_OK ? n.channels.values() : List.<Dev>of()) {
            r.add(new SMBCloudSDKChannelDevice(c.bean.getChannelId(), c.bean.getDeviceName(), c.bean.getMac(), c.bean.isOnline()));
        }
        listener.onCallback(e, e == EC_OK ? NVR_CHANNELS : 0, r.size(), r);
        return e;
    }

    @Implementation
    protected int reqGetNvrChannelQrCodeNative$crm_android(String qrCode, String mac, int channelId, ErrorCodeWithStringCallback listener) {
        Dev n = dev(qrCode, mac, 0), c = nvr(n) == EC_OK ? n.channels.get(channelId) : null;
        listener.onCallback(c == null ? EC_DEVICE_NOT_FOUND : EC_OK, c == null ? "" : c.bean.getQrCode());
        return c == null ? EC_DEVICE_NOT_FOUND : EC_OK;
    }

    @Implementation
    protected int reqUnbindNvrChannelNative$crm_android(String qrCode, String mac, int channelId, ErrorCodeCallback listener) {
        Dev n = dev(qrCode, mac, 0);
        return nvr(n) == EC_OK && n.channels.remove(channelId) != null ? EC_OK : EC_DEVICE_NOT_FOUND;
    }

    // Settings

    @Implementation
    protected int reqGetSpeakerConfigNative$crm_android(String qrCode, String mac, int channelId, GetSpeakerConfigCallback callback) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        callback.onCallback(e, e == EC_OK ? copy(d.speaker) : new SMBCloudSDKSpeakerConfig());
        return e;
    }

    @Implementation
    protected int reqSetSpeakerConfigNative$crm_android(String qrCode, String mac, int channelId, boolean mute, int volume, String outputDeviceType, ErrorCodeCallback callback) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        if (e == EC_OK) d.speaker = new SMBCloudSDKSpeakerConfig(0, mute, volume, outputDeviceType);
        return e;
    }

    @Implementation
    protected int reqGetMicrophoneConfigNative$crm_android(String qrCode, String mac, int channelId, GetMicrophoneConfigCallback callback) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        callback.onCallback(e, e == EC_OK ? copy(d.mic) : new SMBCloudSDKMicrophoneConfig());
        return e;
    }

    @Implementation
    protected int reqSetMicrophoneConfigNative$crm_android(String qrCode, String mac, int channelId, boolean mute, int volume, boolean noiseCancelling, boolean echoCancelling, ErrorCodeCallback callback) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        if (e == EC_OK) d.mic = new SMBCloudSDKMicrophoneConfig(0, mute, volume, noiseCancelling, echoCancelling);
        return e;
    }

    @Implementation
    protected int reqSetMaskInfoNative$crm_android(String qrCode, String mac, int channelId, boolean enabled, ErrorCodeCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        if (e == EC_OK) d.mask = enabled;
        return e;
    }

    @Implementation
    protected int reqGetMaskInfoNative$crm_android(String qrCode, String mac, int channelId, GetMaskInfoCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        listener.onCallback(e, e == EC_OK && d.mask);
        return e;
    }

    // The watermark is drawn into the video, which the plain camera has none of: it is accepted.

    @Implementation
    protected int reqClearOsdWatermarkInfoNative$crm_android(String qrCode, String mac, int channelId, int type, ErrorCodeCallback listener) {
        return code(dev(qrCode, mac, channelId));
    }

    @Implementation
    protected int reqModifyOsdWatermarkBasicInfoNative$crm_android(String qrCode, String mac, int channelId, int maxLabelNumber, int maxSolidSequence, String color, int fontSize, ErrorCodeCallback listener) {
        return code(dev(qrCode, mac, channelId));
    }

    @Implementation
    protected int reqModifyOsdWatermarkDynamicInfoNative$crm_android(String qrCode, String mac, int channelId, String content, int horizontalCoordinate, int verticalCoordinate, ErrorCodeCallback listener) {
        return code(dev(qrCode, mac, channelId));
    }

    @Implementation
    protected int reqModifyOsdWatermarkSolidInfoNative$crm_android(String qrCode, String mac, int channelId, int sequence, String content, int horizontalCoordinate, int verticalCoordinate, int ifShow, ErrorCodeCallback listener) {
        return code(dev(qrCode, mac, channelId));
    }

    @Implementation
    protected int reqGetDeviceOsdInfoNative$crm_android(String qrCode, String mac, int channelId, GetDeviceOsdInfoCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        listener.onCallback(e, e == EC_OK ? copy(d.osd) : new SMBCloudSDKOsdInfo());
        return e;
    }

    @Implementation
    protected int reqModifyDeviceOsdInfoNative$crm_android(String qrCode, String mac, int channelId, SMBCloudSDKOsdTimeInfo data, SMBCloudSDKOsdTimeInfo week, SMBCloudSDKOSDFontInfo font, ArrayList<SMBCloudSDKOSDLabelInfo> labelInfoList, ErrorCodeCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        if (e == EC_OK) d.osd = copy(new SMBCloudSDKOsdInfo(0, data, week, font, labelInfoList));
        return e;
    }

    @Implementation
    protected int reqGetFontDisplayNative$crm_android(String qrCode, String mac, int channelId, GetFontDisplayCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        listener.onCallback(e, e == EC_OK && d.blink);
        return e;
    }

    @Implementation
    protected int reqModifyFontDisplayNative$crm_android(String qrCode, String mac, int channelId, boolean ifBlink, ErrorCodeCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        if (e == EC_OK) d.blink = ifBlink;
        return e;
    }

    @Implementation
    protected int reqSetSwitchTypeNative$crm_android(String qrCode, String mac, int channelId, int flipType, int rotateType, ErrorCodeCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        if (e == EC_OK) {
            d.flip = flipType;
            d.rotate = rotateType;
        }
        return e;
    }

    @Implementation
    protected int reqGetSwitchTypeNative$crm_android(String qrCode, String mac, int channelId, GetSwitchTypeCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        listener.onCallback(e, e == EC_OK ? d.flip : 0, e == EC_OK ? d.rotate : 0);
        return e;
    }

    @Implementation
    protected int reqModifyRecordLoopInfoNative$crm_android(String qrCode, String mac, int channelId, boolean ifLoop, ErrorCodeCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        if (d != null) d.loop = ifLoop;
        return d == null ? EC_DEVICE_NOT_FOUND : EC_OK;
    }

    @Implementation
    protected int reqGetRecordLoopInfoNative$crm_android(String qrCode, String mac, int channelId, GetRecordLoopInfoCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        listener.onCallback(d == null ? EC_DEVICE_NOT_FOUND : EC_OK, d != null && d.loop);
        return d == null ? EC_DEVICE_NOT_FOUND : EC_OK;
    }

    /** The device's one card, index 1, comes unformatted; formatting makes it normal and empty. */
    @Implementation
    protected int reqFormatSdCardNative$crm_android(String qrCode, String mac, int channelId, int cardIndex, ErrorCodeCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        if (d == null) return EC_DEVICE_NOT_FOUND;
        if (cardIndex != d.sd.getCardIndex()) return EC_GENERAL;
        d.sd.setStatus(SdStatusStr.SD_CARD_STATUS_NORMAL);
        d.sd.setFreeSpace(d.sd.getTotalSpace());
        return EC_OK;
    }

    @Implementation
    protected int reqGetSdCardInfoNative$crm_android(String qrCode, String mac, int channelId, GetSdCardInfoCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        ArrayList<SMBCloudSDKSdCardInfo> r = new ArrayList<>();
        if (d != null) r.add(copy(d.sd));
        listener.onCallback(d == null ? EC_DEVICE_NOT_FOUND : EC_OK, r);
        return d == null ? EC_DEVICE_NOT_FOUND : EC_OK;
    }

    @Implementation
    protected int reqTriggerManualAlarmNative$crm_android(String qrCode, String mac, int channelId, int action, ErrorCodeCallback callback) {
        return code(dev(qrCode, mac, channelId));
    }

    /** A blinking light flashes every 500 ms; a steady light or a sound has no interval. */
    @Implementation
    protected int reqTriggerManualMsgAlarmNative$crm_android(String qrCode, String mac, int channelId, boolean actionEnable, String type, String lightType, int soundType, SetTriggerManualMsgAlarmCallback callback) {
        int e = code(dev(qrCode, mac, channelId));
        callback.onCallback(e, e == EC_OK && actionEnable && type.equals(ManualMsgAlarmType.LIGHT_TYPE) && lightType.equals(ManualMsgAlarmLightType.BLINK_TYPE) ? 500 : 0);
        return e;
    }

    // PTZ and presets

    /**
     * Moves by speed steps in the direction (MotionCtrlDirection), within the pan, tilt and zoom
     * limits; a move that cannot go further answers TPWCOMM_EC_MOTOR_MAX.
     */
    @Implementation
    protected int reqPtzMotionCtrlNative$crm_android(String qrCode, String mac, int channelId, int direction, int speed, ErrorCodeCallback callback) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        if (e != EC_OK) return e;
        boolean zoom = direction == MotionCtrlDirection.ZOOM_ADD || direction == MotionCtrlDirection.ZOOM_MINUS;
        if (direction == MotionCtrlDirection.MOTOR_RESET) {
            d.x = d.y = 0;
            d.zoom = 1;
        }
        int x = d.x, y = d.y, z = d.zoom;
        if (direction < DX.length) {
            x = Math.max(-X, Math.min(X, x + DX[direction] * speed));
            y = Math.max(-Y, Math.min(Y, y + DY[direction] * speed));
        } else if (zoom) {
            z = Math.max(1, Math.min(ZOOM, z + (direction == MotionCtrlDirection.ZOOM_ADD ? 1 : -1)));
        }
        boolean moves = direction > MotionCtrlDirection.STOP && direction < DX.length || zoom;
        if (moves && x == d.x && y == d.y && z == d.zoom) return DefaultError.TPWCOMM_EC_MOTOR_MAX;
        d.x = x;
        d.y = y;
        d.zoom = z;
        return EC_OK;
    }

    @Implementation
    protected int reqGetAllPresetsNative$crm_android(String qrCode, String mac, int channelId, GetAllPresetInfoCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        ArrayList<SMBCloudSDKPresetInfo> r = new ArrayList<>();
        for (int id : e == EC_OK ? d.presets.keySet() : Set.<Integer>of()) r.add(new SMBCloudSDKPresetInfo(String.valueOf(id), d.presetNames.get(id)));
        listener.onCallback(e, r);
        return e;
    }

    /**
     * An empty presetId saves the position as a new preset; an existing one is renamed, and with
     * isOverride also moved to the position.
     */
    @Implementation
    protected int reqOperatePresetNative$crm_android(String qrCode, String mac, int channelId, String presetId, boolean isOverride, String presetName, ErrorCodeCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        if (e != EC_OK) return e;
        int id = presetId.isEmpty() ? (d.presets.isEmpty() ? 1 : d.presets.lastKey() + 1) : Integer.parseInt(presetId);
        boolean known = d.presets.containsKey(id);
        if (!known && d.presets.size() >= PRESETS) return EC_DEVICE_LIST_FULL;
        if (!known || isOverride) d.presets.put(id, new int[]{d.x, d.y, d.zoom});
        if (!known || !presetName.isEmpty()) d.presetNames.put(id, presetName);
        return EC_OK;
    }

    @Implementation
    protected int reqExecutePresetNative$crm_android(String qrCode, String mac, int channelId, String presetId, ErrorCodeCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        int[] p = e == EC_OK ? d.presets.get(Integer.valueOf(presetId)) : null;
        if (p == null) return e == EC_OK ? EC_GENERAL : e;
        d.x = p[0];
        d.y = p[1];
        d.zoom = p[2];
        return EC_OK;
    }

    @Implementation
    protected int reqDeletePresetNative$crm_android(String qrCode, String mac, int channelId, String presetId, ErrorCodeCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        int e = code(d);
        return e != EC_OK ? e : d.presets.remove(Integer.valueOf(presetId)) == null ? EC_GENERAL : EC_OK;
    }

    // Capabilities of the plain camera: a PTZ camera with two-way talk and no fisheye lens

    @Implementation
    protected int reqGetDeviceCapabilityNative(String qrCode, String mac, int channelId, GetDeviceCapabilityCallback listener) {
        Dev d = dev(qrCode, mac, channelId);
        int e = d == null ? EC_DEVICE_NOT_FOUND : EC_OK;
        SMBCloudSDKModuleSpec s = new SMBCloudSDKModuleSpec();
        if (e == EC_OK) {
            s.setSupportCorridorMode(!d.bean.isNVR());
            s.setStreamingSupportVersions(new ArrayList<>(List.of(Versions.VMS_STREAM_SUPPORT_VERSION_2_0, Versions.VMS_STREAM_SUPPORT_VERSION_1_1, Versions.VMS_STREAM_SUPPORT_VERSION_1_0)));
            s.setRelaySupportVersions(new ArrayList<>(List.of(Versions.VMS_REALY_SUPPORT_VERSION_2_0, Versions.VMS_REALY_SUPPORT_VERSION_1_3)));
        }
        listener.onCallback(e, new SMBCloudSDKDeviceCapabilityBean(s, new SMBCloudSDKFishEyeCapability()));
        return e;
    }

    @Implementation
    protected int reqGetMicrophoneCapabilityNative(String qrCode, String mac, int channelId, GetMicrophoneCapabilityCallback listener) {
        int e = code(dev(qrCode, mac, channelId));
        listener.onCallback(e, new SMBCloudSDKMicrophoneCapability(e == EC_OK, e == EC_OK));
        return e;
    }

    @Implementation
    protected int reqGetSpeakerCapabilityNative(String qrCode, String mac, int channelId, GetSpeakerCapabilityCallback listener) {
        int e = code(dev(qrCode, mac, channelId));
        listener.onCallback(e, new SMBCloudSDKSpeakerCapability(new ArrayList<>(e == EC_OK ? List.of(SpeakerOutputDeviceType.AUTO, SpeakerOutputDeviceType.SPEAK_OUT, SpeakerOutputDeviceType.LINE_OUT) : List.of())));
        return e;
    }

    @Implementation
    protected int reqGetTalkCapabilityNative(String qrCode, String mac, int channelId, GetTalkCapabilityCallback listener) {
        int e = code(dev(qrCode, mac, channelId));
        SMBCloudSDKTalkCapability t = new SMBCloudSDKTalkCapability();
        for (TalkMode m : e == EC_OK ? TalkMode.values() : new TalkMode[0]) t.getTalkModes().add(m.name());
        if (e == EC_OK) {
            t.getSpeakerSampleRates().addAll(List.of(8000, 16000));
            t.getMicSampleRates().addAll(List.of(8000, 16000));
        }
        listener.onCallback(e, t);
        return e;
    }

    @Implementation
    protected int reqGetFishEyeCapabilityNative(String qrCode, String mac, int channelId, GetFishEyeCapabilityCallback listener) {
        int e = code(dev(qrCode, mac, channelId));
        listener.onCallback(e == EC_OK ? EC_NOT_SUPPORTED : e, new SMBCloudSDKFishEyeCapability());
        return e;
    }

    @Implementation
    protected int reqGetMotorCapabilityNative(String qrCode, String mac, int channelId, GetMotorCapabilityCallback listener) {
        int e = code(dev(qrCode, mac, channelId));
        listener.onCallback(e, e != EC_OK ? new SMBCloudSDKMotorCapability()
                : new SMBCloudSDKMotorCapability(-X, X, -Y, Y, X, Y, true, true, true, false, false, false, 0, 0f, 0, 0, 0f, 0f));
        return e;
    }

    @Implementation
    protected int reqGetPtzCapabilityNative(String qrCode, String mac, int channelId, GetPtzCapabilityCallback listener) {
        int e = code(dev(qrCode, mac, channelId));
        SMBCloudSDKPtzCapability p = new SMBCloudSDKPtzCapability();
        if (e == EC_OK) {
            p.setPositionPanRangeArray(new float[]{-X, X});
            p.setPositionTiltRangeArray(new float[]{-Y, Y});
            p.setPositionZoomRangeArray(new float[]{1, ZOOM});
            p.setSupportContinuousMoveSupported(true);
            p.setSupportPresetSupported(true);
            p.setPresetNumberMax(PRESETS);
        }
        listener.onCallback(e, p);
        return e;
    }

    @Implementation
    protected int reqGetPtzZoomSupportNative(String qrCode, String mac, int channelId, GetPtzSupportCapabilityCallback listener) {
        int e = code(dev(qrCode, mac, channelId));
        listener.onCallback(e, e == EC_OK);
        return e;
    }

    @Implementation
    protected int reqGetPtzResetSupportNative(String qrCode, String mac, int channelId, GetPtzSupportCapabilityCallback listener) {
        return reqGetPtzZoomSupportNative(qrCode, mac, channelId, listener);
    }

    @Implementation
    protected int reqGetFocusCapabilityNative(String qrCode, String mac, int channelId, GetFocusCapabilityCallback listener) {
        int e = code(dev(qrCode, mac, channelId));
        listener.onCallback(e, new SMBCloudSDKFocusCapability(false, e == EC_OK));
        return e;
    }

    @Implementation
    protected int reqGetDeviceOsdCapabilityNative$crm_android(String qrCode, String mac, int channelId, GetOsdCapabilityCallback listener) {
        int e = code(dev(qrCode, mac, channelId));
        listener.onCallback(e, e == EC_OK ? new SMBCloudSDKOsdCapability(4, 16) : new SMBCloudSDKOsdCapability());
        return e;
    }

    @Implementation
    protected int reqGetScaleCapabilityNative(String qrCode, String mac, int channelId, GetScaleCapabilityCallback listener) {
        int e = code(dev(qrCode, mac, channelId));
        ArrayList<SMBCloudSDKPlaybackScaleCapability> r = new ArrayList<>();
        for (int[] s : e == EC_OK ? new int[][]{{1, 2}, {1, 1}, {2, 1}, {4, 1}} : new int[0][]) r.add(new SMBCloudSDKPlaybackScaleCapability(s[0], s[1]));
        listener.onCallback(e, r);
        return e;
    }

    // Playback search

    static long dayStart(String day) throws java.text.ParseException {
        return SMBCloudSDKCommonUtils.getSimpleDateFormatInGMT8("yyyyMMdd").parse(day).getTime();
    }

    /** The day's recordings (yyyyMMdd, GMT+8) from startIndex to endIndex, both included. */
    @Implementation
    protected int reqGetPlaybackListNative$crm_android(String qrCode, String mac, int channelId, String searchDay, int startIndex, int endIndex, OnFetchPlaybackListCallback listener) {
        int e = code(dev(qrCode, mac, channelId));
        ArrayList<PlaybackEvent> r = new ArrayList<>();
        try {
            if (e == EC_OK) r = page(recordings(dayStart(searchDay), dayStart(searchDay) + 24 * HOUR), startIndex, endIndex + 1);
        } catch (java.text.ParseException x) {
            e = EC_GENERAL;
        }
        listener.onCallback(e, new PlaybackInfo(userId(), r));
        return e;
    }

    /** The plain camera detects no people, so no day holds such videos. */
    @Implementation
    protected int reqSearchHumanDetectionVideoNative$crm_android(String qrCode, String mac, int channelId, String searchDay, OnFetchPlaybackListCallback listener) {
        int e = code(dev(qrCode, mac, channelId));
        listener.onCallback(e, new PlaybackInfo(userId(), new ArrayList<>()));
        return e;
    }

    /** The days of the year (GMT+8) that hold recordings: every day up to today. */
    @Implementation
    protected int reqSearchYearDateNative$crm_android(ArrayList<VideoDeviceID> videoDeviceIDList, String year, OnSearchYearCallback listener) {
        int e = EC_OK;
        for (VideoDeviceID id : videoDeviceIDList) if (e == EC_OK) e = code(dev(id.getQrCode(), id.getMac(), id.getChannelId()));
        ArrayList<YearDate> dates = new ArrayList<>();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        long now = c.getTimeInMillis();
        c.clear();
        c.set(Integer.parseInt(year), 0, 1);
        for (; e == EC_OK && c.get(Calendar.YEAR) == Integer.parseInt(year) && c.getTimeInMillis() < now; c.add(Calendar.DATE, 1)) {
            dates.add(new YearDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)));
        }
        listener.onCallback(e, dates, new ArrayList<>());
        return e;
    }

    // The cloud request, messages and keys

    /**
     * The plain cloud answers any http(s) request with a JSON body by handing the body back as
     * the result; a body that is no JSON is refused with EC_GENERAL in the answer's errorCode.
     */
    @Implementation
    protected void cloudReqSendRequestNative(String requestUrl, String requestBody, ErrorCodeWithStringCallback callback) {
        if (!requestUrl.startsWith("http://") && !requestUrl.startsWith("https://")) {
            callback.onCallback(EC_NET_ERROR, "");
            return;
        }
        JsonObject answer = new JsonObject(), error = new JsonObject();
        answer.add("errorCode", error);
        try {
            answer.add("result", JsonParser.parseString(requestBody));
            error.addProperty("code", EC_OK);
        } catch (RuntimeException x) {
            error.addProperty("code", EC_GENERAL);
            error.addProperty("msg", "request body is no JSON");
        }
        callback.onCallback(EC_OK, answer.toString());
    }

    static final Map<Integer, String> MESSAGES = Map.of(
            DefaultError.TPWCOMM_EC_DEV_NOT_SUPPORT, "设备不支持此功能",
            DefaultError.TPWCOMM_EC_DEVICE_UNAUTH, "设备认证失败",
            DefaultError.TPWCOMM_EC_DEVICE_PASSWORD_INVALID, "设备用户名或密码错误",
            DefaultError.TPWCOMM_EC_DEVICE_NAME_ILLEGAL, "设备名称不合法",
            DefaultError.TPWCOMM_EC_MOTOR_MAX, "云台已转到尽头",
            DefaultError.IPC_EC_DEVICE_NOT_FOUND, "局域网内未找到设备",
            DefaultError.IPC_EC_DEVICE_UNACTIVITED, "设备未激活",
            DefaultError.TPWCOMM_EC_REQUEST_TIMEOUT, "请求超时",
            DefaultError.TPWCOMM_EC_UNAUTH, "未认证");

    @Implementation
    protected String getErrorCodeMsgNative(int errorCode) {
        return MESSAGES.getOrDefault(errorCode, "未知错误(" + errorCode + ")");
    }

    /** An origin code is told as an error; a player's finish reason as how its play ended. */
    @Implementation
    protected String getPlayerFinishInfoNative(int finishReason, boolean isOrigin) {
        String msg = SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(finishReason);
        return isOrigin ? msg : finishReason == EC_OK ? "播放结束" : "播放失败：" + msg;
    }

    @Implementation
    public String getDesKeyNative() {
        return "SMBCloud";
    }

    // Covers: the player keeps a preview's last picture in the save path

    @Implementation
    protected void setMediaFileSavePathNative(String rootPath) {
        coverDir = rootPath;
    }

    static java.io.File cover(String qrCode, int channelId) {
        return coverDir.isEmpty() ? null : new java.io.File(coverDir, qrCode + "_" + channelId + ".jpg");
    }

    @Implementation
    protected String devGetDeviceCoverUriNative(String qrCode, int channelId) {
        java.io.File f = cover(qrCode, channelId);
        return f != null && f.exists() ? "file://" + f.getPath() : "";
    }

    @Implementation
    protected void deleteDeviceCoverUriNative(String qrCode, int channelId) {
        java.io.File f = cover(qrCode, channelId);
        if (f != null) f.delete();
    }
}
