package com.google.android.material.datepicker;

/** A date picker whose header toggle ActionClickListener2 kind 13 forwards to L(). */
public abstract class m_2 {

    public abstract void L();
}
