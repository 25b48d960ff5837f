/*
 * Connects a Cocos script layer to the Zego Express audio engine through script events.
 * zegoInitializeEngine builds the engine from string resources and then registers script-event
 * listeners for login, logout, publishing, playing and muting. Each listener parses JSON from the
 * script, calls the engine, and replies through EventToScriptUtil with a pipe-separated string
 * that starts with "0". The cc_ZgLogin listener only stores the JSON and posts it to
 * AppActivity.handler, while zegoLoginFun does the room login, publishing and sound-level
 * monitoring. Static stream lists and the publishing flag are shared with the event handler, which
 * uses them to auto-play new streams and filter volume reports.
 */
package com.cocos.game;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.baloot.one.R;
import com.cocos.lib.JsbBridgeWrapper;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZegoUtil {
    private static final String TAG = "ZegoUtil";
    /**
     * Filled once by InitInfo. Every later call keeps the first non-null activity and context, so
     * passing a different activity afterwards has no effect.
     */
    private static AppActivity mActivity;
    private static Context mContext;
    private ZegoExpressEngine zegoExpressEngine;
    private static ZegoUtil sInstance = null;
    /**
     * Holds the raw JSON last received by the cc_ZgLogin listener. zegoDestroyEngine resets it to
     * empty.
     */
    public static String ZegoJoinJsonStr = "";
    /**
     * Room streams reported by onRoomStreamUpdate, with duplicates skipped by equals. Entries are
     * removed on DELETE and all are cleared on destroy.
     */
    private static List<ZegoStream> ZegoStreamList = new ArrayList<ZegoStream>();
    /**
     * Stream IDs the script asked to stop. onRoomStreamUpdate does not auto-play these IDs, and
     * cc_ZgStartPlay takes an ID out again. The list is cleared on logout and on destroy.
     */
    private static List<String> CloseZegoStreamList = new ArrayList<String>();
    /**
     * True while the local user is not publishing. Starts true, and while it is true
     * onCapturedSoundLevelUpdate sends no local volume events.
     */
    private static boolean isClosePublishingStream = true;
    public ZegoUtil() {
    }
    /**
     * Only null fields are assigned, so each of the two values can be set once and then stays
     * fixed.
     */
    private static void InitInfo(AppActivity activity, Context context) {
        if (mActivity == null) {
            mActivity = activity;
        }
        if (mContext == null) {
            mContext = context;
        }
    }
    /**
     * Creates the single shared instance on first use. The engine field lives on this instance,
     * while the lists and flags are static.
     */
    public static ZegoUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoUtil();
        }
        return sInstance;
    }
    private JsbBridgeWrapper jbw = null;

    /**
     * Fetches the bridge lazily and caches it, so all listener registrations go through one
     * wrapper.
     */
    public JsbBridgeWrapper GetJsbBridgeWrapper() {
        if (jbw == null) {
            jbw = JsbBridgeWrapper.getInstance();
        }
        return jbw;
    }
