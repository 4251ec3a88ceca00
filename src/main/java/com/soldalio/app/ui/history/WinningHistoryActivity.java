/*
 * Shows the member's winning history. onCreate sets up the list with a vertical layout and the
 * history item decoration, then posts the member id to fetchWinningHistory. WinningHistoryCallback
 * receives this activity so it can fill recyclerView and totalText once the response arrives.
 */
package com.soldalio.app.ui.history;

import network.ApiClient;

import app.ui.action.BaseActivity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.WinningHistoryCallback;

import com.soldalio.app.R;
import com.google.gson.JsonObject;

import decoration.HistoryItemDecoration;

import session.SessionManager;

public class WinningHistoryActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public TextView totalText;
    public SessionManager session;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winning_history);

        session = new SessionManager(this);
        initViews();

        recyclerView = findViewById(R.id.recyclerView);
        totalText = findViewById(R.id.totalTxt);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HistoryItemDecoration(this));

        JsonObject body = new JsonObject();
        // The member id is read right after the session is built, so the session must already be
        // assigned at this point.
        body.addProperty("member_id", session.getMemberId());

        enqueueCall(ApiClient.getService().fetchWinningHistory(body),
                new WinningHistoryCallback(this));
    }
}
