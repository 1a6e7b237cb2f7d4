/*
 * Central table of numeric codes, string keys and display texts for the SDK's camera (IPC) and
 * recorder (NVR) features, grouped into nested static classes by topic. A few static helpers
 * translate between these forms: status codes into Chinese user messages, single bitmask flags to
 * and from their string keys, and combined bitmasks into lists of keys. Most helpers read only the
 * constants declared beside them, but the two ImageSwitchType text helpers fetch localized strings
 * through SMBCloudSDKContext.INSTANCE. Several groups reuse the same small integers with different
 * meanings, so a value only makes sense together with the nested class it came from.
 */
package com.jaltatia.smbdeveplatsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of static members only; callers read the constants and helpers directly and never need an
 * instance.
 */
public class SMBCloudSDKConstants {

    public static final String SDK_VERSION = "1.0.0";

    public static final int DEV_MAX_POSITION = 10000;

    public static final int INVALID_CHANNEL_ID = 1;

    /**
     * The extension constants include the leading dot, so a base name is joined without a
     * separator: "clip" + FILE_TYPE_MP4 gives "clip.mp4".
     */
    public static final String FILE_TYPE_MP4 = ".mp4";

    public static final String FILE_TYPE_JPG = ".jpg";

    /**
     * This account app type and ClientType.CLIENT_TYPE_ANDROID are two different strings, so each
     * one has to go to the field that expects it.
     */
    public static final String ACCOUNT_APP_TYPE_ANDROID = "SMBCloudSDK_Android";

    /**
     * Maps a RecordFinishReason code to a Chinese message shown to the user.
     * RecordFinishReason.General (-1) has no case of its own, so it falls to the generic
     * "recording failed" text, as does any code not declared there.
     */
    public static String getRecordFinishReason(int reason) {
        switch (reason) {
            case RecordFinishReason.OK:
                return "录像成功";
            case RecordFinishReason.VideoTooShort:
                return "录像时间太短";
            case RecordFinishReason.FullDisk:
                return "手机存储空间不足，无法录像。";
            case RecordFinishReason.EndWithFullDisk:
                return "手机存储空间不足，无法继续录制，已录片段已自动保存。";
            case RecordFinishReason.UnSupportFormat:
                return "此视频编码方式为H.265，APP暂不支持录制H.265的视频。";
            case RecordFinishReason.IOError:
                return "文件操作失败";
            // Catch-all: for example, reason 99 or reason -1 both return the generic failure text,
            // not an empty string.
            default:
                return "录像失败";
        }
    }

    /**
     * Same pattern for snapshots. It reads SnapshotFinishReason, where FullDisk is 1 rather than
     * the 2 used by RecordFinishReason, so a record code must not be passed here.
     */
    public static String getSnapshotFinishReason(int reason) {
        switch (reason) {
            case SnapshotFinishReason.OK:
                return "截图成功";
            case SnapshotFinishReason.FullDisk:
                return "手机存储空间不足，无法截图。";
            default:
                return "截图失败";
        }
    }

    /**
     * Shared result codes: 0 means no error, 1 means canceled, and every other value here is
     * negative and marks a failure.
     */
    public static class DefaultError{
        public final static int NoError = 0;
        public final static int General = -1;
        /**
         * Canceled is the only positive code here, so a check such as code < 0 treats a cancel as
         * not being an error.
         */
        public final static int Canceled = 1;
        public final static int TPWCOMM_EC_DEV_NOT_SUPPORT = -80391;
        public final static int TPWCOMM_EC_DEVICE_UNAUTH = -80390;
        public final static int TPWCOMM_EC_DEVICE_PASSWORD_INVALID = -51281;
        public final static int TPWCOMM_EC_DEVICE_NAME_ILLEGAL = -20572;
        public final static int TPWCOMM_EC_MOTOR_MAX = -64304;
        public final static int IPC_EC_DEVICE_NOT_FOUND = -40110;
        public final static int IPC_EC_DEVICE_UNACTIVITED = -40414;
        public final static int ERROR_CODE_APPLICATION_IS_NOT_PROJECT_TYPE = -88312;
        public final static int TPASYNC_EC_TCP_CONNECTING_ERROR = -600107;
        public final static int TPASYNC_EC_TIMEOUT = -600103;
        public final static int ERROR_CODE_DEVICE_SLEEP = -69601;
        public final static int ERROR_CODE_DEVICE_WAKING_UP = -69603;
        public final static int TPWCOMM_EC_REQUEST_TIMEOUT = -20002;
        /*
         * 未认证
         */
        public final static int TPWCOMM_EC_UNAUTH = -40401;
    }

    /**
     * Device status values from -1 (unknown) to 6, with 0 for offline and 1 for online.
     */
    public static class DeviceStatusType {
        public final static int Unknown = -1;
        public final static int Offline = 0;
        public final static int Online = 1;
        public final static int Rebooting = 2;
        public final static int Upgrading = 3;
        public final static int Configuring = 4;
        public final static int Syncing = 5;
        public final static int WaitingUpgrade = 6;
    }

    /**
     * Here IPC is 0 and NVR is 1. SourceType uses the same values, but StorageType uses NVR = 1
     * and IPC = 2, so these constants cannot be swapped between classes.
     */
    public static class DeviceType {
        public final static int TYPE_IPC = 0;
        public final static int TYPE_NVR = 1;
        public final static int TYPE_UNKNOW = -1;
    }

