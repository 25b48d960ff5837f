/*
 * Sends the sign-in and sign-out requests as the script would. Each test answers the sign-in
 * screen started under request code 9001, then checks the reply strings, the toasts, and the
 * account GoogleSignIn.getLastSignedInAccount returns.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import b.a.a.e_2;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {

    /** The script asks to log in; the sign-in screen answers with this result. */
    private static void logIn(ScriptSide script, int resultCode, Intent data) {
        script.send("Ads_GoogleLogin", "");
        IntentForResult signIn = shadowOf(script.activity).getNextStartedActivityForResult();
        // Matches RC_SIGN_IN, the only code onActivityResult forwards to GoogleUtil.
        assertEquals(9001, signIn.requestCode);
        shadowOf(script.activity).receiveResult(signIn.intent, resultCode, data);
    }

    /**
     * Extras for a sign-in result; passing null for displayName makes the reply fall back to the
     * given name.
     */
    private static Intent account(String displayName) {
        return new Intent().putExtra("id", "g-100").putExtra("serverAuthCode", "code-1")
                .putExtra("givenName", "Sara").putExtra("displayName", displayName);
    }

    @Test
    public void signInResultReachesTheScriptAndTheAccountIsReusedAfterwards() throws Exception {
        ScriptSide script = ScriptSide.start();
        e_2.receiveAdid("adid-7");

        logIn(script, Activity.RESULT_OK, account("SaraPlays"));
        script.send("Ads_GoogleLogin", "");

        // The second request finds the cached account, so no screen starts and the same reply is
        // heard again.
        assertNull(shadowOf(script.activity).getNextStartedActivityForResult());
        // Fields are status, id, server auth code, display name, two empty fields, then the adid.
        assertEquals(List.of("1|g-100|code-1|SaraPlays|||adid-7", "1|g-100|code-1|SaraPlays|||adid-7"),
                script.heard("Ads_GoogleLogin"));
    }

    @Test
    public void accountWithoutPlayerIsNamedByItsGivenName() throws Exception {
        ScriptSide script = ScriptSide.start();
        logIn(script, Activity.RESULT_OK, account(null));

        // Without a display name the given name fills that field, and the adid field reads "null".
        assertEquals(List.of("1|g-100|code-1|Sara|||null"), script.heard("Ads_GoogleLogin"));
    }

    @Test
    public void cancelledAndFailedSignInsAnswerMinusOneAndMinusTwo() throws Exception {
        ScriptSide script = ScriptSide.start();

        logIn(script, Activity.RESULT_CANCELED, null);
        // Cancel shows one toast and answers -1; a failure status code shows another toast and
        // answers -2.
        assertEquals("تم إلغاء تسجيل دخول المستخدم", ShadowToast.getTextOfLatestToast());
        logIn(script, Activity.RESULT_OK, new Intent().putExtra("statusCode", 7));
        assertEquals("استثناء في تسجيل الدخول", ShadowToast.getTextOfLatestToast());

        assertEquals(List.of("-1||||||", "-2||||||"), script.heard("Ads_GoogleLogin"));
    }

    @Test
    public void withoutPlayServicesLoginAnswersMinusThreeAndSignOutDoesNothing() throws Exception {
        ScriptSide script = ScriptSide.start();
        logIn(script, Activity.RESULT_OK, account("SaraPlays"));
        // Play services are marked missing after a successful sign-in, so a cached account exists
        // when the next requests arrive.
        GoogleApiAvailability.getInstance().setAvailability(ConnectionResult.SERVICE_MISSING);

        script.send("Ads_GoogleLogin", "").send("Ads_GoogleLoginOut", "");

        // The second login answers -3, and sign-out leaves the account in place.
        assertEquals("-3||||||", script.heard("Ads_GoogleLogin").get(1));
        assertNotNull(GoogleSignIn.getLastSignedInAccount(script.activity));
    }

    @Test
    public void signOutForgetsTheCachedAccount() throws Exception {
        ScriptSide script = ScriptSide.start();
        logIn(script, Activity.RESULT_OK, account("SaraPlays"));

        script.send("Ads_GoogleLoginOut", "");

        // Sign-out clears the account GoogleSignIn would return.
        assertNull(GoogleSignIn.getLastSignedInAccount(script.activity));
    }
}
