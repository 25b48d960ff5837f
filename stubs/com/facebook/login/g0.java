/* Stand-in for the Facebook SDK's login result (com.facebook.login.g0). */
package com.facebook.login;

import com.facebook.u;

public class g0 {
    private final u accessToken;

    public g0(u accessToken) {
        this.accessToken = accessToken;
    }

    public u a() {
        return accessToken;
    }
}
