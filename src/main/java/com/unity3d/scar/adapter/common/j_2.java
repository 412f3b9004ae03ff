/*
 * Abstract f_2 base that keeps an error builder fixed at construction, two mutable fields and a
 * ConcurrentHashMap, but implements no f_2 method itself.
 */
package com.unity3d.scar.adapter.common;

import java.util.concurrent.ConcurrentHashMap;

public abstract class j_2 implements f_2 {
    public final d_2<k_2> d;

    public gf.a_2 c;

    public hf.d_2 a;

    public final ConcurrentHashMap b = new ConcurrentHashMap<>();

    public j_2(d_2<k_2> errorBuilder) {
        this.d = errorBuilder;
    }
}
