/*
 * Stand-in for the Cocos engine's script bridge (com.cocos.lib.JsbBridgeWrapper). The engine and
 * its script runtime are not here; this class keeps both sides of the bridge in Java: native
 * listeners by event name, and the script's side, which sends events to them and hears what
 * native dispatches.
 */
package com.cocos.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsbBridgeWrapper {
    /** Listens to one event, on either side of the bridge. */
    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static JsbBridgeWrapper instance;
    private final Map<String, List<OnScriptEventListener>> nativeListeners = new HashMap<>();
    private final Map<String, List<OnScriptEventListener>> scriptListeners = new HashMap<>();

    public static JsbBridgeWrapper getInstance() {
        if (instance == null) {
            instance = new JsbBridgeWrapper();
        }
        return instance;
    }

    /** Native side: hears the script's event of this name. */
    public void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        nativeListeners.computeIfAbsent(eventName, name -> new ArrayList<>()).add(listener);
    }

    /** Native side: sends an event to the script. */
    public void dispatchEventToScript(String eventName, String arg) {
        deliver(scriptListeners, eventName, arg);
    }

    /** Script side: hears what native sends under this name. */
    public void addNativeEventListener(String eventName, OnScriptEventListener listener) {
        scriptListeners.computeIfAbsent(eventName, name -> new ArrayList<>()).add(listener);
    }

    /** Script side: sends an event to the native listeners. */
    public void dispatchEventToNative(String eventName, String arg) {
        deliver(nativeListeners, eventName, arg);
    }

    private static void deliver(Map<String, List<OnScriptEventListener>> listeners, String eventName, String arg) {
        for (OnScriptEventListener listener : new ArrayList<>(listeners.getOrDefault(eventName, List.of()))) {
            listener.onScriptEvent(arg);
        }
    }
}
