package com.videogo.openapi;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Ezviz Open SDK's entry point: a plain cloud that holds the account's access
 * token and makes a player for a device's channel.
 */
public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    String accessToken;
    /** The channels a player is talking through: a channel talks with one player at a time. */
    final Set<String> talks = new HashSet<>();

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(this, deviceSerial, cameraNo);
    }
}
