package tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.wallet.ui.WalletFragment;

import com.soldalio.app.GameApp;
import com.soldalio.app.ui.NoConnectionActivity;
import com.soldalio.app.ui.auth.LoginActivity;
import com.soldalio.app.ui.wallet.AddFundScreenshotActivity;

import network.UrlChecker;

/**
 * One callback object for several screens: kind selects the role and target is cast to the screen
 * of that kind. Kind 3 only carries its WatchVideoActivity (read by the video rows' clicks).
 */
public final class ConnectionCheckTask implements Runnable, ActivityResultCallback<Uri>,
        SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Object target;

    public ConnectionCheckTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: { // com.soldalio.app.ui.NoConnectionActivity: Retry, on a background thread
                NoConnectionActivity activity = (NoConnectionActivity) target;
                // With no stored URL the launcher start resolves one itself and shows this screen
                // again when no server answers.
                String url = activity.getSharedPreferences("url_store", Context.MODE_PRIVATE)
                        .getString("active_base_url", null);
                if (url != null && !UrlChecker.isAvailable(url)) {
                    GameApp.showError("server_down");
                    return;
                }
                activity.runOnUiThread(() -> {
                    if (activity.destroyed) {
                        return;
                    }
                    // The server answers: the launch goes on from the start, and this screen closes.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    activity.startActivity(intent);
                    activity.finish();
                });
                return;
            }
        }
    }

    @Override
    public final void onActivityResult(Uri uri) {
        switch (kind) {
            case 5: { // com.soldalio.app.ui.wallet.AddFundScreenshotActivity: the picked screenshot
                // Closing the picker without a choice keeps the previous image.
                if (uri == null) {
                    return;
                }
                AddFundScreenshotActivity activity = (AddFundScreenshotActivity) target;
                activity.imageUri = uri;
                activity.previewImage.setImageURI(uri);
                return;
            }
        }
    }

    @Override
    public final void onRefresh() {
        switch (kind) {
            case 6: // app.wallet.ui.WalletFragment: pull to refresh
                ((WalletFragment) target).loadHistory();
                return;
        }
    }
}
