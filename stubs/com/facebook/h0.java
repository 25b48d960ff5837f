/* Stand-in for the Facebook SDK's error (com.facebook.h0). */
package com.facebook;

public class h0 extends RuntimeException {
    public h0(String message) {
        super(message);
    }
}
