/*
 * Negates its single argument: it passes to h0.a whether exactly one value was given, converts
 * values[0] with hz.b, multiplies by -1.0 and wraps the result in s60.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.h0;

public final class o00 extends iz {

    @Override
    protected final o60<?> b(px context, o60<?>... values) {
        boolean bool = true;
        h0.a(true);
        if (values.length != 1) {
            bool = false;
        }
        h0.a(bool);
        return new s60(hz.b(values[0]) * -1.0d);
    }
}
