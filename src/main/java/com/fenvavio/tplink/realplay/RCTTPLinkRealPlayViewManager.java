/*
 * Exposes TPLinkRealPlayView to React Native. The channelId and qrCode props configure the view,
 * and string-named commands map to integer ids that receiveCommand routes to the view's player,
 * talk and sound methods. Every RealPlayEvents value is exported as a bubbling event. loadedViews
 * records which view ids have already emitted EVENT_LOAD; it is filled after a view's first prop
 * update and cleared when that view is dropped.
 */
package com.fenvavio.tplink.realplay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvavio.tplink.event.RealPlayEvents;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

public class RCTTPLinkRealPlayViewManager extends ViewGroupManager<TPLinkRealPlayView> {

    private final String NAME = "RCTTPLinkRealPlayView";
    private final int COMMAND_CREATE_PLAYER = 1;
    private final int COMMAND_RELEASE = 2;
    private final int COMMAND_START_TALK = 3;
    private final int COMMAND_STOP_TALK = 4;
    private final int COMMAND_OPEN_SOUND = 5;
    private final int COMMAND_CLOSE_SOUND = 6;

    /**
     * Keyed by view id, a non-null entry means that view has emitted EVENT_LOAD. The entry must be
     * removed on drop so that a reused id loads again.
     */
    private final Map<Integer, Boolean> loadedViews = new HashMap<>();

    @NonNull
    @Override
    protected TPLinkRealPlayView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new TPLinkRealPlayView(reactContext);
    }

    @Override
    public void onDropViewInstance(@NonNull TPLinkRealPlayView view) {
        super.onDropViewInstance(view);
        view.removeListener(); // 移除 listener
        // The check only skips a remove that would do nothing, for a view that was dropped before
        // any prop update finished.
        if (loadedViews.get(view.getId()) != null) {
            loadedViews.remove(view.getId()); // 销毁后移除 map 中存储的信息
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (RealPlayEvents events: RealPlayEvents.values()) {
            // The same string serves as event name and bubbled registration name, so the view must
            // emit with the enum's toString for JS handlers to fire.
            builder.put(events.toString(), MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", events.toString())));
        }
        return builder.build();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Its ids must match the cases in receiveCommand.
        Map<String, Integer> map = new HashMap<>();
        map.put("createPlayer", COMMAND_CREATE_PLAYER);
        map.put("releasePlayer", COMMAND_RELEASE);
        map.put("startTalk", COMMAND_START_TALK);
        map.put("stopTalk", COMMAND_STOP_TALK);
        map.put("openSound", COMMAND_OPEN_SOUND);
        map.put("closeSound", COMMAND_CLOSE_SOUND);
        return map;
    }

    @Override
    public void receiveCommand(@NonNull TPLinkRealPlayView root, int commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        // No case reads args, and any id missing from getCommandsMap falls through the switch with
        // no effect.
        switch (commandId) {
            case COMMAND_CREATE_PLAYER:
                root.createPlayer();
                break;
            case COMMAND_RELEASE:
                root.releasePlayer();
                break;
            case COMMAND_START_TALK:
                root.startTalk();
                break;
            case COMMAND_STOP_TALK:
                root.stopTalk();
                break;
            case COMMAND_OPEN_SOUND:
                root.openSound();
                break;
            case COMMAND_CLOSE_SOUND:
                root.closeSound();
                break;

        }
    }

    /**
     * Clearing channelId resets the view to channel 1, while clearing qrCode passes null to the
     * view.
     */
    @ReactProp(defaultInt = 1, name = "channelId")
    public void setChannelId(TPLinkRealPlayView playerView, int channelId) {
        playerView.setChannelId(channelId);
    }

    @ReactProp(name = "qrCode")
    public void setQrCode(TPLinkRealPlayView playerView, String qrCode) {
        playerView.setQrCode(qrCode);
    }

    @Override
    protected void onAfterUpdateTransaction(@NonNull TPLinkRealPlayView view) {
        super.onAfterUpdateTransaction(view);
        // 判断当前视图是否已经处理初始化加载处理
        if (loadedViews.get(view.getId()) == null) {
            loadedViews.put(view.getId(), true);
            view.emitEventToJS(RealPlayEvents.EVENT_LOAD.toString(), null);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
