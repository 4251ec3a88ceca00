/*
 * Forwards to MumbaiPannaActivity with every incoming extra copied and panna_type set, then
 * finishes so this screen leaves no entry in the back stack.
 */
package com.soldalio.app.ui.betting.mumbai;

import app.ui.action.BaseThemeActivity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Redirects to the shared Panna activity with panna_type extra.
 */
public class MumbaiDoublePannaActivity extends BaseThemeActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(this, MumbaiPannaActivity.class);
        i.putExtras(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        // Put after putExtras so it wins over any panna_type among the copied extras.
        i.putExtra("panna_type", "double");
        startActivity(i);
        finish();
    }
}
