/*
 * Forwards straight to MumbaiPannaActivity, copying every incoming extra and adding panna_type
 * "triple". It then finishes itself, so the panna screen takes its place.
 */
package com.soldalio.app.ui.betting.mumbai;

import app.ui.action.BaseThemeActivity;

import android.content.Intent;
import android.os.Bundle;

public class MumbaiTriplePannaActivity extends BaseThemeActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MumbaiPannaActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        } else {
            intent.putExtras(new Bundle());
        }
        intent.putExtra("panna_type", "triple");
        startActivity(intent);
        finish();
    }
}
