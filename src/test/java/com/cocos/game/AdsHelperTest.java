/*
 * Sends one script event at a time as the script would, then checks either the reply heard back or
 * the Android side effect left behind. Those effects are read through Robolectric shadows of the
 * clipboard, toasts, started activities, the vibrator and the package manager.
 */
package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {

    @Test
    public void deviceAndAppInfoAnswerUnderTheirOwnNames() throws Exception {
        ScriptSide script = ScriptSide.start();
        // Seeds ANDROID_ID so the disk and BIOS id events have a known value to answer.
        Settings.Secure.putString(script.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        WifiManager wifi = (WifiManager) script.activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        for (String event : new String[]{"Ads_AppVersion", "Ads_MachineName", "Ads_CpuID", "Ads_HDID", "Ads_BiosID",
                "Ads_MacAddress", "Ads_Channel"}) {
            script.send(event, "");
        }

        // Each reply is prefixed with its event name. The CPU and machine events both answer the
        // model, the disk and BIOS events both answer ANDROID_ID, and the channel is a fixed
        // string.
        assertEquals(List.of("Ads_AppVersion=1.0.0", "Ads_MachineName=" + Build.MODEL, "Ads_CpuID=" + Build.MODEL,
                "Ads_HDID=a1b2c3", "Ads_BiosID=a1b2c3", "Ads_MacAddress=" + wifi.getConnectionInfo().getMacAddress(),
                "Ads_Channel=gwGame"), script.heard());
    }

    @Test
    public void copyPutsTheTextOnTheClipboardAndEmptyTextCopiesNothing() throws Exception {
        ScriptSide script = ScriptSide.start();
        ClipboardManager clipboard = (ClipboardManager) script.activity.getSystemService(Context.CLIPBOARD_SERVICE);

        script.send("Ads_Copy", "");
        // Empty text neither touches the clipboard nor shows a toast.
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getLatestToast());

        script.send("Ads_Copy", "invite code 42");
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A non-empty copy is confirmed with a toast.
        assertEquals("نسخ بنجاح", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openStartsAViewActivityForTheUri() throws Exception {
        ScriptSide script = ScriptSide.start().send("Ads_Open", "https://example.com/x");

        Intent started = shadowOf(script.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The script's string becomes the intent's data URI unchanged.
        assertEquals("https://example.com/x", started.getDataString());
    }

    @Test
    public void shakeVibratesThePatternOnce() throws Exception {
        ScriptSide script = ScriptSide.start().send("Ads_Shake", "");

        Vibrator vibrator = (Vibrator) script.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 300 ms, then vibrates for 500 ms, and plays once because repeat is -1.
        assertArrayEquals(new long[]{300, 500}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }

    /**
     * Makes the package manager list packageName among the activities answering an image/png SEND
     * intent.
     */
    private static void installSendApp(ScriptSide script, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_TEXT, "play with me");
        shadowOf(script.activity.getPackageManager()).addResolveInfoForIntent(send, info);
    }

    @Test
    public void shareOffersAChooserOfTheMatchingAppsOnly() throws Exception {
        ScriptSide script = ScriptSide.start();
        installSendApp(script, "com.facebook.katana");
        installSendApp(script, "com.other.mail");
        installSendApp(script, "com.whatsapp");

        // The filter is bar-separated. "facebook|whatsapp" keeps the katana and whatsapp apps and
        // leaves out other.mail.
        script.send("Ads_Share", "{\"title\":\"Share\",\"text\":\"play with me\",\"type\":\"image/png\","
                + "\"filter\":\"facebook|whatsapp\"}");

        IntentForResult started = shadowOf(script.activity).getNextStartedActivityForResult();
        // Sharing is started for a result under request code 1001.
        assertEquals(1001, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        // The first match becomes the chooser's main intent, sent as text/plain. The remaining
        // matches go in EXTRA_INITIAL_INTENTS and keep the requested type.
        Intent first = started.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("com.facebook.katana", first.getPackage());
        assertEquals("text/plain", first.getType());
        Intent[] others = started.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent.class);
        assertEquals(1, others.length);
        assertEquals("com.whatsapp", others[0].getPackage());
        assertEquals("image/png", others[0].getType());
    }

    @Test
    public void shareWithoutAMatchSendsPlainlyAndWithoutAKeySharesNothing() throws Exception {
        ScriptSide script = ScriptSide.start();
        installSendApp(script, "com.other.mail");

        script.send("Ads_Share", "{\"title\":\"Share\",\"text\":\"play with me\",\"type\":\"image/png\"}");
        // Without a filter key, nothing is started.
        assertNull(shadowOf(script.activity).getNextStartedActivityForResult());

        script.send("Ads_Share", "{\"title\":\"Share\",\"text\":\"play with me\",\"type\":\"image/png\",\"filter\":\"whatsapp\"}");
        IntentForResult started = shadowOf(script.activity).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        // When no installed app matches the filter, a plain SEND with no target package is started
        // instead of a chooser.
        assertEquals(Intent.ACTION_SEND, started.intent.getAction());
        assertNull(started.intent.getPackage());
    }
}
