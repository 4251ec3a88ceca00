package app.wallet.ui;

import session.SessionManager;

import app.ui.action.ApiCallback;
import app.login.ResponseCallback;

import network.ApiClient;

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

import com.soldalio.app.R;

/// The Wallet tab: balance text, list, pull-to-refresh and the Add Fund / Withdraw buttons.
/// The data is reloaded every time the tab is resumed.
public class WalletFragment extends Fragment {

    public TextView emptyText;
    public RecyclerView transactionList;
    public SwipeRefreshLayout refreshLayout;
    public SessionManager session;

    /// Requests still in flight, cancelled when the view is destroyed.
    public final ArrayList<Call> pendingCalls = new ArrayList<>();

    /// Requests the wallet data for the signed-in member; the result goes to [ResponseCallback].
    public final void loadHistory() {
        JsonObject request = new JsonObject();
        // member_id is sent as a JSON number.
        request.addProperty("member_id", Integer.valueOf(session.getMemberId()));
        Call call = ApiClient.getService().getPassbook(request);
        ResponseCallback handler = new ResponseCallback(21, this);
        // The call is tracked so that onDestroyView() can cancel it if the view goes away while the
        // request is still in flight.
        pendingCalls.add(call);
        call.enqueue(new ApiCallback(this, 9, handler));
    }

    @Override
    public final View onCreateView(LayoutInflater inf, ViewGroup container, android.os.Bundle savedInstanceState) {
        View root = inf.inflate(R.layout.fragment_wallet, container, false);
        Context ctx = requireContext();
        session = new SessionManager(ctx);

        emptyText = root.findViewById(R.id.balanceText);
        transactionList = root.findViewById(R.id.transactionList);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        View addFundButton = root.findViewById(R.id.btnAddFund);
        View withdrawButton = root.findViewById(R.id.btnWithdraw);

        RecyclerView transactionList = this.transactionList;
        transactionList.setLayoutManager(new LinearLayoutManager(requireContext()));

        addFundButton.setOnClickListener(new WalletNavListener(this, 0));
        withdrawButton.setOnClickListener(new WalletNavListener(this, 1));
        refreshLayout.setOnRefreshListener(new ConnectionCheckTask(6, this));

        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Every tracked call is cancelled and the list emptied, so no request started by this view
        // outlives it.
        for (Call pending : pendingCalls) pending.cancel();
        pendingCalls.clear();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume starts a new request and adds one more entry to pendingCalls until
        // onDestroyView() clears the list.
        loadHistory();
    }
}
