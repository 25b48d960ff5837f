/*
 * Checks that a started app answers the script's Ads_Channel request with the fixed channel name,
 * printing everything the script heard before asserting.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startedAppAnswersTheScriptsChannelRequest() throws Exception {
        ScriptSide script = ScriptSide.start().send("Ads_Channel", "");

        System.out.println("Script sent Ads_Channel and heard: " + script.heard());
        assertEquals(List.of("gwGame"), script.heard("Ads_Channel"));
    }
}
