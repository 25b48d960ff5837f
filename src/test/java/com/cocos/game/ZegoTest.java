/*
 * Drives the voice feature of AppActivity only through bridge events and the engine's server-side
 * calls, then checks the engine's state and the script's replies. Every test begins with
 * ScriptSide.start(), which resets static state, so the engine and the replies never carry over
 * between tests. Most tests log in with LOGIN first, since publishing, playing and sound reports
 * follow a joined room.
 */
package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.constants.ZegoUpdateType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZegoTest {
    /**
     * This holds both fields a login needs. The second test shows that a login without roomId
     * joins nothing and sends no reply.
     */
    private static final String LOGIN = "{\"userId\":\"u1\",\"roomId\":\"r1\"}";

    @Test
    public void startCreatesTheEngineFromTheResourcesAndAsksForTheMicrophone() throws Exception {
        // With the microphone denied, start-up must ask for RECORD_AUDIO. The engine must already
        // hold its profile and audio_device_mode "1" before any event is sent.
        ScriptSide script = ScriptSide.start(false);

        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        assertEquals(1234567890L, engine.getProfile().appID);
        assertEquals("0123456789abcdef0123456789abcdef", engine.getProfile().appSign);
        assertEquals("1", ZegoExpressEngine.getEngineConfig().advancedConfig.get("audio_device_mode"));
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(script.activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void loginJoinsTheRoomAndPublishesTheUsersStream() throws Exception {
        ScriptSide script = ScriptSide.start();
        script.send("cc_ZgLogin", "{\"userId\":\"u1\"}");
        // The login without roomId joined no room. The single "0" reply checked below shows it
        // sent nothing either.
        assertNull(ZegoExpressEngine.getEngine().getRoomId());

        script.send("cc_ZgLogin", LOGIN);

        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        assertEquals("r1", engine.getRoomId());
        assertEquals("u1", engine.getUser().userID);
        // On login the user's own stream is published under the user id, and the sound-level
        // interval is set to 200.
        assertEquals("u1", engine.getPublishingStreamId());
        assertEquals(200, engine.getSoundLevelInterval());
        assertEquals(List.of("0"), script.heard("cc_ZgLogin"));
    }

    @Test
    public void publishPlayMuteAndLogoutFollowTheScript() throws Exception {
        ScriptSide script = ScriptSide.start().send("cc_ZgLogin", LOGIN);
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();

        script.send("cc_ZgStopPublish", "{}");
        assertNull(engine.getPublishingStreamId());
        script.send("cc_ZgStartPublish", "{\"streamId\":\"u1\"}");
        script.send("cc_ZgStartPlay", "{\"streamId\":\"s2\"}");
        assertEquals(Set.of("s2"), engine.getPlayingStreams());
        script.send("cc_ZgStopPlay", "{\"streamId\":\"s2\"}");
        script.send("cc_ZgAllPlay", "{\"muted\":true}");
        assertTrue(engine.isAllPlayStreamsMuted());
        script.send("cc_ZgLoginOut", "");

        // Publish replies end in true after a stop and false after a start, and play replies carry
        // the stream id. cc_ZgAllPlay and cc_ZgLoginOut add no reply.
        assertEquals(List.of("cc_ZgLogin=0", "cc_ZgStopPublish=0|true", "cc_ZgStartPublish=0|false",
                "cc_ZgStartPlay=0|s2|false", "cc_ZgStopPlay=0|s2|true"), script.heard());
        assertNull(engine.getRoomId());
        assertTrue(engine.getPlayingStreams().isEmpty());
    }

    @Test
    public void roomStreamsArePlayedUnlessTheScriptStoppedThem() throws Exception {
        ScriptSide script = ScriptSide.start().send("cc_ZgLogin", LOGIN);
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();

        // Trace: s2 and s3 arrive and both play. The script stops s3, which then leaves and comes
        // back, yet stays unplayed. So the script's stop outlives the stream's absence, and only
        // s2 plays.
        engine.serverUpdatesRoomStreams(ZegoUpdateType.ADD, "s2", "s3");
        script.send("cc_ZgStopPlay", "{\"streamId\":\"s3\"}");
        engine.serverUpdatesRoomStreams(ZegoUpdateType.DELETE, "s3");
        engine.serverUpdatesRoomStreams(ZegoUpdateType.ADD, "s3");
        assertEquals(Set.of("s2"), engine.getPlayingStreams());

        engine.serverUpdatesRoomStreams(ZegoUpdateType.DELETE, "s2");
        assertTrue(engine.getPlayingStreams().isEmpty());
    }

    @Test
    public void soundLevelsOverTenReachTheScriptAndTheLocalOneOnlyWhilePublishing() throws Exception {
        ScriptSide script = ScriptSide.start().send("cc_ZgLogin", LOGIN);
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();

        // Only levels above 10 pass, so the local 15 gives "0|15.0" while 10 is dropped. Of the
        // remote levels, s2 at 20 passes, s3 at 10 fails, and the empty id is dropped despite its
        // 50. After the publish stop, the local 40 is not sent.
        engine.serverReportsCapturedSoundLevel(15f);
        engine.serverReportsCapturedSoundLevel(10f);
        engine.serverReportsRemoteSoundLevels(new HashMap<>(Map.of("s2", 20f, "s3", 10f, "", 50f)));
        script.send("cc_ZgStopPublish", "{}");
        engine.serverReportsCapturedSoundLevel(40f);

        assertEquals(List.of("0|15.0", "s2|20.0"), script.heard("cc_ZgAudioVolume"));
    }

    @Test
    public void destroyingTheActivityDestroysTheEngine() throws Exception {
        ScriptSide script = ScriptSide.start().send("cc_ZgLogin", LOGIN);

        // Destroying the activity must destroy the engine and leave the saved join JSON empty.
        script.controller.pause().stop().destroy();

        assertNull(ZegoExpressEngine.getEngine());
        assertEquals("", ZegoUtil.ZegoJoinJsonStr);
    }
}
