/*
 * Does the same as the Delhi history screen, but for the Mumbai endpoint. onCreate reads
 * market_id, sets up the list, and builds a window from three days before today up to tomorrow.
 * loadHistory posts member, market and dates to fetchMumbaiBettingHistory. Its
 * BettingHistoryCallback gets the day count, the start date and 1 as its final argument.
 */
package com.soldalio.app.ui.history;

import util.AmountFormatter;

import network.ApiClient;

import app.ui.action.BaseActivity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.BettingHistoryCallback;

import com.soldalio.app.R;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import decoration.HistoryItemDecoration;

import session.SessionManager;

public class MumbaiBettingHistoryActivity extends BaseActivity {

    public SessionManager session;

    public RecyclerView recyclerView;
    public TextView summaryText;

    public int marketId;

    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_history);

        session = new SessionManager(this);
        marketId = getIntent().getIntExtra("market_id", 0);

        initViews();

        recyclerView = findViewById(R.id.recyclerView);
        summaryText = findViewById(R.id.totalTxt);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HistoryItemDecoration(this));

        Calendar calendar = Calendar.getInstance();

        // Tomorrow is taken as date_to, and the later -4 step turns that into three days before
        // today. Day D gives a request from D-3 to D+1.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String dateTo = dateFormat.format(calendar.getTime());

        calendar.add(Calendar.DAY_OF_MONTH, -4);
        String dateFrom = dateFormat.format(calendar.getTime());

        loadHistory(dateFrom, 4, dateTo);
    }

    /**
     * The days value reaches only the callback, never the request body. The member id is written
     * through AmountFormatter.putMemberId.
     */
    public final void loadHistory(String dateFrom, int days, String dateTo) {

        JsonObject body = new JsonObject();

        AmountFormatter.putMemberId(session, body, "member_id");
        body.addProperty("market_id", marketId);
        body.addProperty("date_from", dateFrom);
        body.addProperty("date_to", dateTo);

        enqueueCall(ApiClient.getService().fetchMumbaiBettingHistory(body),
                new BettingHistoryCallback(this, days, dateFrom, 1));
    }
}