    /**
     * Byte sizes, time conversion factors, disk format result codes and storage status codes used
     * by the storage features.
     */
    public static class DeviceStorageConstants {
        /**
         * Evaluated left to right: 1024 * 1024 * 1024 is 1073741824, which still fits in an int,
         * and the final 1024L widens the product to long before it would overflow.
         */
        public final static long TB_DISK_SPACE = 1024 * 1024 * 1024 * 1024L;//1TB
        public final static long GB_DISK_SPACE = 1024 * 1024 * 1024L;//1GB
        public final static long MB_DISK_SPACE = 1024 * 1024L;//1MB
        public final static long KB_DISK_SPACE = 1024L;//1KB
        /**
         * The L on the last factor is required. 1024 * 1024 * 1024 * 2 is 2147483648, one past
         * Integer.MAX_VALUE, so without the L the int product would wrap to a negative number
         * before it is widened to long.
         */
        public final static long MIN_DISK_SPACE = 1024 * 1024 * 1024 * 2L;//2GB
        public final static int HOUR_IN_HALF_DAY = 12;
        public final static int HOUR_IN_DAY = 24;
        public final static int MINUTE_IN_HOUR = 60;
        public final static int SECOND_IN_MINUTE = 60;
        public final static int TIME_IN_MILLION = 1000;
        /**
         * A boxed Long, not a primitive, so it can be passed straight where a Long object is
         * needed; it is still 1000 ms.
         */
        public final static Long DELAY_ONE_SECOND = 1000l;
        /**
         * This field and the other non-final statics in this class are not compile-time constants.
         * They cannot be used as switch case labels, and an assignment anywhere changes the value
         * for every reader.
         */
        public static int TIMEOUT_RETRY_COUNT = 3;
        public static int DURATION_ONE_SECOND = 1000;//1s = 1000ms
        public static int DEV_FORMAT_DISK_WAITING_TIMEOUT_TIME = 120;//设备硬盘格式化超时时间
        public static int DEV_FORMAT_DISK_MAX_PROGRESS = 100;
        /**
         * Three consecutive codes, 0xa1 to 0xa3 (161 to 163), for the formatting, success and
         * failed states of a disk format.
         */
        public static final int IPC_EC_DEV_FORMATDISK_FORMATTING = 0xa1;
        public static final int IPC_EC_DEV_FORMATDISK_SUCCESS = 0xa2;
        public static final int IPC_EC_DEV_FORMATDISK_FAILED = 0xa3;

        public static final int IPC_MINUTE_SECOND = 60;
        /**
         * 60 * 60 = 3600 seconds in an hour.
         */
        public static final int IPC_HOURS_SECOND = 3600;
        /**
         * 24 * 3600 = 86400 seconds in a day.
         */
        public static final int IPC_DAY_SECOND = 86400;
        public static int IPC_MAX_HARD_DISK_NUM = 32;

        /**
         * Chinese display units for settings: day, hour and minute.
         */
        public final static String SETTING_TIME_UNIT_DAY = "天";
        public final static String SETTING_TIME_UNIT_HOUR = "小时";
        public final static String SETTING_TIME_UNIT_MIN = "分钟";

        /*
         *IPC 属性读写的公共定义
         */
        public final static int TYPE_RW_ATTR_RW = 0; //可读可写
        public final static int TYPE_RW_ATTR_R = 1; //只读
        public final static int TYPE_RW_ATTR_W = 2; //只写
        public final static int MAX_DAY_IN_MONTH = 31;//一个月最多31天
        public final static int DAY_IN_WEEK = 7;
        public final static int MONTH_IN_YEAR = 12;
        /*
         *IPC 存储表示定义
         */
        public final static int STATUS_UNKNOWN = -1; //未知或未存储类型
        public final static int STATUS_NONE = 0; //无存储设备
        /**
         * Taken together, the STATUS_ constants cover every integer from -1 to 10 exactly once,
         * though OFFLINE (5) and UNFORMATTED (1) are declared last.
         */
        public final static int STATUS_NORMAL = 2;
        public final static int STATUS_INSUFFICIENT = 3;
        public final static int STATUS_FORMATTING = 4;
        public final static int STATUS_ABNORMAL = 6;
        public final static int STATUS_FULL = 7;
        public final static int STATUS_MISS = 8;
        public final static int STATUS_DATA_ERROR = 9;
        public final static int STATUE_HIBERNATION = 10;  //休眠
        public final static int STATUS_OFFLINE = 5; //下线
        public final static int STATUS_UNFORMATTED = 1;

        //Sd卡状态
        //0：无存储设备（或未知状态 1：未格式化 2：正常 3：存储空间不足 4：格式化 6：异常 7：存储已满 8:MISS 9：异常 10:休眠 5：下线）
        public static class SdStatusStr {
            public final static String SD_CARD_STATUS_NONE = "none";
            public final static String SD_CARD_STATUS_NORMAL = "normal";
            public final static String SD_CARD_STATUS_INSUFFICIENT = "insufficient";
            public final static String SD_CARD_STATUS_FORMATTING = "formatting";
            public final static String SD_CARD_STATUS_ABNORMAL = "abnormal";
            public final static String SD_CARD_STATUS_FULL = "full";
            public final static String SD_CARD_STATUS_MISS = "miss";
            public final static String SD_CARD_STATUS_DARA_ERROR = "data_error";
            public final static String SD_CARD_STATUS_HIBERNATION = "hibernation";
            public final static String SD_CARD_STATUS_OFFLINE = "offline";
            public final static String SD_CARD_STATUS_UNFORMATTED = "unformatted";
        }

        //IPC 硬盘管理 status 字段定义
        //0:正常
        //1:检测中
        //2:漏电
        //3:疑似漏电
        //4:读写慢
        //5:坏道修复失败
        //6:cid格式非法
        //7:硬盘坏
        //8:异常
        public static final int DISK_DETECT_STATUS_NORMAL = 0;
        public static final int DISK_DETECT_STATUS_DETECTING = 1;
        public static final int DISK_DETECT_STATUS_DILATANT = 2;
        public static final int DISK_DETECT_STATUS_DILATANT_SUSPECT = 3;
        public static final int DISK_DETECT_STATUS_LOW_SPEED = 4;
        public static final int DISK_DETECT_STATUS_FAILED = 5;
        public static final int DISK_DETECT_STATUS_CID_ILLEGAL = 6;
        public static final int DISK_DETECT_STATUS_BROKEN = 7;
        public static final int DISK_DETECT_STATUS_ABNORMAL = 8;
    }

    /**
     * Settings for on-screen display text, with a helper that turns a display mode key into a
     * Chinese label.
     */
    public static class OSDInfo {
        /**
         * Each key joins two parts: "t" (transparent) or "nt" (opaque), then "b" (blinking) or
         * "nb" (steady). For example, "ntnb" means opaque and steady.
         */
        public static class DisplayMode {
            public final static String DISPLAY_MODE_TB = "tb"; //透明，闪烁
            public final static String DISPLAY_MODE_NTB = "ntb"; //不透明，闪烁
            public final static String DISPLAY_MODE_TNB = "tnb"; //透明，不闪烁
            public final static String DISPLAY_MODE_NTNB = "ntnb"; //不透明，不闪烁
        }

