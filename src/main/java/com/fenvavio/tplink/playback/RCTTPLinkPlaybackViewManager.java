/*
 * Bridges a TPLinkPlaybackView to React Native. React creates one view per element and pushes
 * props through the @ReactProp setters. Commands arrive by name, and getCommandsMap turns each
 * name into the integer id that receiveCommand dispatches to a player method on the view. After
 * each prop update transaction the manager checks loadedViews, so a view emits EVENT_LOAD only
 * once, after its first batch of props. onDropViewInstance clears that entry and detaches the
 * view's listener, and every PlaybackEvents value is exported as a bubbling event.
 */
package com.fenvavio.tplink.playback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvavio.tplink.event.PlaybackEvents;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

public class RCTTPLinkPlaybackViewManager extends ViewGroupManager<TPLinkPlaybackView> {

    private final String NAME = "RCTTPLinkPlaybackView";
    /**
     * These ids are shared by getCommandsMap and receiveCommand, so changing one without the other
     * leaves a JS command name pointing at no case.
     */
    private final int COMMAND_CREATE_PLAYER = 1;
    private final int COMMAND_RELEASE_PLAYER = 2;
    private final int COMMAND_START_PLAYBACK = 3;
    private final int COMMAND_PAUSE_PLAYBACK = 4;
    private final int COMMAND_RESUME_PLAYBACK = 5;
    private final int COMMAND_STOP_PLAYBACK = 6;
    private final int COMMAND_SEEK_PLAYER = 7;

    /**
     * Keyed by view id; an entry means that view has already emitted EVENT_LOAD.
     */
    private final Map<Integer, Boolean> loadedViews = new HashMap<>();

    @NonNull
    @Override
    protected TPLinkPlaybackView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new TPLinkPlaybackView(reactContext);
    }

    @Override
    public void onDropViewInstance(@NonNull TPLinkPlaybackView view) {
        super.onDropViewInstance(view);
        // Clearing the entry keeps the map from holding dropped views and lets a later view given
        // the same id emit EVENT_LOAD again.
        loadedViews.remove(view.getId());
        view.removeListener(); // 移除 listener
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // Each enum value's toString is used both as the exported event name and as its bubbled
        // registration name, so events reach JS only when emitEventToJS is called with exactly
        // that string.
        for (PlaybackEvents events: PlaybackEvents.values()) {
            builder.put(events.toString(), MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", events.toString())));
        }
        return builder.build();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put("createPlayer", COMMAND_CREATE_PLAYER);
        map.put("releasePlayer", COMMAND_RELEASE_PLAYER);
        map.put("startPlayback", COMMAND_START_PLAYBACK);
        map.put("pausePlayback", COMMAND_PAUSE_PLAYBACK);
        map.put("resumePlayback", COMMAND_RESUME_PLAYBACK);
        map.put("stopPlayback", COMMAND_STOP_PLAYBACK);
        map.put("seekPlayer", COMMAND_SEEK_PLAYER);
        return map;
    }

    @Override
    public void receiveCommand(@NonNull TPLinkPlaybackView root, int commandId, @Nullable ReadableArray args) {
        // The base implementation sees every command first; ids with no case below then do nothing
        // here.
        super.receiveCommand(root, commandId, args);
        switch (commandId) {
            case COMMAND_CREATE_PLAYER:
                root.createPlayer();
                break;
            case COMMAND_RELEASE_PLAYER:
                root.releasePlayer();
                break;
            case COMMAND_START_PLAYBACK:
                root.startPlayback();
                break;
            case COMMAND_PAUSE_PLAYBACK:
                root.pausePlayback();
                break;
            case COMMAND_RESUME_PLAYBACK:
                root.resumePlayback();
                break;
            case COMMAND_STOP_PLAYBACK:
                root.stopPlayback();
                break;
            case COMMAND_SEEK_PLAYER:
                // Seeking needs a first argument readable as a double, and a null or empty args
                // array drops the command without an error.
                if (args != null && args.size() > 0) {
                    root.seekPlayer(args.getDouble(0));
                }
                break;
        }
    }

    /**
     * When channelId is cleared from the element, the setter is called with 1 rather than 0.
     */
    @ReactProp(defaultInt = 1, name = "channelId")
    public void setChannelId(TPLinkPlaybackView playbackView, int channelId) {
        playbackView.setChannelId(channelId);
    }

    @ReactProp(name = "qrCode")
    public void setQrCode(TPLinkPlaybackView playbackView, String qrCode) {
        playbackView.setQrCode(qrCode);
    }

    @ReactProp(name = "recordId")
    public void setRecordId(TPLinkPlaybackView playbackView, String recordId) {
        playbackView.setRecordId(recordId);
    }

    @ReactProp(name = "currentPlay")
    public void setCurrentPlay(TPLinkPlaybackView playbackView, boolean currentPlay) {
        playbackView.setCurrentPlay(currentPlay);
    }

    /**
     * Without a defaultInt, clearing index passes 0, and clearing currentPlay above passes false,
     * while the string props receive null.
     */
    @ReactProp(name = "index")
    public void setIndex(TPLinkPlaybackView playbackView, int index) {
        playbackView.setIndex(index);
    }

    @ReactProp(name = "searchDay")
    public void setSearchDay(TPLinkPlaybackView playbackView, String searchDay) {
        playbackView.setSearchDay(searchDay);
    }

    @ReactProp(name = "startTime")
    public void setStartTime(TPLinkPlaybackView playbackView, String startTime) {
        playbackView.setStartTime(startTime);
    }

    @ReactProp(name = "endTime")
    public void setEndTime(TPLinkPlaybackView playbackView, String endTime) {
        playbackView.setEndTime(endTime);
    }

    @Override
    protected void onAfterUpdateTransaction(@NonNull TPLinkPlaybackView view) {
        super.onAfterUpdateTransaction(view);
        // put returns the previous value, so only the first transaction for a view id finds null
        // and emits EVENT_LOAD with no payload. It runs after every prop in that batch has been
        // set, so the view already holds qrCode, recordId and the time range when JS hears the
        // load.
        if (loadedViews.put(view.getId(), true) == null) {
            view.emitEventToJS(PlaybackEvents.EVENT_LOAD.toString(), null);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
