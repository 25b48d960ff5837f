/* Stand-in for Play services' completion listener (com.google.android.gms.tasks.OnCompleteListener). */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<T> {
    void onComplete(@NonNull Task<T> task);
}
