package com.fenvavio.tplink.realplay;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.fenvavio.tplink.event.RealPlayEvents;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext;
import com.jaltatia.smbdeveplatsdk.bean.PlayerAllStatus;
import com.jaltatia.smbdeveplatsdk.bean.PlayerTalkStatus;
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKDeviceBean;
import com.jaltatia.smbdeveplatsdk.constant.Resolution;
import com.jaltatia.smbdeveplatsdk.constant.TalkMode;
import com.jaltatia.smbdeveplatsdk.manager.VMSPlayerManager;

import java.util.ArrayList;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

/**
 * Live view of one TP-Link camera channel, played through VMSPlayerManager. The manager's
 * callbacks arrive on the main thread; the render view it adds is shown inside this layout.
 */
public class TPLinkRealPlayView extends FrameLayout implements VMSPlayerManager.PlayStatusCallback,
        VMSPlayerManager.TalkStatusCallback, VMSPlayerManager.VideoViewCallback {
    private final ThemedReactContext mContext;
    // Owned by this view: releasePlayer cancels what is still running in it.
    private final CoroutineScope scope = SMBCloudSDKContext.INSTANCE.getNewMainScope();
    private VMSPlayerManager playerManager;
    private String qrCode = "";
    private int channelId = 1;

    public TPLinkRealPlayView(@NonNull ThemedReactContext context) {
        super(context);
        mContext = context;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * Makes a player for the camera of qrCode and channelId and starts its preview once the play
     * info has come back. A player already made is released first.
     */
    public void createPlayer() {
        releasePlayer();
        SMBCloudSDKDeviceBean device = new SMBCloudSDKDeviceBean();
        device.setQrCode(qrCode);
        device.setChannelId(channelId);
        VMSPlayerManager manager = new VMSPlayerManager(scope);
        playerManager = manager;
        manager.setPlayStatusCallback(this);
        manager.setTalkStatusCallback(this);
        manager.setVideoViewCallback(this);
        manager.init(device);
        manager.reqGetPlayInfo(scope, "AndroidSDKClient", "video", channelId, (errorCode, spec, url) -> {
            if (SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode)) {
                manager.startPreview(Resolution.HD);
            } else {
                WritableMap map = new WritableNativeMap();
                map.putInt("errorCode", errorCode);
                map.putString("description", SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(errorCode));
                emitEventToJS(RealPlayEvents.EVENT_PLAY_FAILED.toString(), map);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Stops and frees the player and drops a play info request still pending.
     */
    public void releasePlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        SMBCloudSDKContext.INSTANCE.cancelRequests(scope);
    }

    /**
     * Full duplex: the camera's speaker plays what the microphone takes from the start of the
     * talk until stopTalk.
     */
    public void startTalk() {
        if (playerManager != null) {
            playerManager.startTalk(TalkMode.FullDuplex, false, new ArrayList<>(), new ArrayList<>());
        }
    }

    public void stopTalk() {
        if (playerManager != null) playerManager.stopTalk();
    }

    public void openSound() {
        if (playerManager != null) playerManager.changeVolume(true);
    }

    public void closeSound() {
        if (playerManager != null) playerManager.changeVolume(false);
    }

    /**
     * The player keeps running, but its status no longer reaches this view or JS.
     */
    public void removeListener() {
        if (playerManager != null) {
            playerManager.setPlayStatusCallback(null);
            playerManager.setTalkStatusCallback(null);
            playerManager.setVideoViewCallback(null);
        }
    }

    public void emitEventToJS(String eventName, WritableMap params) {
        // getId() is the view's React tag, so the event reaches only this component's listeners.
        mContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, params);
    }

    @Override
    public void onVideoViewAdd() {
        if (playerManager != null) playerManager.addVideoViewSafely(this);
    }

    @Override
    public void onStatusChange(@NonNull PlayerAllStatus status) {
        WritableMap map = new WritableNativeMap();
        map.putInt("status", status.getChannelStatus());
        map.putInt("finishReason", status.getChannelFinishReason());
        emitEventToJS(RealPlayEvents.EVENT_PLAY_STATUS.toString(), map);
    }

    @Override
    public void onStatusChange(@NonNull PlayerTalkStatus talkStatus) {
        WritableMap map = new WritableNativeMap();
        map.putInt("status", talkStatus.getStatus());
        map.putInt("finishReason", talkStatus.getFinishReason());
        emitEventToJS(RealPlayEvents.EVENT_TALK_STATUS.toString(), map);
    }

    @Override
    public void onGetDeviceInfo(int errorCode) {
    }

    @Override
    public void onQualityChange(int quality) {
    }

    @Override
    public void onPlayTimeUpdate(long progressTime) {
    }

    @Override
    public void onVolumeChange(boolean enable) {
    }
}
