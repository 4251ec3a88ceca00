/*
 * Shows game rates in a vertical list: onCreate inflates the layout, runs the base class view
 * setup, gives the RecyclerView a linear layout manager, then queues the rates request and hands
 * its response to a GameRatesCallback that holds this activity.
 */
package com.soldalio.app.ui.more;

import network.ApiClient;

import app.ui.action.BaseActivity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldalio.app.R;

import moreui.GameRatesCallback;

public class GameRatesActivity extends BaseActivity {

    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rates);

        initViews();

        recyclerView = findViewById(R.id.rvGameRates);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // API call
        enqueueCall(
                ApiClient.getInstance().getGameRates(),
                new GameRatesCallback(this)
        );
    }
}