        /**
         * For values 1 to 4 the glyph edge is 16 times the value: SIZE_48 is 3, and 3 × 16 = 48.
         * Value 0 means the size is chosen automatically.
         */
        public static class FontSize {
            public final static int SIZE_AUTO = 0; //自适应大小
            public final static int SIZE_16 = 1; //字体大小为16x16
            public final static int SIZE_32 = 2; //字体大小为32x32
            public final static int SIZE_48 = 3; //字体大小为48x48
            public final static int SIZE_64 = 4; //64x64
        }

       

        /**
         * Returns the Chinese label for a DisplayMode key and "" for any other key. Java's switch
         * on a String throws NullPointerException when displayMode is null, so callers must pass a
         * non-null key.
         */
        public static String getDisplayModeText(String displayMode) {
            switch (displayMode) {
                case DisplayMode.DISPLAY_MODE_TB:
                    return "透明，闪烁";
                case DisplayMode.DISPLAY_MODE_NTB:
                    return "不透明，闪烁";
                case DisplayMode.DISPLAY_MODE_NTNB:
                    return "不透明，不闪烁";
                case DisplayMode.DISPLAY_MODE_TNB:
                    return "透明，不闪烁";
                default:
                    return "";
            }
        }
    }

    /**
     * Audio capability type keys, used to tell the speaker from the microphone.
     */
    public static class DeviceCapabilityConstants {
        public final static String AUDIO_TYPE_SPEAKER_STR = "speaker";
        public final static String AUDIO_TYPE_MICROPHONE_STR = "microphone";
    }

    /**
     * Video codec identifiers, each given as an int code and as a string name.
     */
    public static class VideoInfo{
        /**
         * H264 and H265 exist as the ints 1 and 2 and as the strings "H264" and "H265"; no method
         * here converts between the two forms.
         */
        public static class CodeC{
            public final static int H264 = 1;
            public final static int H265 = 2;
            public final static String H264_STR = "H264";
            public final static String H265_STR = "H265";
        }

        /**
         * Smart codec switch state. INVALID (2) is a third state, separate from off (0) and on
         * (1).
         */
        public static class SmartCodeC{
            public final static int OFF = 0;
            public final static int ON = 1;
            public final static int INVALID = 2;
        }
    }

    /**
     * Despite the class name, these are plain ordinal numbers, not single-bit masks: each integer
     * from 1 to 32 appears exactly once (AreaCoverage 4 is listed after Roi 5). Combining them
     * with | would not give a usable set.
     */
    public static class ChannelCapabilityBit {

        public static final int Image = 1;
        public static final int Stream = 2;
        public static final int Osd = 3;
        public static final int Roi = 5;
        public static final int AreaCoverage = 4;
        public static final int MotionDetectiong = 6;
        public static final int VideoMasking = 7;
        public static final int CloudControl = 8;
        public static final int Audio = 9;
        public static final int CloudControlTrack = 10;
        public static final int CloudControl3dLocation = 11;
        public static final int WideDynamic = 12;
        public static final int AutoReboot = 13;
        public static final int ImageMirror = 14;
        public static final int ImageRotation = 15;
        public static final int Motor = 16;
        public static final int LensShelter = 17;
        public static final int CloudControlReset = 18;
        public static final int Distinguish = 19;
        public static final int Motion = 20;
        public static final int Preset = 21;//预置点
        public static final int WifiCascadeConnection = 22;
        public static final int SmartCodec = 23;
        public static final int WifiConnection = 24;
        public static final int SmartDetection = 25;
        public static final int ImageCapability = 26;
        public static final int ParkSupported = 27;
        public static final int AiEnhanceCapability = 28;
        public static final int FishEyeCapability = 29;
        public static final int ForceIframeSupport = 30;
        public static final int AudioSpeaker = 31;
        public static final int OsdCapability = 32;
    }

    /**
     * Playback recording type flags, with helpers that split a combined flag value into its single
     * flags and build it back.
     */
    public static class Playback{
        public final static int PLAYBACK_VIDEO_TYPE_TIMING = 0x01;
        public final static int PLAYBACK_VIDEO_TYPE_MOTION = 0x02;
        /**
         * An ID in the form accepted by java.util.TimeZone.getTimeZone: a fixed offset of eight
         * hours ahead of GMT.
         */
        public final static String TIME_ZONE_GMT8 = "GMT+8";

        /**
         * Splits a bitmask into its set bits, lowest first. i starts at 1 and doubles while i <=
         * eventType. For example, 3 checks i = 1 (added) and i = 2 (added), then stops at 4,
         * returning [1, 2]; 5 returns [1, 4]. A value of 0 or any negative value never enters the
         * loop and returns an empty array.
         */
        public static int[] getEventTypeArray(int eventType){
            List<Integer> list = new ArrayList<>();
            for (int i = 1; i <= eventType; ) {
                if ((eventType & i) != 0) {
                    // When the bit is set, eventType & i equals i, so the single flag value itself
                    // is stored.
                    list.add(eventType & i);
                }
                // Moves to the next bit; i takes the values 1, 2, 4, 8 and so on.
                i = i << 1;
            }
            // Copies the boxed list into a primitive int[] so the result matches getEventType's
            // parameter type.
            int[] result = new int[list.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = list.get(i);
            }
            return result;
        }

        /**
         * Rebuilds a flag value from an array. Only PLAYBACK_VIDEO_TYPE_TIMING (1) and
         * PLAYBACK_VIDEO_TYPE_MOTION (2) are counted, and any other entry is skipped. Flags are
         * added, not ORed, so a repeated entry counts twice: [1, 2] gives 3, but [1, 1] gives 2.
         * An empty array gives 0, and a null array throws NullPointerException in the for-each
         * loop.
         */
        public static int getEventType(int[] eventTypeArray){
            int eventType = 0;
            for (int type : eventTypeArray) {
                switch (type) {
                    case PLAYBACK_VIDEO_TYPE_TIMING:
                        //定时
                        eventType += PLAYBACK_VIDEO_TYPE_TIMING;
                        break;
                    case PLAYBACK_VIDEO_TYPE_MOTION:
                        //移动
                        eventType += PLAYBACK_VIDEO_TYPE_MOTION;
                        break;
                }
            }
            return eventType;
        }
    }

