/*
 * Sends the adid and tracked-event requests as the script would, and checks the replies heard on
 * the script channels and the events read back from e_2.getTrackedEvents.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import b.a.a.e_2;
import b.a.a.f_2;
import b.a.a.h;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustTest {

    @Test
    public void adidAnswersTheAdvertisingIdAndTheAdid() throws Exception {
        ScriptSide script = ScriptSide.start();
        e_2.receiveAdid("adid-7");
        e_2.setAdvertisingId("gaid-3");
        script.send("Ads_Adid", "");

        e_2.setAdvertisingId(null);
        script.send("Ads_Adid", "");

        // The reply is the advertising id, a bar, then the adid; with the advertising id null, the
        // adid fills both places.
        assertEquals(List.of("gaid-3|adid-7", "adid-7|adid-7"), script.heard("Ads_Adid"));
    }

    @Test
    public void adjustSendTracksTheEventWithRevenueAndOrderId() throws Exception {
        ScriptSide script = ScriptSide.start();
        script.send("Ads_AdjustSend", "{\"eventToken\":\"buy1\",\"revenue\":4.99,\"currency\":\"USD\",\"orderId\":\"o-9\"}");

        h event = e_2.getTrackedEvents().get(0);
        assertEquals("buy1", event.eventToken);
        assertEquals(4.99, event.revenue, 0);
        assertEquals("USD", event.currency);
        assertEquals("o-9", event.orderId);
    }

    @Test
    public void adjustSendLeavesOutZeroRevenueAndEmptyOrderIdAndDropsIncompleteJson() throws Exception {
        ScriptSide script = ScriptSide.start();
        script.send("Ads_AdjustSend", "{\"eventToken\":\"open\",\"revenue\":0,\"currency\":\"USD\",\"orderId\":\"\"}");
        script.send("Ads_AdjustSend", "{\"eventToken\":\"open\",\"revenue\":1,\"currency\":\"USD\"}");

        // Only the first message is tracked. Zero revenue and an empty order id are stored as
        // absent, and the second message, lacking orderId, is dropped whole.
        assertEquals(1, e_2.getTrackedEvents().size());
        h event = e_2.getTrackedEvents().get(0);
        assertNull(event.revenue);
        assertNull(event.orderId);
    }

    @Test
    public void trackerTokenReachesTheScriptOnEachAttributionAndAtStart() throws Exception {
        ScriptSide script = ScriptSide.start();
        e_2.receiveAttribution(new f_2("tok", "Organic", null, "g-1"));
        Robolectric.buildActivity(AppActivity.class).setup();

        // Token, network, campaign and the fourth value are joined with @, with null written as
        // empty. One reply comes from the attribution change and one from the activity's start.
        assertEquals(List.of("tok@Organic@@g-1", "tok@Organic@@g-1"), script.heard("Ads_AdjustTT"));
    }

    @Test
    public void attributionWithoutTokenSendsNothingAndEmptyDataReplaysTheLastToken() throws Exception {
        ScriptSide script = ScriptSide.start();
        e_2.receiveAttribution(new f_2(null, "Organic", "summer", "g-1"));
        // An attribution without a token sends no reply at all.
        assertTrue(script.heard("Ads_AdjustTT").isEmpty());

        e_2.receiveAttribution(new f_2("tok", "Organic", null, null));
        // Passing an empty token to actCallBack replays the last token sent, so the same string is
        // heard twice.
        EventToScriptUtil.getInstance().actCallBack(script.activity, "");

        assertEquals(List.of("tok@Organic@@", "tok@Organic@@"), script.heard("Ads_AdjustTT"));
    }
}
