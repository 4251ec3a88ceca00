/*
 * Lists Mumbai results, following the same flow as the Delhi screen but with the Mumbai endpoints.
 * A positive market_id with a market_name loads one market through ApiCallback with code 5;
 * otherwise all Mumbai results load through ResponseCallback with code 17. The action bar title is
 * "Mumbai Results". Back presses reload the full list while isShowingDetail is true.
 */
package com.soldalio.app.ui.result;

import network.ApiClient;

import app.ui.action.ApiCallback;
import app.ui.action.BaseActivity;

import app.login.ResponseCallback;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldalio.app.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class MumbaiResultActivity extends BaseActivity {

    public RecyclerView resultsRecyclerView;
    /**
     * Set to false in the constructor and in loadAllResults. While it is true, back reloads the
     * full list instead of leaving.
     */
    public boolean isShowingDetail;
    public static final int DEFAULT_MARKET_ID = 0;

    public MumbaiResultActivity() {
        new ArrayList<>();
        isShowingDetail = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the Delhi results layout, so that layout must contain results_recycler_view.
        setContentView(R.layout.activity_delhi_result);

        initViews();

        resultsRecyclerView = findViewById(R.id.results_recycler_view);
        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // intent ma market_id check karo
        int marketId = getIntent().getIntExtra("market_id", DEFAULT_MARKET_ID);
        String marketName = getIntent().getStringExtra("market_name");

        // A market id of 0, which is also the default when the extra is missing, or a null name
        // selects the full list.
        if (marketId > 0 && marketName != null) {
            loadMarketResults(marketId, marketName);
        } else {
            loadAllResults();
        }
    }

    public final void loadAllResults() {
        isShowingDetail = false;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Mumbai Results");
        }
        // Clears the detail flag and sets the title before the request, so a later back press
        // closes the screen.
        enqueueCall(ApiClient.getInstance().getMumbaiResults(), new ResponseCallback(17, this));
    }

    public final void loadMarketResults(int marketId, String marketName) {
        // market_id is Integer, use addProperty with Number/Boolean/String
        JsonObject body = new JsonObject();
        body.addProperty("market_id", marketId);
        // The body's market_id is a JSON number. The title and flag are left to ApiCallback, which
        // also receives the market name.
        enqueueCall(ApiClient.getInstance().getMumbaiMarketResults(body), new ApiCallback(this, 5, marketName));
    }

    @Override
    public final void onBackPressed() {
        if (isShowingDetail) {
            loadAllResults();
        } else {
            super.onBackPressed();
        }
    }
}