    /**
     * Pan, tilt, zoom and focus commands. The fields are non-final, so they are not compile-time
     * constants: they cannot be switch case labels, and any code can reassign them.
     */
    public static class MotionCtrlDirection{
        public static int STOP = 0;
        /**
         * Values 1 to 8 go clockwise around the eight directions, starting at right: right,
         * right-down, down, left-down, left, left-up, up, right-up.
         */
        public static int RIGHT = 1;
        public static int RIGHT_DOWN = 2;
        public static int DOWN = 3;
        public static int LEFT_DOWN = 4;
        public static int LEFT = 5;
        public static int LEFT_UP = 6;
        public static int UP = 7;
        public static int RIGHT_UP = 8;
        public static int SCAN = 9;
        public static int ZOOM_ADD = 10;
        public static int ZOOM_MINUS = 11;
        public static int FOCUS_ADD = 12;
        public static int FOCUS_MINUS = 13;
        public static int FOCUS_STOP = 14;
        public static int MOTOR_RESET = 15;
    }

    /**
     * Storage source kinds. The IPC and NVR numbers differ from DeviceType and SourceType, so
     * convert by name, not by value.
     */
    public static class StorageType{
        /**
         * 0:PTZ
         */
        public final static int PTZ = 0;
        /**
         * 1:NVR
         */
        public final static int NVR = 1;
        /**
         * 2:IPC
         */
        public final static int IPC = 2;
        /**
         * 4:VCS
         */
        public final static int VCS = 4;

        /**
         * -1:not support
         */
        public final static int NotSupport = -1;

    }

    /**
     * Settings for adding a device: credentials, retry and timing limits, onboarding status codes
     * and audio parameters. Many fields are non-final and can be reassigned at runtime.
     */
    public static class DeviceAddConstants{
       public static final String DEVICE_ADD_PASSWORD = "<device-add-password>";
        /**
         * A boxed Long in milliseconds (2000 ms). The lowercase l suffix makes the literal a long
         * so it can be boxed to Long.
         */
        public static Long DEVICE_ADD_PRIVATE_SERVER_DELAY_TIME = 2000l;//2s
        /**
         * 60 * 1000l is 60000 ms. The long suffix on the last factor makes the result a long that
         * boxes to Long.
         */
        public static Long DEVICE_ADD_PRIVATE_SERVER_LIMIT_TIME = 60*1000l;//1分钟
        public static int DEVICE_ADD_PRIVATE_SERVER_RETRY_COUNT = 1;
        public static int DEVICE_ADD_PRIVATE_SERVER_RETRY_MAX_TIME = 3;
        public static int REQUEST_SMART_CONFIG = 100;
        public static int REQUEST_AUTO_DISCOVER_DEVICE = 200;
        /**
         * 80 is the standard HTTP port.
         */
        public static final int DEVICE_ADD_PORT = 80;
        public static final String DEVICE_ADD_USERNAME = "admin";
        /**
         * A fraction of full volume: 0.8 means 80 percent.
         */
        public static double VOLUME_PERCENT_OLD = 0.8d;
        public static int VOICE_SEND_TIME_COUNT = 60;
        /**
         * With these three values, 16000 samples/s, 16 bits (2 bytes) per sample and 1 channel,
         * the PCM stream runs at 16000 × 2 × 1 = 32000 bytes per second.
         */
        public static int IPC_DEV_ADD_AUDIO_SAMPLE_RATE = 16000;
        public static int IPC_DEV_ADD_AUDIO_BIT_NUMBER = 16;
        public static int IPC_DEV_ADD_AUDIO_CHANNEL_COUNT = 1;

        /**
         * 0 means connected and 1 means connecting. Every negative code is a failure, and the
         * value tells which kind: general, authentication or DHCP.
         */
        public static final int IPC_ONBOARD_CONNECT_STATUS_CONNECTTED = 0;
        public static final int IPC_ONBOARD_CONNECT_STATUS_CONNECTING = 1;
        public static final int IPC_ONBOARD_CONNECT_STATUS_FAIL_GENERAL = -1;
        public static final int IPC_ONBOARD_CONNECT_STATUS_FAIL_AUTH = -2;
        public static final int IPC_ONBOARD_CONNECT_STATUS_FAIL_DHCP = -3;
        /**
         * Binding owner: 1 means bound by this account, 0 means unbound and -1 means bound by
         * another account. The sign alone tells whether anyone holds the device.
         */
        public static int IPC_ONBOARD_DEV_BIND_BY_SELF = 1;
        public static int IPC_ONBOARD_DEV_BIND_BY_NONE = 0;
        public static int IPC_ONBOARD_DEV_BIND_BY_OTHER = -1;
        public static final int QR_CODE_LENGTH = 16;
        public static final int QR_CODE_START_INDEX = 3;
        public static String ADD_DEVICE_SYS_TYPE_VMS = "vms";
        /**
         * These three values equal DeviceAdd.ActivateStatusType (0, 1, 2). Those are final, while
         * these can be reassigned.
         */
        public static int TP_ACTIVATE_TYPE_NOT_SUPPORT = 0;
        public static int TP_ACTIVATE_TYPE_UNACTIVATED = 1;
        public static int TP_ACTIVATE_TYPE_ACTIVATED = 2;
        public static String AUTO_ADD_SEND_SERVER_CONFIG_FRSID = "EXAMPLE-VENDOR";

        //目前支持的最大局域网DeviceAccess服务器个数
        public static int GET_SERVER_LIST_LIMIT = 10;
        public static String DEVICE_ACCESS_SERVER_TYPE = "device-access";

        /**
         * This 8 to 63 character range is the one the WPA2 standard allows for a passphrase.
         */
        public static int SOFT_AP_WIFI_PASSWORD_LENGTH_MIN = 8;
        public static int SOFT_AP_WIFI_PASSWORD_LENGTH_MAX = 63;

        public static int PRIVATE_DISCOVER_BY_QR_TIME_OUT = 30;

    }

    /**
     * Device-add helpers: a split-size value and the final activation status codes.
     */
    public static class DeviceAdd{

