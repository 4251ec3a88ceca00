/*
 * Lists one member's bets in a single market over a short date window that ends tomorrow. onCreate
 * reads market_id from the intent, prepares the list, computes the window and calls loadHistory.
 * loadHistory posts the member, market and dates to the betting history endpoint and hands the
 * result to BettingHistoryCallback, together with the day count and start date. getBetDate is a
 * static helper that turns a bet object into the date text to show.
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
import com.soldalio.app.model.DelhiBettingHistoryResponse;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import decoration.HistoryItemDecoration;

import session.SessionManager;

public class DelhiBettingHistoryActivity extends BaseActivity {

    public SessionManager session;

    public RecyclerView recyclerView;
    public TextView summaryText;

    public int marketId;

    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    // Display date of a bet: the update date, else betting date followed by betting time
    public static String getBetDate(DelhiBettingHistoryActivity activity, Object item) {
        // The item must be a DelhiBet; any other type makes this cast throw ClassCastException.
        DelhiBettingHistoryResponse.DelhiBet bet = (DelhiBettingHistoryResponse.DelhiBet) item;
        String updatedDate = bet.updatedDate;
        if (updatedDate == null) {
            updatedDate = "";
        }
        // Reached both when updatedDate was null and when it was an empty string.
        if (updatedDate.isEmpty()) {
            String bettingDate = bet.bettingDate == null ? "" : bet.bettingDate;
            String bettingTime = bet.bettingTime == null ? "" : bet.bettingTime;
            // The two parts are joined with no separator, so date "X" and time "Y" give "XY".
            // Missing parts count as "", so a bet with no dates at all yields "".
            updatedDate = bettingDate.concat(bettingTime);
        }
        return updatedDate;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_history);

        session = new SessionManager(this);
        // A missing extra gives market 0, which is still sent as-is in the request.
        marketId = getIntent().getIntExtra("market_id", 0);

        initViews();

        recyclerView = findViewById(R.id.recyclerView);
        summaryText = findViewById(R.id.totalTxt);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HistoryItemDecoration(this));

        Calendar calendar = Calendar.getInstance();

        // The end date is tomorrow. Moving back 4 days from there makes the start three days
        // before today, so for day D the request covers D-3 to D+1.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String dateTo = dateFormat.format(calendar.getTime());

        calendar.add(Calendar.DAY_OF_MONTH, -4);
        String dateFrom = dateFormat.format(calendar.getTime());

        loadHistory(dateFrom, 4, dateTo);
    }

    /**
     * days and dateFrom are not put in the body. They are only passed on to the callback, whose
     * last argument here is 0.
     */
    public final void loadHistory(String dateFrom, int days, String dateTo) {

        JsonObject body = new JsonObject();

        AmountFormatter.putMemberId(session, body, "member_id");
        body.addProperty("market_id", marketId);
        body.addProperty("date_from", dateFrom);
        body.addProperty("date_to", dateTo);

        enqueueCall(ApiClient.getService().fetchDelhiBettingHistory(body),
                new BettingHistoryCallback(this, days, dateFrom, 0));
    }
}
