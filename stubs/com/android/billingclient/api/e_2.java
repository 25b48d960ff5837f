/* Stand-in for Play Billing's connection listener (com.android.billingclient.api.e_2). */
package com.android.billingclient.api;

public interface e_2 {
    /** The connection is set up, or failed to be. */
    void a(g billingResult);

    /** The connection was lost. */
    void b();
}
