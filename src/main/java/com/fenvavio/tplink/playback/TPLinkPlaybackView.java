package com.fenvavio.tplink.playback;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.fenvavio.tplink.event.PlaybackEvents;
import com.jaltatia.smbdeveplatsdk.SMBCloudSDKContext;
import com.jaltatia.smbdeveplatsdk.bean.PlaybackEvent;
import com.jaltatia.smbdeveplatsdk.bean.PlayerAllStatus;
import com.jaltatia.smbdeveplatsdk.bean.SMBCloudSDKDeviceBean;
import com.jaltatia.smbdeveplatsdk.manager.VMSPlayerManager;

import java.util.TreeSet;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

/**
 * Plays a TP-Link camera channel's recordings of searchDay between startTime and endTime (epoch
 * milliseconds as text, as the Ezviz playback view takes them) through VMSPlayerManager. Status,
 * play time and failures are sent to JS.
 */
public class TPLinkPlaybackView extends FrameLayout implements VMSPlayerManager.PlayStatusCallback,
        VMSPlayerManager.VideoViewCallback {
    private final ThemedReactContext themedReactContext;
    // Owned by this view: releasePlayer cancels what is still running in it.
    private final CoroutineScope scope = SMBCloudSDKContext.INSTANCE.getNewMainScope();
    private VMSPlayerManager playerManager;
    private String qrCode = "";
    private int channelId = 1;
    private boolean currentPlay;
    private int index = 0;
    private String searchDay;
    private Long startTime;
    private Long endTime;

    public TPLinkPlaybackView(@NonNull ThemedReactContext context) {
        super(context);
        themedReactContext = context;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * TP-Link recordings are found by searchDay and the time range, so the record id is not
     * needed here.
     */
    public void setRecordId(String recordId) {
    }

    public void setCurrentPlay(boolean currentPlay) {
        this.currentPlay = currentPlay;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSearchDay(String searchDay) {
        this.searchDay = searchDay;
    }

    public void setStartTime(String timestamp) {
        startTime = Long.parseLong(timestamp);
    }

    public void setEndTime(String timestamp) {
        endTime = Long.parseLong(timestamp);
    }

    /**
     * Makes the player for the camera of qrCode and channelId; startPlayback plays through it. A
     * player already made is released first.
     */
    public void createPlayer() {
        releasePlayer();
        SMBCloudSDKDeviceBean device = new SMBCloudSDKDeviceBean();
        device.setQrCode(qrCode);
        device.setChannelId(channelId);
        playerManager = new VMSPlayerManager(scope);
        playerManager.setPlayStatusCallback(this);
        playerManager.setVideoViewCallback(this);
        playerManager.init(device);
    }

    /**
     * Gets the play info, searches searchDay's recordings and plays back between startTime and
     * endTime, any event type the day's recordings have. Only the current item plays with sound.
     * Without a player, a day or both times nothing starts.
     */
    public void startPlayback() {
        VMSPlayerManager manager = playerManager;
        if (manager == null || searchDay == null || startTime == null || endTime == null) return;
        manager.reqGetPlayInfo(scope, "AndroidSDKClient", "sdvod", channelId, (infoCode, spec, url) -> {
            if (!SMBCloudSDKContext.INSTANCE.isRequestSuccess(infoCode)) {
                emitFailed(infoCode);
                return Unit.INSTANCE;
            }
            manager.cloudReqGetPlaybackList(searchDay, 0, 99, (errorCode, info) -> {
                if (!SMBCloudSDKContext.INSTANCE.isRequestSuccess(errorCode)) {
                    emitFailed(errorCode);
                    return Unit.INSTANCE;
                }
                TreeSet<Integer> types = new TreeSet<>();
                for (PlaybackEvent event : info.getVideos()) {
                    for (int type : event.getVideoType()) types.add(type);
                }
                int[] eventTypes = new int[types.size()];
                int i = 0;
                for (int type : types) eventTypes[i++] = type;
                manager.startPlayback(info.getUserId(), startTime, endTime, eventTypes, 1, 1);
                manager.changeVolume(currentPlay);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    public void pausePlayback() {
        if (playerManager != null) playerManager.pause();
    }

    public void resumePlayback() {
        if (playerManager != null) playerManager.resume();
    }

    public void stopPlayback() {
        if (playerManager != null) playerManager.stop();
    }

    /**
     * Maps progress 0..1 into the range, e.g. start 0, end 100000 and 0.3 give 30000.
     */
    public void seekPlayer(double progress) {
        if (playerManager != null && startTime != null && endTime != null) {
            playerManager.seekTime(startTime + (long) ((endTime - startTime) * progress));
        }
    }

    /**
     * Stops and frees the player and drops the requests still pending.
     */
    public void releasePlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        SMBCloudSDKContext.INSTANCE.cancelRequests(scope);
    }

    /**
     * The player keeps running, but its status no longer reaches this view or JS.
     */
    public void removeListener() {
        if (playerManager != null) {
            playerManager.setPlayStatusCallback(null);
            playerManager.setVideoViewCallback(null);
        }
    }

    /**
     * Sends the event to JS under this view's id. The map may be null.
     */
    public void emitEventToJS(String name, WritableMap map) {
        themedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), name, map);
    }

    private void emitFailed(int errorCode) {
        WritableMap map = new WritableNativeMap();
        map.putInt("errorCode", errorCode);
        map.putString("description", SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(errorCode));
        map.putInt("index", index);
        emitEventToJS(PlaybackEvents.EVENT_PLAYBACK_FAILED.toString(), map);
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
        emitEventToJS(PlaybackEvents.EVENT_PLAYBACK_STATUS.toString(), map);
    }

    /**
     * progress is the fraction of startTime..endTime played, as the Ezviz view reports it.
     */
    @Override
    public void onPlayTimeUpdate(long progressTime) {
        if (startTime == null || endTime == null) return;
        WritableMap map = new WritableNativeMap();
        map.putDouble("progress", (double) (progressTime - startTime) / (endTime - startTime));
        map.putDouble("currentTime", progressTime);
        emitEventToJS(PlaybackEvents.EVENT_PLAYBACK_PROGRESS.toString(), map);
    }

    @Override
    public void onGetDeviceInfo(int errorCode) {
    }

    @Override
    public void onQualityChange(int quality) {
    }

    @Override
    public void onVolumeChange(boolean enable) {
    }
}