/**
 * Context.checkSelfPermission needs API 23. This reads mActivity, so InitInfo must have run first
 * through one of the methods that take an activity.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public boolean checkAudioSelfPermission() {
    return mActivity.getApplicationContext().checkSelfPermission(
            Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
}
    /**
     * 摧毁引擎
     */
    public void zegoDestroyEngine() {
        // Acts only when an engine exists. It resets the shared state to its starting values, so a
        // new engine starts with the user not publishing and every stream auto-playable. It logs
        // out of the room before destroying the engine, and nulls the field so a later
        // zegoInitializeEngine creates a new one.
        if (zegoExpressEngine != null) {
            ZegoJoinJsonStr = "";
            ZegoStreamList.clear();
            CloseZegoStreamList.clear();
            isClosePublishingStream = true;
            zegoExpressEngine.logoutRoom();
            ZegoExpressEngine.destroyEngine(null);
            zegoExpressEngine = null;
        }
    }
    /**
     * 初始化引擎
     */
    public void zegoInitializeEngine(AppActivity activity, Context context) {
        InitInfo(activity, context);
        try {
            // App ID and app sign come from string resources. Any failure up to the listener
            // registrations drops to the catch below.
            String zegoAppIDStr = mActivity.getResources().getString(R.string.zego_appID);
            Log.d(TAG, "zegoInitializeEngine: => " + zegoAppIDStr);
            ZegoEngineConfig engineConfig = new ZegoEngineConfig();
            // The advanced option is set on the config before createEngine is called.
            engineConfig.advancedConfig.put("audio_device_mode", "1");
            ZegoExpressEngine.setEngineConfig(engineConfig);
            ZegoEngineProfile profile = new ZegoEngineProfile();
            // Strips a "zego_" prefix before parsing, so "zego_123" becomes 123. A non-numeric
            // value throws NumberFormatException, which leaves the engine null and registers none
            // of the listeners.
            profile.appID = Long.parseLong(zegoAppIDStr.replace("zego_", ""));
            profile.appSign = mActivity.getString(R.string.zego_appSign).replace("zego_", "");
            profile.scenario = ZegoScenario.STANDARD_CHATROOM;
            profile.application = mActivity.getApplication();
            // zegoEventHandler, defined below, receives this engine's player, publisher, room and
            // sound-level callbacks.
            zegoExpressEngine = ZegoExpressEngine.createEngine(profile, zegoEventHandler);
            // Registers the seven script listeners only after the engine exists, because each
            // listener uses zegoExpressEngine when it fires.
            zegoLogin(activity, context);
            zegoLoginOut(activity, context);
            zegoStartPublishingStream(activity, context);
            zegoStopPublishingStream(activity, context);
            zegoMuteAllPlayStreamAudio(activity, context);
            zegoStartPlayingStream(activity, context);
            zegoStopPlayingStream(activity, context);
        } catch (Exception e) {
            // Errors are only logged and nothing is sent back to the script.
            Log.d(TAG, "zegoInitializeEngine: error=> " + Log.getStackTraceString(e));
        }
    }

    public void zegoLogin(AppActivity activity, Context context) {
        InitInfo(activity, context);
        GetJsbBridgeWrapper().addScriptEventListener("cc_ZgLogin", strParam -> {
            try {
                Log.d(TAG, "zegoLogin: " + strParam);
                // The JSON is kept in ZegoJoinJsonStr and also posted as message 3 with the string
                // as its obj. No login happens inside this listener itself.
                ZegoJoinJsonStr = strParam;
                Message msg = new Message();
                msg.what = 3;
                msg.obj = strParam;
                AppActivity.handler.sendMessage(msg);
            } catch (Exception e) {
                Log.d(TAG, "zegoLogin:=>error " + e.toString());
                e.printStackTrace();
            }
        });
    }

    /**
     * Expects JSON holding userId and roomId. For example, {"userId":"u1","roomId":"r1"} logs u1
     * into room r1, publishes a stream named "u1" and polls sound levels every 200 ms.
     */
    public void zegoLoginFun(AppActivity activity, Context context, String strParam) {
        InitInfo(activity, context);
        try {
            Log.d(TAG, "zegoLoginFun: " + strParam);
            JSONObject json = new JSONObject(strParam);
            String userId = json.getString("userId");
            String roomId = json.getString("roomId");
            ZegoUser zegoUser = new ZegoUser(userId);
            zegoExpressEngine.loginRoom(roomId, zegoUser);
            zegoExpressEngine.startPublishingStream(userId);
            zegoExpressEngine.startSoundLevelMonitor(200);
            // The flag is cleared only after publishing starts, which turns on local volume
            // events.
            isClosePublishingStream = false;
            // The "0" reply is sent only if every step above succeeded. A missing key or a null
            // engine ends in the catch, and the script gets no reply.
            EventToScriptUtil.getInstance().dispatchEventToScript("cc_ZgLogin", "0");
        } catch (Exception e) {
            Log.d(TAG, "zegoLoginFun:=>error " + e.toString());
            e.printStackTrace();
        }
    }

    public void zegoLoginOut(AppActivity activity, Context context) {
        InitInfo(activity, context);
        GetJsbBridgeWrapper().addScriptEventListener("cc_ZgLoginOut", strParam -> {
            try {
                // Clearing the stopped IDs lets every stream in the next room auto-play again.
                CloseZegoStreamList.clear();
                zegoExpressEngine.logoutRoom();
            } catch (Exception e) {
                Log.d(TAG, "zegoLoginOut: =>error " + e.toString());
            }
        });
    }

    public void zegoMuteAllPlayStreamAudio(AppActivity activity, Context context) {
        InitInfo(activity, context);
        GetJsbBridgeWrapper().addScriptEventListener("cc_ZgAllPlay", strParam -> {
            try {
                Log.i(TAG, "zegoMuteAllPlayStreamAudio:=>strParam " + strParam);
                JSONObject json = new JSONObject(strParam);
                boolean isMuted = json.getBoolean("muted"); // 是否静音,静音的时候也是接收音频流的
                // Mutes or unmutes playback of all remote streams at once. A missing "muted" key
                // throws, and the error is only logged.
                zegoExpressEngine.muteAllPlayStreamAudio(isMuted);
            } catch (Exception e) {
                Log.i(TAG, "zegoMuteAllPlayStreamAudio: =>error " + e.toString());
            }
        });
    }

    public void zegoStartPlayingStream(AppActivity activity, Context context) {
        InitInfo(activity, context);
        GetJsbBridgeWrapper().addScriptEventListener("cc_ZgStartPlay", strParam -> {
            try {
                Log.i(TAG, "zegoStartPlayingStream:=>strParam " + strParam);
                JSONObject json = new JSONObject(strParam);
                String streamIdStr = json.getString("streamId");
                // Taking the ID out of the stopped list lets later ADD notifications restart this
                // stream as well.
                if (CloseZegoStreamList.contains(streamIdStr)) {
                    CloseZegoStreamList.remove(streamIdStr);
                }
                zegoExpressEngine.startPlayingStream(streamIdStr);
                // The reply has the form "0|streamId|false", for example "0|u2|false". The stop
                // listener sends true in the last field.
                String playStr = "0" + '|' + streamIdStr + '|' + "false";
                EventToScriptUtil.getInstance().dispatchEventToScript("cc_ZgStartPlay", playStr);
            } catch (Exception e) {
                Log.i(TAG, "zegoStartPlayingStream: =>error " + e.toString());
            }
        });
    }

    public void zegoStartPublishingStream(AppActivity activity, Context context) {
        InitInfo(activity, context);
        GetJsbBridgeWrapper().addScriptEventListener("cc_ZgStartPublish", strParam -> {
            try {
                Log.i(TAG, "zegoStartPublishingStream:=>strParam " + strParam);
                JSONObject json = new JSONObject(strParam);
                String streamIdStr = json.getString("streamId");
                // Publishing starts under the ID the script gives, which may differ from the user
                // ID zegoLoginFun used.
                isClosePublishingStream = false;
                zegoExpressEngine.startPublishingStream(streamIdStr);
                // The reply is "0|false", with no stream ID. Stopping replies "0|true".
                String playStr = "0" + '|' + "false";
                EventToScriptUtil.getInstance().dispatchEventToScript("cc_ZgStartPublish", playStr);
            } catch (Exception e) {
                Log.i(TAG, "zegoStartPublishingStream: =>error " + e.toString());
            }
        });
    }

    public void zegoStopPlayingStream(AppActivity activity, Context context) {
        InitInfo(activity, context);
        GetJsbBridgeWrapper().addScriptEventListener("cc_ZgStopPlay", strParam -> {
            try {
                Log.i(TAG, "zegoStopPlayingStream:=>strParam " + strParam);
                JSONObject json = new JSONObject(strParam);
                String streamIdStr = json.getString("streamId");
                // Recording the ID keeps onRoomStreamUpdate from restarting this stream when the
                // room reports it again.
                if (!CloseZegoStreamList.contains(streamIdStr)) {
                    CloseZegoStreamList.add(streamIdStr);
                }
                zegoExpressEngine.stopPlayingStream(streamIdStr);
                // For example, stopping u2 replies "0|u2|true".
                String playStr = "0" + '|' + streamIdStr + '|' + "true";
                EventToScriptUtil.getInstance().dispatchEventToScript("cc_ZgStopPlay", playStr);
            } catch (Exception e) {
                Log.i(TAG, "zegoStopPlayingStream: =>error " + e.toString());
            }
        });
    }

    public void zegoStopPublishingStream(AppActivity activity, Context context) {
        InitInfo(activity, context);
        GetJsbBridgeWrapper().addScriptEventListener("cc_ZgStopPublish", strParam -> {
            try {
                Log.i(TAG, "zegoStopPublishingStream:=>strParam " + strParam);
                // Setting the flag first stops local volume events even if stopPublishingStream
                // throws.
                isClosePublishingStream = true;
                zegoExpressEngine.stopPublishingStream();
                String playStr = "0" + '|' + "true";
                EventToScriptUtil.getInstance().dispatchEventToScript("cc_ZgStopPublish", playStr);
            } catch (Exception e) {
                Log.i(TAG, "zegoStopPublishingStream: =>error " + e.toString());
            }
        });
    }

    /**
     * 事件回调
     */
    private final IZegoEventHandler zegoEventHandler = new IZegoEventHandler() {

        /**
         * 音频流的播放状态回调
         *
         * @param streamID      流 ID
         * @param state         流状态
         * @param errorCode     错误码
         * @param extendedData 扩展信息
         */
        @Override
        public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode,
                                        JSONObject extendedData) {
            // Only logs. Success needs state PLAYING and error code 0, and any non-zero code is
            // logged as a failure whatever the state.
            if (state == ZegoPlayerState.PLAYING && errorCode == 0) {
                Log.i(TAG, "onPlayerStateUpdate: 🚩 📥 Playing stream success");
            }
            if (errorCode != 0) {
                Log.i(TAG, "onPlayerStateUpdate: 🚩 ❌ 📥 Playing stream fail, errorCode: " + errorCode);
            }
        }

        /**
         * 音频流的推送状态回调
         *
         * @param streamID      流 ID
         * @param state         流状态
         * @param errorCode     错误码
         * @param extendedData 扩展信息
         */
        @Override
        public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode,
                                           JSONObject extendedData) {
            // Only logs, using the same success and failure rule as the player callback.
            if (state == ZegoPublisherState.PUBLISHING && errorCode == 0) {
                Log.i(TAG, "onPublisherStateUpdate:🚩 📤 Publishing stream success");
            }
            if (errorCode != 0) {
                Log.i(TAG, "onPublisherStateUpdate: 🚩 ❌ 📤 Publishing stream fail, errorCode: " + errorCode);
            }
        }

        /**
         * 本地采集到的声音尺寸更新通知
         *
         * @param soundLevel 音尺寸大小,范围从 0.0 到 100.0
         */
        @Override
        public void onCapturedSoundLevelUpdate(float soundLevel) {
            super.onCapturedSoundLevelUpdate(soundLevel);
            // 格式: 用户id|音量
            if (!isClosePublishingStream && soundLevel > 10) {
                // The local user is always reported with ID "0", and only while publishing with a
                // level above 10. For example, 37.5 sends "0|37.5", while 8.0 sends nothing.
                String jsonStr = "0" + '|' + soundLevel;
                EventToScriptUtil.getInstance().dispatchEventToScript("cc_ZgAudioVolume", jsonStr);
            }
        }

        /**
         * 远端音频所有流音尺寸更新通知
         *
         * @param soundLevels 音尺寸大小,范围从 0.0 到 100.0 Hashmap 键值说明: key:streamID(音频流ID);value:soundLevel(音尺寸大小,范围从 0.0 到 100.0)
         */
        @Override
        public void onRemoteSoundLevelUpdate(HashMap<String, Float> soundLevels) {
            super.onRemoteSoundLevelUpdate(soundLevels);
            // 这是所有流 key=streamID 是流id value= 音量
            for (Map.Entry<String, Float> entry : soundLevels.entrySet()) {
                String key = entry.getKey();
                Float audioVolume = entry.getValue(); //音量
                // Uses the same cc_ZgAudioVolume event as the local level, so the script tells
                // users apart by the part before the pipe. For example, {"u2":55.0} sends
                // "u2|55.0".
                String jsonStr = key + '|' + audioVolume;
                // Levels of 10 or less and empty stream IDs are skipped.
                if (audioVolume > 10 && !key.equals("")) {
                    EventToScriptUtil.getInstance().dispatchEventToScript("cc_ZgAudioVolume", jsonStr);
                }
            }
        }

        /**
         * 房间内流增加或减少通知。用于监听房间内音频流的新增或删除
         *
         * @param roomID       房间 ID
         * @param updateType    变更类型
         * @param streamList    流信息 (即+ 和 - 的都有)
         * @param extendedData 扩展信息
         */
        @Override
        public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType,
                                       ArrayList<ZegoStream> streamList,
                                       JSONObject extendedData) {
            super.onRoomStreamUpdate(roomID, updateType, streamList, extendedData);
            // For each added stream, the stream is tracked and playback starts unless the script
            // stopped that ID. The shared engine comes from getEngine rather than the instance
            // field.
            if (updateType == ZegoUpdateType.ADD) {
                for (ZegoStream nstream : streamList) {
                    if (!ZegoStreamList.contains(nstream)) {
                        ZegoStreamList.add(nstream);
                    }
                    if (!CloseZegoStreamList.contains(nstream.streamID)) {
                        ZegoExpressEngine.getEngine().startPlayingStream(nstream.streamID);
                    }
                }
            } else if (updateType == ZegoUpdateType.DELETE) {
                // Deleted streams stop playing whether or not they were in the stopped list. Their
                // stopped-list entries stay, so a stream that comes back remains silent.
                for (ZegoStream stream : streamList) {
                    if (ZegoStreamList.contains(stream)) {
                        ZegoStreamList.remove(stream);
                    }
                    ZegoExpressEngine.getEngine().stopPlayingStream(stream.streamID);
                }
            }
        }

        /**
         * 房间内用户增加或减少通知。用于监听房间内用户的新增或删除的变更通知
         *
         * @param roomID             房间 ID
         * @param updateType          变更类型
         * @param userList            用户信息 (即 + 和 - 的都有)
         */
        @Override
        public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType,
                                     ArrayList<ZegoUser> userList) {
            // Only forwards to the default handler. User changes are not tracked.
            super.onRoomUserUpdate(roomID, updateType, userList);
        }

        /**
         * 房间状态更新回调
         */
        @Override
        public void onRoomStateChanged(String roomID, ZegoRoomStateChangedReason reason, int errorCode, JSONObject extendedData) {
            // Only logs the reason and error code. No room state is stored or sent to the script.
            super.onRoomStateChanged(roomID, reason, errorCode, extendedData);
            Log.i(TAG, "onRoomStateUpdate: 🚩 🚪 Login room reason " + reason + "  roomID:" + roomID + "  errorCode:" + errorCode);
            if (reason == ZegoRoomStateChangedReason.LOGINING) {
                Log.i(TAG, "onRoomStateChanged: 登录中");
            } else if (reason == ZegoRoomStateChangedReason.LOGINED) {
                Log.i(TAG, "onRoomStateChanged: 登录成功");
            } else if (reason == ZegoRoomStateChangedReason.LOGIN_FAILED) {
                Log.i(TAG, "onRoomStateChanged: 登录失败");
            } else if (reason == ZegoRoomStateChangedReason.RECONNECTING) {
                Log.i(TAG, "onRoomStateChanged: 重连中");
            } else if (reason == ZegoRoomStateChangedReason.RECONNECTED) {
                Log.i(TAG, "onRoomStateChanged: 重连成功");
            } else if (reason == ZegoRoomStateChangedReason.RECONNECT_FAILED) {
                Log.i(TAG, "onRoomStateChanged: 重连失败");
            } else if (reason == ZegoRoomStateChangedReason.KICK_OUT) {
                Log.i(TAG, "onRoomStateChanged: 被踢出房间");
            } else if (reason == ZegoRoomStateChangedReason.LOGOUT) {
                Log.i(TAG, "onRoomStateChanged: 登出成功");
            } else if (reason == ZegoRoomStateChangedReason.LOGOUT_FAILED) {
                Log.i(TAG, "onRoomStateChanged: 登出失败");
            }
        }
    };
}
