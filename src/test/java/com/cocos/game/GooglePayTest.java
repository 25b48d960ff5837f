/*
 * Sends purchase requests as JSON orders, as the script would, with c_2 calls made before a send
 * setting up the case under test. Each test checks replies of the form status|sku|orderId|token,
 * where a failed reply has a space in every field after the status.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

    /**
     * The tests treat pay_Type 1 as a new order and 2 as a request for stored orders.
     */
    private static String pay(String orderId, int payType) {
        return "{\"sku_id\":\"gems_100\",\"order_Id\":\"" + orderId + "\",\"pay_Type\":" + payType + ",\"uid\":\"u-9\"}";
    }

    /** The purchase token in a "1|sku|orderId|token" reply. */
    private static String token(String reply) {
        // Index 3 is the fourth bar-separated field; for a failed reply it is a single space.
        return reply.split("\\|")[3];
    }

    @Test
    public void unpaidFlowIsCancelledAndAPaidOneReportsTheOrder() throws Exception {
        ScriptSide script = ScriptSide.start();
        script.send("Ads_GooglePay", pay("o-1", 1));
        c_2.payNextFlow();
        script.send("Ads_GooglePay", pay("o-2", 1));

        List<String> replies = script.heard("Ads_GooglePay");
        // Without payNextFlow the flow ends unpaid, answering -1 with blank fields.
        assertEquals("-1| | | ", replies.get(0));
        // The token is generated during the flow, so the expected string reads it back from the
        // reply itself.
        assertEquals("1|gems_100|o-2|" + token(replies.get(1)), replies.get(1));
    }

    @Test
    public void skuPathPaysWhenProductDetailsAreNotSupported() throws Exception {
        ScriptSide script = ScriptSide.start();
        c_2.setProductDetailsSupported(false);
        c_2.payNextFlow();
        script.send("Ads_GooglePay", pay("o-1", 1));

        // The purchase still succeeds when product details are unsupported.
        assertTrue(script.heard("Ads_GooglePay").get(0).startsWith("1|gems_100|o-1|"));
    }

    @Test
    public void secondRequestReusesTheCachedDetailsWithoutAQuery() throws Exception {
        ScriptSide script = ScriptSide.start();
        script.send("Ads_GooglePay", pay("o-1", 1));
        c_2.failNextQuery(3);
        script.send("Ads_GooglePay", pay("o-2", 1));

        // The first request caches the product details, so the query failure set next is not
        // reached, and the second flow ends unpaid with -1.
        assertEquals(List.of("-1| | | ", "-1| | | "), script.heard("Ads_GooglePay"));
    }

    @Test
    public void queryFailuresMapToTheirStatuses() throws Exception {
        ScriptSide script = ScriptSide.start();
        for (int code : new int[]{1, 3, 8}) {
            c_2.failNextQuery(code);
            script.send("Ads_GooglePay", pay("o-1", 1));
        }
        c_2.setProductDetailsSupported(false);
        for (int code : new int[]{1, 3, 8}) {
            c_2.failNextQuery(code);
            script.send("Ads_GooglePay", pay("o-1", 1));
        }

        // Query codes 1, 3 and 8 map to -1, -3 and -2, the same whether or not product details are
        // supported.
        assertEquals(List.of("-1| | | ", "-3| | | ", "-2| | | ", "-1| | | ", "-3| | | ", "-2| | | "),
                script.heard("Ads_GooglePay"));
    }

    @Test
    public void storedOrdersAreReportedAndAnOwnedProductReplaysThem() throws Exception {
        ScriptSide script = ScriptSide.start();
        c_2.payNextFlow();
        script.send("Ads_GooglePay", pay("o-1", 1));
        String paid = script.heard("Ads_GooglePay").get(0);

        script.send("Ads_GooglePay", pay("o-2", 2));
        script.send("Ads_GooglePay", pay("o-3", 1));

        // After one paid order, a stored-order request and a new order for the same owned product
        // both replay that paid reply.
        assertEquals(List.of(paid, paid, paid), script.heard("Ads_GooglePay"));
    }

    @Test
    public void handlePurchaseConsumesOnceAndReportsPendingPurchases() throws Exception {
        ScriptSide script = ScriptSide.start();
        c_2.payNextFlow();
        script.send("Ads_GooglePay", pay("o-1", 1));
        Purchase purchase = new Purchase(token(script.heard("Ads_GooglePay").get(0)), "gems_100", "o-1", 1, false);

        GoogleUtil.getInstance().handlePurchase(purchase);
        GoogleUtil.getInstance().handlePurchase(purchase);
        GoogleUtil.getInstance().handlePurchase(new Purchase("t-2", "gems_100", "o-2", 2, false));
        script.send("Ads_GooglePay", pay("o-3", 2));

        List<String> replies = script.heard("Ads_GooglePay");
        // The purchase handled twice is reported twice with its paid reply. A purchase with state
        // 2 answers -2, and the stored-order request afterwards answers -4.
        assertEquals(List.of(replies.get(0), replies.get(0), "-2| | | ", "-4| | | "), replies);
    }

    @Test
    public void withoutPlayServicesOnlyANewOrderHearsMinusThreeAndIncompleteJsonHearsNothing() throws Exception {
        ScriptSide script = ScriptSide.start();
        // JSON without order_Id gets no reply at all.
        script.send("Ads_GooglePay", "{\"sku_id\":\"gems_100\",\"pay_Type\":1,\"uid\":\"u-9\"}");
        GoogleApiAvailability.getInstance().setAvailability(ConnectionResult.SERVICE_DISABLED);
        script.send("Ads_GooglePay", pay("o-1", 1));
        script.send("Ads_GooglePay", pay("o-2", 2));

        // With play services disabled, the new order hears -3 and the stored-order request hears
        // nothing.
        assertEquals(List.of("-3| | | "), script.heard("Ads_GooglePay"));
    }

    @Test
    public void md5IsTheLowerCaseHexDigest() {
        // The MD5 of "abc"; ASCII text gives the same bytes in the default charset and in UTF-8.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.MD5Encode("abc", ""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.MD5Encode("abc", "UTF-8"));
    }
}