        public static final int IP_SPLIT_SIZE = 3;

        /**
         * Final copies of the activation codes, so unlike the DeviceAddConstants versions they can
         * be used as switch case labels.
         */
        public static class ActivateStatusType {
            //this type not support Activate
            public final static int TPActivateTypeNotSupport = 0;
            //this type is unactivated
            public final static int TPActivateTypeUnactivated = 1;
            //this type is activated
            public final static int TPActivateTypeActivated = 2;
        }
    }

    /**
     * Wake-up state for sleeping devices: 0 asleep, 1 waking and 2 awake, with -1 meaning no
     * state.
     */
    public static class WakeUp {
        public final static int Status_None = -1;
        public final static int Status_Sleep = 0;
        public final static int Status_WakingUp = 1;
        public final static int Status_HasWakeUp = 2;
        public final static int EXTRA_TIME = 5;
        /**
         * A check interval of 500 ms, which is two checks per second.
         */
        public final static long TIMER_CHECK_INTERVAL = 500L;//0.5s

    }

    /**
     * Codes read by getRecordFinishReason. General (-1) has no case of its own there and shows the
     * generic failure text.
     */
    public static class RecordFinishReason {
        public final static int OK = 0;
        public final static int General = -1;
        public final static int VideoTooShort = 1;
        public final static int FullDisk = 2;
        public final static int EndWithFullDisk = 3;//录像途中空间满, 存储结束
        public final static int UnSupportFormat = 4;
        public final static int IOError = 5;
    }

    /**
     * Codes read by getSnapshotFinishReason. FullDisk is 1 here but 2 in RecordFinishReason, so
     * the two classes cannot share code values.
     */
    public static class SnapshotFinishReason {
        public final static int OK = 0;
        public final static int General = -1;
        public final static int FullDisk = 1;
    }

    public static class AlarmAction {
        public final static int STOP = 0;
        public final static int START = 1;
    }

    /**
     * The client type string for Android; it is different from ACCOUNT_APP_TYPE_ANDROID.
     */
    public static class ClientType {
        public final static String CLIENT_TYPE_ANDROID = "AndroidSDKClient";
    }

    /**
     * Player states. The normal states run from 0 to 6, and the two special cases, wakeup (-1) and
     * authFail (-2), are negative and lie outside that range.
     */
    public static class PlayerStatus{
        public final static int wakeup = -1;
        public final static int invalid = 0;
        public final static int loading = 1;
        public final static int playing = 2;
        public final static int paused = 3;
        public final static int noStream = 4;
        public final static int fialure = 5;
        public final static int stopped = 6;
        public final static int authFail = -2;
    }

    /**
     * Same numbering as DeviceType (IPC 0, NVR 1), but not as StorageType.
     */
    public static class SourceType{
        public final static int IPC = 0;
        public final static int NVR = 1;
    }

    /**
     * Manual alarm settings. The alarm kind and the light mode are string keys, while the sound
     * kind is an int.
     */
    public static class ManualMsgAlarm{
        public static class ManualMsgAlarmType{
            public final static String LIGHT_TYPE = "light";
            public final static String SOUND_TYPE = "sound";
        }

        public static class ManualMsgAlarmSoundType{
            public final static int ALARM_TYPE = 0;
            public final static int TIP_TYPE = 1;
        }

        public static class ManualMsgAlarmLightType{
            public final static String ON_TYPE = "on";
            public final static String BLINK_TYPE = "blink";
        }
    }

    public static class FisheyeCapabilityConstants{
        public final static String VIDEO_TYPE_CIRCLE = "circle";
    }

    /**
     * Each download type takes its own bit, from 0x01 to 0x20, so several types can be ORed into
     * one int and read back with getDownloadTypeList.
     */
    public static class DownloadType {
        public static final int DownloadTypeVideo = 0x01;
        public static final int DownloadTypePicture = 0x02;
        public static final int DownloadTypeVideoRange = 0x04;
        public static final int DownloadTypePictureRange = 0x08;
        public static final int DownloadTypeCondenseVideo = 0x10;
        public static final int DownloadTypeThumbnail = 0x20;

        /**
         * Maps one string key to its single flag. An unknown key returns 0, which has no bit set,
         * and a null key throws NullPointerException in the String switch.
         */
        public static int convertToDownloadType(String downloadType){
            int type = 0;
            switch (downloadType){
                case "video":
                    type = DownloadTypeVideo;
                    break;
                case "picture":
                    type = DownloadTypePicture;
                    break;
                case "videoRange":
                    type = DownloadTypeVideoRange;
                    break;
                case "pictureRange":
                    type = DownloadTypePictureRange;
                    break;
                case "condenseVideo":
                    type = DownloadTypeCondenseVideo;
                    break;
                case "thumbnail":
                    type = DownloadTypeThumbnail;
                    break;
            }
            // Stays 0 when no case matched, so 0 means no known type.
            return type;
        }

        /**
         * Accepts only a single flag. A combined value such as 0x03 matches no case and returns
         * "", so use getDownloadTypeList to decode combined values.
         */
        public static String convertToDownloadTypeStr(int type){
            String str = "";
            switch (type) {
                case DownloadTypeVideo:
                    str = "video";
                    break;
                case DownloadTypePicture:
                    str = "picture";
                    break;
                case DownloadTypeVideoRange:
                    str = "videoRange";
                    break;
                case DownloadTypePictureRange:
                    str = "pictureRange";
                    break;
                case DownloadTypeCondenseVideo:
                    str = "condenseVideo";
                    break;
                case DownloadTypeThumbnail:
                    str = "thumbnail";
                    break;
            }
            return str;
        }

        /**
         * Tests each bit one after another, so the keys always come out in flag order. For
         * example, 0x05 gives ["video", "videoRange"], and 0 gives an empty list.
         */
        public static List<String> getDownloadTypeList(int multipleType){
            List<String> list = new ArrayList<>();
            if((multipleType & DownloadTypeVideo) != 0){
                list.add("video");
            }
            if((multipleType & DownloadTypePicture) != 0){
                list.add("picture");
            }
            if((multipleType & DownloadTypeVideoRange) != 0){
                list.add("videoRange");
            }
            if((multipleType & DownloadTypePictureRange) != 0){
                list.add("pictureRange");
            }
            if((multipleType & DownloadTypeCondenseVideo) != 0){
                list.add("condenseVideo");
            }
            if((multipleType & DownloadTypeThumbnail) != 0){
                list.add("thumbnail");
            }
            return list;
        }
    }

