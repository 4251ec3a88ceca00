package com.google.android.material.datepicker;

/** A date picker whose header toggle ActionClickListener2 kind 13 forwards to L(). */
public abstract class m_2 {
    public static final int P0 = 0;

    public abstract void L();
}
