/* Stand-in for the Facebook SDK's result callback (com.facebook.f0). */
package com.facebook;

public interface f0<T> {
    void onSuccess(T result);

    void onCancel();

    void a(h0 error);
}