    /**
     * Video transport modes as single-bit flags (1, 2, 4, 8), with the same three kinds of
     * converter that DownloadType has.
     */
    public static class VideoNetwork {
        public static final int VideoNetworkLocal = 1;
        public static final int VideoNetworkP2P = 2;
        public static final int VideoNetworkRelay = 4;
        public static final int VideoNetworkRTSPNetAdapt = 8;

        /**
         * Returns the flag for one key and 0 for any unknown key. A null key throws
         * NullPointerException in the String switch.
         */
        public static int convertToVideoNetworkType(String networkType) {
            switch (networkType) {
                case "local":
                    return VideoNetworkLocal;
                case "p2p":
                    return VideoNetworkP2P;
                case "relay":
                    return VideoNetworkRelay;
                case "localRtspNetAdapt":
                    return VideoNetworkRTSPNetAdapt;
                default:
                    return 0;
            }
        }

        /**
         * A single-flag lookup only: a combined value such as 3 returns "".
         */
        public static String convertToVideoNetworkTypeStr(int videoNetworkType) {
            String str = "";
            switch (videoNetworkType) {
                case VideoNetworkLocal:
                    str = "local";
                    break;
                case VideoNetworkP2P:
                    str = "p2p";
                    break;
                case VideoNetworkRelay:
                    str = "relay";
                    break;
                case VideoNetworkRTSPNetAdapt:
                    str = "localRtspNetAdapt";
                    break;
            }
            return str;
        }

        /**
         * Decodes a combined value in a fixed order, for example 3 gives ["local", "p2p"] and 12
         * gives ["relay", "localRtspNetAdapt"].
         */
        public static List<String> getVideoNetworkTypeList(int multipleType){
            List<String> list = new ArrayList<>();
            if((multipleType & VideoNetworkLocal) != 0){
                list.add("local");
            }
            if((multipleType & VideoNetworkP2P) != 0){
                list.add("p2p");
            }
            if((multipleType & VideoNetworkRelay) != 0){
                list.add("relay");
            }
            if ((multipleType & VideoNetworkRTSPNetAdapt) != 0) {
                list.add("localRtspNetAdapt");
            }
            return list;
        }
    }

    /**
     * Image flip and rotate options. Each has its own helper that returns localized text.
     */
    public static class ImageSwitchType {
        public final static int FLIP_LEFT_AND_RIGHT = 1;
        public final static int FLIP_UP_AND_DOWN = 2;
        public final static int FLIP_CENTER = 3;

        /**
         * The rotate codes reuse the values 1 to 3 from the flip codes, so a value means flip or
         * rotate only depending on which helper reads it.
         */
        public final static int ROTATE_ANTICLOCKWISE_180 = 1;
        public final static int ROTATE_CLOCKWISE_90 = 2;
        public final static int ROTATE_ANTICLOCKWISE_90 = 3;


