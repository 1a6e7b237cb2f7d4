package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek SDK's SpeechUtility: registers the app with the params text
 * ("key=value" pairs separated by commas) that must name an appid.
 */
public class SpeechUtility {
    private static SpeechUtility utility;

    final String appId;

    private SpeechUtility(String appId) {
        this.appId = appId;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        String appId = null;
        for (String pair : params.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].trim().equals("appid")) {
                appId = kv[1].trim();
            }
        }
        utility = new SpeechUtility(appId);
        return utility;
    }

    static SpeechUtility getUtility() {
        return utility;
    }
}
