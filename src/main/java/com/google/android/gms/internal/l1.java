/*
 * Holds a Context, two strings and a lock object; the constructor builds m1, n1 and o1 around this
 * instance before any field is set.
 */
package com.google.android.gms.internal;

import android.content.Context;

@b91
public final class l1 {
    String c;
    String d;
    final Context a;
    final Object b = new Object();
    qa<r1> e = new qa<>();

    public l1(Context context, String str, String str2) {
        new m1(this);
        new n1(this);
        new o1(this);
        this.a = context;
        this.d = str2;
        this.c = str;
    }
}
