package home;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldalio.app.ui.home.HomeActivity;

/** Pull to refresh of the home screen (on where HomeActivity enables it): reloads the balance. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HomeActivity activity;

    public RefreshListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.refreshBalance();
        activity.refreshLayout.setRefreshing(false);
    }
}
