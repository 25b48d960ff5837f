/*
 * Stand-in for the Zego Express voice engine (im.zego.zegoexpress.ZegoExpressEngine). No Zego
 * server or microphone is here: the engine keeps what it is told (config, profile, room and user,
 * the stream it publishes, the streams it plays, mute, the sound-level interval) and calls its
 * handler as the server would. The calls marked "server side" play the other room members.
 */
package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ZegoExpressEngine {
    private static ZegoEngineConfig engineConfig;
    private static ZegoExpressEngine engine;
    private final ZegoEngineProfile profile;
    private final IZegoEventHandler handler;
    private String roomId;
    private ZegoUser user;
    private String publishingStreamId;
    private final Set<String> playingStreams = new LinkedHashSet<>();
    private final Map<String, ZegoStream> roomStreams = new LinkedHashMap<>();
    private boolean allPlayStreamsMuted;
    private int soundLevelInterval;

    private ZegoExpressEngine(ZegoEngineProfile profile, IZegoEventHandler handler) {
        this.profile = profile;
        this.handler = handler;
    }

    public static void setEngineConfig(ZegoEngineConfig config) {
        engineConfig = config;
    }

    public static ZegoEngineConfig getEngineConfig() {
        return engineConfig;
    }

    public static ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler handler) {
        engine = new ZegoExpressEngine(profile, handler);
        return engine;
    }

    /** The engine created last, or null once it is destroyed. */
    public static ZegoExpressEngine getEngine() {
        return engine;
    }

    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        engine = null;
        if (callback != null) {
            callback.onDestroyCompletion();
        }
    }

    public ZegoEngineProfile getProfile() {
        return profile;
    }

    public void loginRoom(String roomID, ZegoUser user) {
        this.roomId = roomID;
        this.user = user;
        // Reports both states at once, inside the call; the real SDK reports LOGINED later, after
        // the server answers.
        handler.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINING, 0, new JSONObject());
        handler.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINED, 0, new JSONObject());
    }

    /** Leaves the room: stops publishing and playing, and forgets the room's streams. */
    public void logoutRoom() {
        String left = roomId;
        if (publishingStreamId != null) {
            stopPublishingStream();
        }
        for (String streamID : new ArrayList<>(playingStreams)) {
            stopPlayingStream(streamID);
        }
        roomStreams.clear();
        roomId = null;
        user = null;
        handler.onRoomStateChanged(left, ZegoRoomStateChangedReason.LOGOUT, 0, new JSONObject());
    }

    public void startPublishingStream(String streamID) {
        publishingStreamId = streamID;
        // Goes straight to PUBLISHING; the real SDK passes through PUBLISH_REQUESTING first,
        // asynchronously.
        handler.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, new JSONObject());
    }

    public void stopPublishingStream() {
        String stopped = publishingStreamId;
        publishingStreamId = null;
        handler.onPublisherStateUpdate(stopped, ZegoPublisherState.NO_PUBLISH, 0, new JSONObject());
    }

    public void startPlayingStream(String streamID) {
        playingStreams.add(streamID);
        // Goes straight to PLAYING; the real SDK passes through PLAY_REQUESTING first.
        handler.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, new JSONObject());
    }

    public void stopPlayingStream(String streamID) {
        if (playingStreams.remove(streamID)) {
            handler.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject());
        }
    }

    public void muteAllPlayStreamAudio(boolean mute) {
        // Only records the flag; no audio is muted here.
        allPlayStreamsMuted = mute;
    }

    public void startSoundLevelMonitor(int millisecond) {
        // Only records the interval; the real SDK then reports sound levels on its own every
        // interval, while here reports come only from the server-side methods below, and only
        // while the interval is above zero.
        soundLevelInterval = millisecond;
    }

    public String getRoomId() {
        return roomId;
    }

    public ZegoUser getUser() {
        return user;
    }

    public String getPublishingStreamId() {
        return publishingStreamId;
    }

    public Set<String> getPlayingStreams() {
        return playingStreams;
    }

    public boolean isAllPlayStreamsMuted() {
        return allPlayStreamsMuted;
    }

    public int getSoundLevelInterval() {
        return soundLevelInterval;
    }

    /** Server side: other members start (ADD) or stop (DELETE) publishing these streams. */
    public void serverUpdatesRoomStreams(ZegoUpdateType updateType, String... streamIDs) {
        ArrayList<ZegoStream> streams = new ArrayList<>();
        for (String streamID : streamIDs) {
            ZegoStream stream = updateType == ZegoUpdateType.ADD
                    ? roomStreams.computeIfAbsent(streamID, ZegoStream::new)
                    : roomStreams.remove(streamID);
            if (stream != null) {
                streams.add(stream);
            }
        }
        handler.onRoomStreamUpdate(roomId, updateType, streams, new JSONObject());
    }

    /** Server side: the sound level captured by the microphone, reported while monitoring. */
    public void serverReportsCapturedSoundLevel(float soundLevel) {
        if (soundLevelInterval > 0) {
            handler.onCapturedSoundLevelUpdate(soundLevel);
        }
    }

    /** Server side: the sound levels of the streams played, reported while monitoring. */
    public void serverReportsRemoteSoundLevels(HashMap<String, Float> soundLevels) {
        if (soundLevelInterval > 0) {
            handler.onRemoteSoundLevelUpdate(soundLevels);
        }
    }
}
