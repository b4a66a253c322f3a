/*
 * Subclass of fl over String that adds nothing and passes both constructor strings to fl
 * unchanged.
 */
package com.google.android.gms.internal;

final class ll extends fl<String> {
    ll(String str, String input) {
        super(str, input);
    }
}