        /**
         * Reads localized text from Android string resources through the context held by
         * SMBCloudSDKContext.INSTANCE. Codes 1 to 3 pick a flip label.
         */
        public static String getSwitchTypeText(int switchType) {
            switch (switchType) {
                case ImageSwitchType.FLIP_LEFT_AND_RIGHT:
                    return SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_left_and_right);
                case ImageSwitchType.FLIP_UP_AND_DOWN:
                    return SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_up_and_down);
                case ImageSwitchType.FLIP_CENTER:
                    return SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_center);
            }
            // Every other value, including 0, gets the "flip off" text.
            return SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_off);
        }

        /**
         * Reads the rotate codes. It reuses the numbers 1 to 3 for rotation, so 1 here means
         * rotate 180 degrees anticlockwise, not a left-right flip.
         */
        public static String getRotateTypeText(int rotateType) {
            switch (rotateType) {
                case ImageSwitchType.ROTATE_CLOCKWISE_90:
                    return SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_rotate_clockwise_90);
                case ImageSwitchType.ROTATE_ANTICLOCKWISE_90:
                    return SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_rotate_anticlockwise_90);
                case ImageSwitchType.ROTATE_ANTICLOCKWISE_180:
                    return SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_flip_rotate_anticlockwise_180);
            }
            // Any unmatched value, including 0, gets the "rotate off" text.
            return SMBCloudSDKContext.INSTANCE.getContext().getString(R.string.preview_scene_rotate_off);
        }
    }

    /**
     * Recording type flags. They use the same bits as the Playback flags.
     */
    public static class RecordType {
        public static final int TYPE_TIMING = 0x01;
        public static final int TYPE_MOTION = 0x02;
        /**
         * 0x03 is TYPE_TIMING | TYPE_MOTION. Passing it to Playback.getEventTypeArray gives [1,
         * 2].
         */
        public static final int TYPE_ALL = 0x03;
    }

    /**
     * Each ratio is stored as the second term divided by the first. The 16:9 entry is 9/16 =
     * 0.5625, so a view 1920 wide would be 1080 high.
     */
    public static class DisplayRatio{
        /**
         * The f makes this a float division. Written as plain 9/16, the int division would give 0.
         */
        public final static float PLAYER_DISPLAY_RATIO_16_9=9/16f;
        public final static float PLAYER_DISPLAY_RATIO_1_1 = 1f;
        /**
         * 16f / 9f is about 1.778.
         */
        public final static float PLAYER_DISPLAY_RATIO_9_16 = 16f / 9f;
    }

    /**
     * IDs for the built-in voice prompts, numbered one after another from 0 to 19.
     */
    public static class SystemAudioType{
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ALARM = 0;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NOTICE = 1;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ALERT_AREA = 2;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_DANGEROUS_AREA = 3;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_PARKING = 4;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_MONITORING_AREA = 5;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_WELCOME = 6;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_TOUCHING = 7;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_ADMITTANCE = 8;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_DEEP_WATER = 9;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_CLIMBING = 10;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_RUBBISH_CLASSIFY = 11;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_SAFETY_HELMET = 12;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR = 13;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_TEMPERATURE_ABNORMAL = 14;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_MASK = 15;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_MASK = 16;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR_LIFT_BAN = 17;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR_LIFT = 18;
        public final static int TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR_BIKE = 19;


        /**
         * Returns the Chinese text of the prompt for audioType, for example 6 gives the welcome
         * greeting.
         */
        public static String getAlarmAudioName(int audioType){
            switch (audioType){
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ALARM:
                    return "报警音";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NOTICE:
                    return "提示音";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ALERT_AREA:
                    return "警戒区域，尽快离开";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_DANGEROUS_AREA:
                    return "危险区域，请勿靠近";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_PARKING:
                    return "此区域禁止停车";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_MONITORING_AREA:
                    return "您已进入实时监控区域";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_WELCOME:
                    return "您好，欢迎光临";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_TOUCHING:
                    return "贵重物品，请勿触摸";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_ADMITTANCE:
                    return "私人领域，禁止入内";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_DEEP_WATER:
                    return "水深危险，注意安全";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_CLIMBING:
                    return "高处危险，请勿攀爬";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_RUBBISH_CLASSIFY:
                    return "垃圾请分类投放";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_SAFETY_HELMET:
                    return "进入车间请佩戴好安全帽，谢谢合作";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR:
                    return "电瓶车禁止入内";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_TEMPERATURE_ABNORMAL:
                    return "温度异常请复核";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_MASK:
                    return "已佩戴口罩";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_NO_MASK:
                    return "请佩戴口罩";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR_LIFT_BAN:
                    return "您好，电瓶车禁止进入电梯";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR_LIFT:
                    return "为了您和他人的安全，请勿将电瓶车驶入电梯";
                case TPW_IPC_SYSTEM_PERSONALIZED_AUDIO_ELECTRIC_MOTOR_BIKE:
                    return "电瓶车或自行车禁止搭乘电梯，谢谢您的配合";
            }

            // The fallback for any value outside 0 to 19; it reads "unknown type".
            return "未知类型";
        }
    }

    /**
     * Version strings for VMS features, plus extra-stream type codes. The same text ("1.0", "1.1",
     * "2.0") appears under several features, so a version string alone does not tell which feature
     * it belongs to.
     */
    public static class Versions{
        public final static String VMS_REALY_SUPPORT_VERSION_1_1 = "1.1";
        public final static String VMS_REALY_SUPPORT_VERSION_1_2 = "1.2";
        public final static String VMS_REALY_SUPPORT_VERSION_1_3 = "1.3";
        public final static String VMS_REALY_SUPPORT_VERSION_2_0 = "2.0";
        public final static String VMS_CLOUD_STORAGE_SUPPORT_VERSION_1_0 = "1.0";
        public final static String VMS_CLOUD_STORAGE_SUPPORT_VERSION_1_2 = "1.2";
        public final static String VMS_P2P_SUPPORT_VERSION_1_0 = "1.0";
        public final static String VMS_P2P_SUPPORT_VERSION_1_1 = "1.1";
        public final static String VMS_P2P_SUPPORT_VERSION_2_0 = "2.0";
        public final static String VMS_STREAM_SUPPORT_VERSION_1_0 = "1.0";
        public final static String VMS_STREAM_SUPPORT_VERSION_1_1 = "1.1";
        public final static String VMS_STREAM_SUPPORT_VERSION_2_0 = "2.0";

        /**
         * Extra stream codes run from -1 (invalid) to 4.
         */
        public static final int TPW_EXSTREAMS_INVALID = -1;
        public static final int TPW_EXSTREAMS_THIRD_STREAM = 0;
        public static final int TPW_EXSTREAMS_FORTH_STREAM = 1;
        public static final int TPW_EXSTREAMS_JPEG_STREAM  = 2;
        public static final int TPW_EXSTREAMS_IVE_STREAM   = 3;
        public static final int TPW_EXSTREAMS_SINGLE_STREAM= 4;

    }

    /**
     * Smart detection event codes. The trailing comments give each English key, and the numbering
     * jumps from 21 to 24.
     */
    public static class SmartDetectEventType{
        public final static int EVENT_TYPE_MD = 0;//移动侦测（motion）
        public final static int EVENT_TYPE_OD = 1;//遮挡检测（occlusion）
        public final static int EVENT_TYPE_ID = 2;//入侵（intrusion）
        public final static int EVENT_TYPE_PPD = 3;//人形检测（personDetect）
        public final static int EVENT_TYPE_LCD = 4;//越界检测（lineCrossingDetect）
        public final static int EVENT_TYPE_ER = 5;//进入区域（enterRegion）
        public final static int EVENT_TYPE_LR = 6;//离开区域（leaveRegion）
        public final static int EVENT_TYPE_WD = 7;//徘徊检测（wanderDetect）
        public final static int EVENT_TYPE_PG = 8;//人员聚集 （peopleGather）
        public final static int EVENT_TYPE_FM = 9;//快速移动（fastMove）
        public final static int EVENT_TYPE_PD = 10;//停车检测（parkingDetect）
        public final static int EVENT_TYPE_TL = 11;//物品遗留（thingLeft）
        public final static int EVENT_TYPE_TT = 12;//物品拿取（thingTake）
        public final static int EVENT_TYPE_TLT = 13;//物品遗留拿取（thingLeftTake）
        public final static int EVENT_TYPE_WFD = 14;//虚焦检测（weakFocusDetect）
        public final static int EVENT_TYPE_SC = 15;//场景变更（sceneChange）
        public final static int EVENT_TYPE_AE = 16;//音频异常（audioException）
        public final static int EVENT_TYPE_FD = 17;//人脸检测（faceDetect）
        public final static int EVENT_TYPE_VD = 18;//车辆检测（vehicleDetect）
        public final static int EVENT_TYPE_CRY = 19;//哭声检测（cryDetect）（TPW_EVENT_TYPE_CRY）
        public final static int EVENT_TYPE_PIR = 20;//PIR（人体热释电传感器）（pir）（TPW_EVENT_TYPE_PIR）
        public final static int EVENT_TYPE_DD = 21;//目标撞头检测（doubleheadDetect）（TPW_EVENT_TYPE_DD）
        public final static int EVENT_TYPE_ED = 24;//电瓶车检测（electric_motor_detect）（TPW_EVENT_TYPE_ED）
        public final static int EVENT_TYPE_FOD = 25;//高空抛物（fallenobject_detect）（TPW_EVENT_TYPE_FOD）
        public final static int EVENT_TYPE_INVALID = -1;//非法事件

        /**
         * Returns the Chinese label of a detection event. Any code without a case returns "", and
         * that includes EVENT_TYPE_PIR (20), EVENT_TYPE_DD (21) and EVENT_TYPE_INVALID (-1).
         */
        public static String getSmartEventTypeText(int eventType) {
            switch (eventType){
                case EVENT_TYPE_MD:
                    return "移动侦测";
                case EVENT_TYPE_OD:
                    return "视频遮挡";
                case EVENT_TYPE_ID:
                    return "区域入侵";
                case EVENT_TYPE_PPD:
                    return "人形检测";
                case EVENT_TYPE_LCD:
                    return "越界侦测";
                case EVENT_TYPE_ER:
                    return "进入区域";
                case EVENT_TYPE_LR:
                    return "离开区域";
                case EVENT_TYPE_WD:
                    return "徘徊侦测";
                case EVENT_TYPE_PG:
                    return "人员聚集";
                case EVENT_TYPE_FM:
                    return "快速移动";
                case EVENT_TYPE_PD:
                    return "停车侦测";
                case EVENT_TYPE_TL:
                    return "物品遗留";
                case EVENT_TYPE_TT:
                    return "物品拿取";
                case EVENT_TYPE_TLT:
                    return "物品遗留拿取";
                case EVENT_TYPE_WFD:
                    return "虚焦侦测";
                case EVENT_TYPE_SC:
                    return "场景变更";
                case EVENT_TYPE_AE:
                    return "音频异常";
                case EVENT_TYPE_FD:
                    return "人脸侦测";
                case EVENT_TYPE_VD:
                    return "车辆侦测";
                case EVENT_TYPE_CRY:
                    return "哭声侦测";
                case EVENT_TYPE_ED:
                    return "电瓶车侦测";
                case EVENT_TYPE_FOD:
                    return "高空抛物";
            }
            // An empty string, not null, so callers can show the result without a null check.
            return "";
        }
    }

    /**
     * Speaker output keys in mixed case. String comparison in Java is case-sensitive, so the exact
     * spelling counts.
     */
    public static class SpeakerOutputDeviceType{
        public final static String AUTO = "Auto";
        public final static String SPEAK_OUT = "SpeakOut";
        public final static String LINE_OUT = "LineOut";
    }

    /**
     * Line crossing directions, given as ints and as string keys, with converters both ways.
     */
    public static class LineCrossDircetion {
        public final static int DIRECTION_A_TO_B = 0;
        public final static int DIRECTION_B_TO_A = 1;
        public final static int DIRECTION_BOTH = 2;

        public final static String TPW_LINE_CROSSING_DIRECTION_ATOB = "AtoB";
        public final static String TPW_LINE_CROSSING_DIRECTION_BTOA = "BtoA";
        public final static String TPW_LINE_CROSSING_DIRECTION_BOTH = "both";

        /**
         * Turns a direction int into its key. Any value other than 0 or 1, even an invalid one
         * such as 7, becomes "both".
         */
        public static String parseLineCrossingDirection(int direction) {
            String str = "";
            switch (direction) {
                case LineCrossDircetion.DIRECTION_A_TO_B:
                    str = LineCrossDircetion.TPW_LINE_CROSSING_DIRECTION_ATOB;
                    break;
                case LineCrossDircetion.DIRECTION_B_TO_A:
                    str = LineCrossDircetion.TPW_LINE_CROSSING_DIRECTION_BTOA;
                    break;
                // The catch-all means this method never returns an empty string.
                default:
                    str = LineCrossDircetion.TPW_LINE_CROSSING_DIRECTION_BOTH;
            }
            return str;
        }
        /**
         * The reverse lookup. A key that matches no case keeps the initial DIRECTION_BOTH (2), so
         * "xyz" gives 2. A null key throws NullPointerException in the String switch.
         */
        public static int getLineCrossingDirection(String direction) {
            // Starting from BOTH makes it the default for unknown keys, so the empty default
            // branch does not need to set it.
            int index = LineCrossDircetion.DIRECTION_BOTH;
            switch (direction) {
                case LineCrossDircetion.TPW_LINE_CROSSING_DIRECTION_ATOB:
                    index = LineCrossDircetion.DIRECTION_A_TO_B;
                    break;
                case LineCrossDircetion.TPW_LINE_CROSSING_DIRECTION_BTOA:
                    index = LineCrossDircetion.DIRECTION_B_TO_A;
                    break;
                case LineCrossDircetion.TPW_LINE_CROSSING_DIRECTION_BOTH:
                    index = LineCrossDircetion.DIRECTION_BOTH;
                    break;
                default:
            }
            return index;

        }
    }

    /**
     * Sensitivity levels 0 to 2 and three numeric thresholds. The names pair LOW with 20, MIDDLE
     * with 50 and HIGH with 80, but no method here does that mapping.
     */
    public static class Sensitivity{
        public final static int LEVEL_LOW = 0;
        public final static int LEVEL_MIDDLE = 1;
        public final static int LEVEL_HIGH = 2;

        public final static int DIGITAL_NUMBER_LOW = 20;
        public final static int DIGITAL_NUMBER_MID = 50;
        public final static int DIGITAL_NUMBER_HIGH = 80;
    }

    /**
     * Uppercase device category keys. The extra device types mix plain words with dotted keys such
     * as "VIDEO.SOLARPOWER".
     */
    public static class RegionDeviceType {
        public static final String VMS_DEVICE_TYPE_NVR = "NETWORKVIDEORECORDER";
        public static final String VMS_DEVICE_TYPE_IPC = "SURVEILLANCECAMERA";

        public static final String EXTRA_DEVICE_TYPE_CHARGING_STATION = "CHARGINGSTATION";
        public static final String EXTRA_DEVICE_TYPE_SOLAR_CONTROLLER = "VIDEO.SOLARPOWER";
        public static final String EXTRA_DEVICE_TYPE_NETWORK_SPEAKER = "AUDIODEVICE.SPEAKER";

    }
}
