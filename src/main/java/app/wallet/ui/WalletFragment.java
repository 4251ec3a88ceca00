package app.wallet.ui;

import session.SessionManager;

import app.ui.action.ApiCallback;
import handlers.ResponseHandler;

import api.ApiClient;

import tasks.ConnectionCheckTask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;

/// The Wallet tab: balance text, list, pull-to-refresh and the Add Fund / Withdraw buttons.
/// The data is reloaded every time the tab is resumed.
public class WalletFragment extends Fragment {

    public TextView balanceText;
    public RecyclerView transactionList;
    public SwipeRefreshLayout refreshLayout;
    public SessionManager session;

    /// Requests still in flight, cancelled when the view is destroyed.
    public final ArrayList<Call> pendingCalls = new ArrayList<>();

    /// Requests the wallet data for the signed-in member; the result goes to [ResponseHandler].
    public final void loadHistory() {
        JsonObject request = new JsonObject();
        // member_id is sent as a JSON number.
        request.addProperty("member_id", Integer.valueOf(session.getMemberId()));
        Call call = ApiClient.getService().getPassbook(request);
        ResponseHandler handler = new ResponseHandler(21, this);
        // The call is tracked so that s() can cancel it if the view goes away while the request is
        // still in flight.
        pendingCalls.add(call);
        call.enqueue(new ApiCallback(this, 9, handler));
    }

    @Override
    public final View r(LayoutInflater inf, ViewGroup container) {
        View root = inf.inflate(2131558502, container, false);
        Context ctx = C();
        session = new SessionManager(ctx);

        balanceText = root.findViewById(2131362600);
        transactionList = root.findViewById(2131362446);
        refreshLayout = root.findViewById(2131362521);
        View addFundButton = root.findViewById(2131361896);
        View withdrawButton = root.findViewById(2131361949);

        RecyclerView transactionList = this.transactionList;
        C();
        transactionList.setLayoutManager(new LinearLayoutManager(1));

        addFundButton.setOnClickListener(new WalletNavListener(this, 0));
        withdrawButton.setOnClickListener(new WalletNavListener(this, 1));
        refreshLayout.setOnRefreshListener(new ConnectionCheckTask(6, this));

        return root;
    }

    @Override
    public final void s() {
        L = true;
        ArrayList<Call> pendingCalls = this.pendingCalls;
        // Every tracked call is cancelled and the list emptied, so no request started by this view
        // outlives it.
        for (Call pending : pendingCalls) pending.cancel();
        pendingCalls.clear();
    }

    @Override
    public final void v() {
        L = true;
        // Each resume starts a new request and adds one more entry to pendingCalls until s()
        // clears the list.
        loadHistory();
    }
}
