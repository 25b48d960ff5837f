/* Stand-in for the Adjust SDK's event (b.a.a.h): a token, with optional revenue and order id. */
package b.a.a;

public class h {
    public final String eventToken;
    public Double revenue;
    public String currency;
    public String orderId;

    public h(String eventToken) {
        this.eventToken = eventToken;
    }

    public void e(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void d(String orderId) {
        this.orderId = orderId;
    }
}
