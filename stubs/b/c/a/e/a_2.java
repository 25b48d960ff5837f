/* Stand-in for an analytics SDK call (b.c.a.e.a_2.d) that records the paying user's id. */
package b.c.a.e;

public final class a_2 {
    private static String userId;

    private a_2() {
    }

    public static void d(String id) {
        userId = id;
    }
}
