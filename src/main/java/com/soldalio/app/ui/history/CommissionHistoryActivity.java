/*
 * Shows the signed-in member's commission history. onCreate inflates the layout, binds the list
 * and its labels, then posts the member id to the commission history endpoint. The response goes
 * to CommissionHistoryCallback, which is handed this activity so it can reach the public
 * recyclerView, totalText and statusText fields.
 */
package com.soldalio.app.ui.history;

import network.ApiClient;

import app.ui.action.BaseActivity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.CommissionHistoryCallback;

import com.soldalio.app.R;
import com.google.gson.JsonObject;

import decoration.HistoryItemDecoration;

import session.SessionManager;

public class CommissionHistoryActivity extends BaseActivity {

    public SessionManager session;

    public RecyclerView recyclerView;
    public TextView totalText, statusText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_history);

        // The session is created first because the request body below reads the member id from it.
        session = new SessionManager(this);
        initViews();

        recyclerView = findViewById(R.id.recyclerView);
        totalText = findViewById(R.id.totalTxt);
        statusText = findViewById(R.id.statusTxt);

        // RecyclerView draws nothing without a layout manager, so the vertical one is set before
        // any adapter can be attached by the callback.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HistoryItemDecoration(this));

        JsonObject body = new JsonObject();
        body.addProperty("member_id", session.getMemberId());

        enqueueCall(ApiClient.getService().fetchCommissionHistory(body),
                new CommissionHistoryCallback(this));
    }
}
