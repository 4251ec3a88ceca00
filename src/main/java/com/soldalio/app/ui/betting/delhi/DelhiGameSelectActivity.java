package com.soldalio.app.ui.betting.delhi;

import app.ui.action.BaseActivity;

import app.betting.listeners.GameSelectClickListener;

import com.soldalio.app.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Delhi game choice: Jodi, Haruf, Crossing, Copy Paste. The Delhi market list starts it with the
 * extras every Delhi bet screen reads, and openActivity carries them on:
 * "market_id" int, "market_name", "market_time" (close time, as isMarketClosedForType reads it),
 * "min_bid_amount" int (default 1), "max_bid_jodi" and "max_bid_single" int (0 = the session's
 * limit).
 */
public class DelhiGameSelectActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delhi_game_select);
        initViews();

        TextView titleView = findViewById(R.id.tvMarketNameTitle);
        titleView.setText(getIntent().getStringExtra("market_name"));

        findViewById(R.id.btnOpenJodi).setOnClickListener(new GameSelectClickListener(this, 0));
        findViewById(R.id.btnOpenHaruf).setOnClickListener(new GameSelectClickListener(this, 1));
        findViewById(R.id.btnOpenCrossing).setOnClickListener(new GameSelectClickListener(this, 2));
        findViewById(R.id.btnOpenCopyPaste).setOnClickListener(new GameSelectClickListener(this, 3));
    }

    public final void openActivity(Class<?> screen) {
        startActivity(new Intent(this, screen).putExtras(getIntent()));
    }

}
