/* Stand-in for the Adjust SDK's advertising-id callback (b.a.a.l0). */
package b.a.a;

public interface l0 {
    void a(String advertisingId);
}
