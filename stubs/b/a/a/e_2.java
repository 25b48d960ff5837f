/*
 * Stand-in for the Adjust attribution SDK's entry point (b.a.a.e_2). No attribution server is
 * here: the values it would send (adid, advertising id, attribution) come from the calls marked
 * "server side", and tracked events are kept in memory.
 */
package b.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    /** Hears each new attribution the server sends. */
    public interface OnAttributionChangedListener {
        void onAttributionChanged(f_2 attribution);
    }

    private static String adid;
    private static String advertisingId;
    private static f_2 attribution;
    private static OnAttributionChangedListener attributionListener;
    private static final List<h> trackedEvents = new ArrayList<>();

    private e_2() {
    }

    /** The adid the server gave this device, or null before it did. */
    public static String a() {
        return adid;
    }

    /** The current attribution, or null before the server sent one. */
    public static f_2 b() {
        return attribution;
    }

    /** Reads the device's advertising id and hands it (null when unreadable) to the callback. */
    public static void d(Context context, l0 callback) {
        // The callback runs before d returns. Adjust reads the advertising id on a background
        // thread and calls back later.
        callback.a(advertisingId);
    }

    /** Tracks an event. */
    public static void i(h event) {
        trackedEvents.add(event);
    }

    public static List<h> getTrackedEvents() {
        return trackedEvents;
    }

    public static void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    /** Server side: the adid assigned to this device. */
    public static void receiveAdid(String value) {
        adid = value;
    }

    /** Device side: the advertising id the platform reports, null when it can't be read. */
    public static void setAdvertisingId(String value) {
        advertisingId = value;
    }

    /** Server side: a new attribution, passed on to the registered listener. */
    public static void receiveAttribution(f_2 value) {
        attribution = value;
        if (attributionListener != null) {
            attributionListener.onAttributionChanged(value);
        }
    }
}
