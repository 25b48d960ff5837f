/*
 * Sends the Facebook login request as the script would. The login screen is answered through the
 * activity shadow, and each test checks the reply string and the token read from u.c().
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import b.a.a.e_2;

import com.facebook.u;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    /** The script asks to log in; the login screen answers with this result. */
    private static void logIn(ScriptSide script, int resultCode, Intent data) {
        script.send("Ads_FbLogin", "");
        IntentForResult login = shadowOf(script.activity).getNextStartedActivityForResult();
        // The result travels back through AppActivity.onActivityResult, which hands every result
        // to the d0 instance.
        shadowOf(script.activity).receiveResult(login.intent, resultCode, data);
    }

    @Test
    public void loginResultReachesTheScriptAndBecomesTheCurrentToken() throws Exception {
        ScriptSide script = ScriptSide.start();
        e_2.receiveAdid("adid-7");

        logIn(script, Activity.RESULT_OK, new Intent().putExtra("userId", "fb-5").putExtra("token", "EAAB"));

        // Reply fields are status, user id, token, three empty fields, then the adid.
        assertEquals(List.of("1|fb-5|EAAB||||adid-7"), script.heard("Ads_FbLogin"));
        assertEquals("EAAB", u.c().l());
    }

    @Test
    public void cancelledAndFailedLoginsAnswerMinusOneAndMinusTwo() throws Exception {
        ScriptSide script = ScriptSide.start();

        logIn(script, Activity.RESULT_CANCELED, null);
        logIn(script, Activity.RESULT_OK, new Intent().putExtra("error", "network"));

        // Cancel answers -1 and an error extra answers -2, each with every other field empty;
        // neither sets a token.
        assertEquals(List.of("-1||||||", "-2||||||"), script.heard("Ads_FbLogin"));
        assertNull(u.c());
    }

    @Test
    public void unexpiredTokenAnswersAtOnceAndAnExpiredOneLogsInAgain() throws Exception {
        ScriptSide script = ScriptSide.start();
        // A token that expired a millisecond ago is not reused: no reply is sent and a login
        // screen is started.
        u.setCurrentAccessToken(new u("old", "fb-5", System.currentTimeMillis() - 1));
        script.send("Ads_FbLogin", "");
        assertEquals(List.of(), script.heard("Ads_FbLogin"));
        assertNotNull(shadowOf(script.activity).getNextStartedActivityForResult());

        u.setCurrentAccessToken(new u("EAAB", "fb-5", System.currentTimeMillis() + 60_000));
        script.send("Ads_FbLogin", "");

        // An unexpired token answers at once. The adid field reads "null" because no adid was
        // received in this test.
        assertEquals(List.of("1|fb-5|EAAB||||null"), script.heard("Ads_FbLogin"));
        assertNull("no login screen whose result would answer again", shadowOf(script.activity).getNextStartedActivityForResult());
    }
}
