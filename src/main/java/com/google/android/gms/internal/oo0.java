/*
 * Message with two byte-array fields, c under tag 10 and d under tag 18, read and written through
 * zn0 and ao0. The read loop takes tags until it sees 0, or a tag that neither this class nor the
 * co0 superclass accepts. Writing emits c on every call but d only when it is non-null, and d()
 * sizes the same fields under the same rule, so the computed size matches the written bytes. f()
 * hands out one shared empty array.
 */
package com.google.android.gms.internal;

import java.io.IOException;

public final class oo0 extends co0<oo0> {
    private static volatile oo0[] e = null;
    public byte[] d = null;
    public byte[] c = null;

    public oo0() {
        this.b = null;
        this.a = -1;
    }

    /**
     * Double-checked lazy creation under the go0.b lock; the volatile field makes the finished
     * array visible to other threads.
     */
    public static oo0[] f() {
        if (e == null) {
            synchronized (go0.b) {
                if (e == null) {
                    e = new oo0[0];
                }
            }
        }
        return e;
    }

    @Override
    public final io0 a(zn0 input) throws IOException {
        while (true) {
            int tag = input.d();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.c = input.b();
            } else if (tag == 18) {
                this.d = input.b();
            } else if (!super.a(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public final void a(ao0 output) throws IOException {
        ao0 writer = output;
        writer.a(1, this.c);
        if (this.d != null) {
            writer.a(2, this.d);
        }
        super.a(output);
    }

    @Override
    protected final int d() {
        int size = super.d();
        size += ao0.b(1, this.c);
        return this.d != null ? size + ao0.b(2, this.d) : size;
    }
}
