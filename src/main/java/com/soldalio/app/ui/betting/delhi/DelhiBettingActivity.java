package com.soldalio.app.ui.betting.delhi;

import app.ui.action.BaseActivity;

import session.SessionManager;

import com.soldalio.app.R;

import android.content.Intent;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * What the four Delhi bet screens share: the session, the market extras DelhiGameSelectActivity
 * names, the title, and switching to another game of the same market.
 */
public abstract class DelhiBettingActivity extends BaseActivity {

    public SessionManager bidSettings;

    public int     marketId;
    public String  marketName;
    public String  marketTime = "";
    public int     minBidAmount = 1;
    public boolean submitting = false;

    // Lays out the screen, reads the market extras and shows the market's name.
    public final void setUpMarket(int layout) {
        setContentView(layout);
        bidSettings = new SessionManager(this);

        Intent intent = getIntent();
        marketId     = intent.getIntExtra("market_id", 0);
        marketName   = intent.getStringExtra("market_name");
        marketTime   = intent.getStringExtra("market_time");
        if (marketTime == null) marketTime = "";
        minBidAmount = intent.getIntExtra("min_bid_amount", 1);

        initViews();

        ((TextView) findViewById(R.id.tvMarketNameTitle)).setText(marketName);
    }

    // Switches to another Delhi game of the same market.
    public final void openActivity(Class<?> screen) {
        startActivity(new Intent(this, screen).putExtras(getIntent()));
        finish();
    }

    // Adds one bet to the grid of built bets: a cell with the number over its amount.
    public final void addEntryCell(GridLayout grid, String text) {
        TextView cell = new TextView(this);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setBackgroundResource(R.drawable.bg_yellow_input);
        GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams();
        cellParams.width = 0;
        cellParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
        cell.setLayoutParams(cellParams);
        grid.addView(cell);
    }

}
