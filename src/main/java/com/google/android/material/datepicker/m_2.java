package com.google.android.material.datepicker;

/** A date picker whose header toggle ScreenClickListener kind 13 forwards to L(). */
public abstract class m_2 {

    public abstract void L();
}
