package app.ui.action;

import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;
import com.soldalio.app.R;
import com.soldalio.app.model.WalletResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import session.SessionManager;

/**
 * Base of the screens that talk to the server: queues calls, refreshes the balance after a bet,
 * and holds the logout, session-end and store actions that screens may override.
 */
public class BaseActivity extends AppCompatActivity {

    /** The screen's navigation drawer, when its layout's root is one (set by initViews). */
    public DrawerLayout drawerLayout;

    /** Called right after setContentView: picks up the views every screen shares. */
    public void initViews() {
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (root instanceof DrawerLayout) drawerLayout = (DrawerLayout) root;
    }

    /**
     * Queues a server call. Safe from any thread: ApiClient delivers every reply on the UI
     * thread.
     */
    public <T> void enqueueCall(Call<T> call, Callback<T> callback) {
        call.enqueue(callback);
    }

    public void showSuccess(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** After a bet: the balance has changed on the server. */
    public void onBetPlaced() {
        refreshBalance();
    }

    /** Fetches the member's balance and keeps it in the session. */
    public void refreshBalance() {
        final SessionManager session = new SessionManager(this);
        JsonObject body = new JsonObject();
        body.addProperty("member_id", session.getMemberId());
        body.addProperty("auth_token", session.getAuthToken());
        enqueueCall(ApiClient.getService().fetchBalance(body), new Callback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().wallet != null) {
                    session.saveWallet(response.body().wallet);
                }
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
            }
        });
    }

    /** Adds a number cell to the grid: the number over its amount field, which it returns. */
    public final EditText addAmountCell(GridLayout grid, String number) {
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (2 * density);
        LinearLayout cell = new LinearLayout(this);
        cell.setOrientation(LinearLayout.VERTICAL);
        GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams();
        cellParams.width = 0;
        cellParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
        cellParams.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(cellParams);

        TextView label = new TextView(this);
        label.setText(number);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundResource(R.drawable.number_cell_border);
        cell.addView(label);

        EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setGravity(Gravity.CENTER);
        input.setTypeface(null, Typeface.BOLD);
        input.setBackgroundResource(R.drawable.number_input_border);
        cell.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (36 * density)));
        grid.addView(cell);
        return input;
    }

    // The three below are overridden by the screens that offer them (home, profile, pending dashboard).
    public void showLogoutDialog() {
    }

    public void showSessionEnded(String message) {
    }

    public void openAppStore() {
    }

    /**
     * True when today's close time ("hh:mm a", "HH:mm:ss" or "HH:mm") has been reached. An
     * empty or unreadable time counts as open; the server checks again.
     */
    public static boolean isMarketClosed(String closeTime) {
        if (closeTime == null || closeTime.trim().isEmpty()) return false;
        for (String pattern : new String[]{"hh:mm a", "HH:mm:ss", "HH:mm"}) {
            try {
                Calendar close = Calendar.getInstance();
                close.setTime(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(closeTime.trim()));
                Calendar now = Calendar.getInstance();
                int closeSeconds = close.get(Calendar.HOUR_OF_DAY) * 3600 + close.get(Calendar.MINUTE) * 60 + close.get(Calendar.SECOND);
                int nowSeconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
                return nowSeconds >= closeSeconds;
            } catch (ParseException ignored) {
            }
        }
        return false;
    }

    /** The Delhi screens' check: every Delhi market closes at its own time, by the same rule. */
    public static boolean isMarketClosedForType(int marketId, String marketTime) {
        return isMarketClosed(marketTime);
    }
}
