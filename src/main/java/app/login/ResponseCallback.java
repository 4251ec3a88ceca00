/*
 * Routes the outcome of network calls back into screens, and separately measures the edges of a
 * child view including its decoration insets and margins. One object holds an integer kind and an
 * untyped target, and each method switches on kind and casts target to the type that branch
 * expects. The creator must therefore pair each kind with the matching target type and, for the
 * callback path, with a call whose body has the type that branch casts to. On a failed call a
 * branch undoes the in-flight state, such as a busy flag or a disabled submit button, and usually
 * shows a connection message. On a reply it does the same reset first, then reads the body to
 * report a result, clear inputs, store settings or fill a list.
 */
package app.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ActionClickListener;
import app.adapter.TransactionAdapter;

import com.bumptech.glide.Glide;
import com.soldalio.app.GameApp;
import com.soldalio.app.R;
import com.soldalio.app.model.BetResponse;
import com.soldalio.app.model.DelhiMarketResponse;
import com.soldalio.app.model.GameSettingsResponse;
import com.soldalio.app.model.MumbaiMarketResponse;
import com.soldalio.app.model.QrResponse;
import com.soldalio.app.model.TermsResponse;
import com.soldalio.app.model.WalletResponse;
import com.soldalio.app.model.YouTubeLinkResponse;
import com.soldalio.app.ui.auth.RegisterActivity;
import com.soldalio.app.ui.betting.delhi.DelhiCopyPasteActivity;
import com.soldalio.app.ui.betting.delhi.DelhiCrossingActivity;
import com.soldalio.app.ui.betting.delhi.DelhiHarufBettingActivity;
import com.soldalio.app.ui.betting.delhi.DelhiJodiBettingActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiFullSangamActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiHalfSangamActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiJodiDigitActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiPannaActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiSingleDigitActivity;
import com.soldalio.app.ui.home.HomeActivity;
import com.soldalio.app.ui.more.ReferralActivity;
import com.soldalio.app.ui.more.TermsActivity;
import com.soldalio.app.ui.more.WatchVideoActivity;
import com.soldalio.app.ui.profile.BankDetailsActivity;
import com.soldalio.app.ui.profile.ChangePasswordActivity;
import com.soldalio.app.ui.profile.UpiDetailsActivity;
import com.soldalio.app.ui.result.DelhiResultActivity;
import com.soldalio.app.ui.result.MumbaiResultActivity;
import com.soldalio.app.ui.wallet.AddFundActivity;
import com.soldalio.app.ui.wallet.AddFundQrActivity;
import com.soldalio.app.ui.wallet.AddFundUtrActivity;

import session.SessionManager;

import common.DelayedAction;

import result.DelhiMarketAdapter;
import result.MumbaiMarketAdapter;

import app.wallet.ui.WalletFragment;

import java.util.Collection;

import recycler.ChildEdges;
import recycler.DecoratedLayoutParams;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both the edge-measurement interface and the raw Retrofit Callback. Because the
 * callback is raw, body() returns Object and every branch casts it, so a body of a different type
 * throws ClassCastException at the first cast.
 */
public final class ResponseCallback implements ChildEdges, Callback {

    /**
     * Selects the branch in every method. In start() and end(), 0 means left and right and any
     * other value means top and bottom.
     */
    public final int kind;
    /**
     * The object the callback branches act on, cast to a screen or fragment type chosen by kind.
     * start() and end() never read it, so it can be anything when the object is used only for
     * measuring.
     */
    public final Object target;

    /**
     * Stores both values as given. Nothing checks that kind fits the type of target, so a mismatch
     * shows up only when a branch casts it and throws.
     */
    public ResponseCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Start of a child including its decoration insets and margin: left for kind 0, top otherwise.
    public int start(View view) {
        // The layout params must be DecoratedLayoutParams, or the cast throws.
        // For example left 100, decorInsets.left 8 and leftMargin 4 give 88.
        switch (kind) {
            case 0:
                return view.getLeft() - ((DecoratedLayoutParams) view.getLayoutParams()).decorInsets.left - ((DecoratedLayoutParams) view.getLayoutParams()).leftMargin;
            default:
                // Every kind other than 0 measures the vertical axis here, including the values 1
                // to 20 that the callback uses for screens.
                return view.getTop() - ((DecoratedLayoutParams) view.getLayoutParams()).decorInsets.top - ((DecoratedLayoutParams) view.getLayoutParams()).topMargin;
        }
    }

    // End of a child including its decoration insets and margin: right for kind 0, bottom otherwise.
    public int end(View view) {
        // The mirror of start(). For example right 200, decorInsets.right 8 and rightMargin 4 give
        // 212.
        switch (kind) {
            case 0:
                return view.getRight() + ((DecoratedLayoutParams) view.getLayoutParams()).decorInsets.right + ((DecoratedLayoutParams) view.getLayoutParams()).rightMargin;
            default:
                // For example bottom 300, decorInsets.bottom 6 and bottomMargin 10 give 316. end()
                // minus start() is then the space a child takes along the axis, decorations and
                // margins included.
                return view.getBottom() + ((DecoratedLayoutParams) view.getLayoutParams()).decorInsets.bottom + ((DecoratedLayoutParams) view.getLayoutParams()).bottomMargin;
        }
    }

    /**
     * Runs when the call could not complete, so there is no response body to read. Each branch
     * only returns its screen to an idle state and reports the problem. Kinds 0, 11 and 18 do this
     * without any toast, and the fragment branch shows one only while it is added.
     */
    @Override
    public void onFailure(Call call, Throwable th) {
        switch (kind) {
            case 0: // com.soldalio.app.ui.auth.RegisterActivity
                // Clears the app-wide settings-loading flag. onResponse clears it too, so the flag
                // is reset whichever callback ends the call.
                GameApp.settingsLoading = false;
                break;
            // Each betting branch from here to kind 9 undoes what submission set up. It clears the
            // busy flag, re-enables the button and restores its label, and it leaves the entered
            // numbers in place, so the user can send the same entries again.
            case 1: // com.soldalio.app.ui.betting.delhi.DelhiCopyPasteActivity
                ((DelhiCopyPasteActivity)target).submitting = false;
                ((DelhiCopyPasteActivity)target).submitButton.setEnabled(true);
                ((DelhiCopyPasteActivity)target).submitButton.setText("Submit");
                // The button is reset before the toast is built, so it is usable again while the
                // message is on screen.
                Toast.makeText(((DelhiCopyPasteActivity)target), ((DelhiCopyPasteActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            case 2: // com.soldalio.app.ui.betting.delhi.DelhiCrossingActivity
                ((DelhiCrossingActivity)target).submitting = false;
                ((DelhiCrossingActivity)target).submitButton.setEnabled(true);
                ((DelhiCrossingActivity)target).submitButton.setText("Submit");
                Toast.makeText(((DelhiCrossingActivity)target), ((DelhiCrossingActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            case 3: // com.soldalio.app.ui.betting.delhi.DelhiHarufBettingActivity
                ((DelhiHarufBettingActivity)target).submitting = false;
                ((DelhiHarufBettingActivity)target).submitButton.setEnabled(true);
                ((DelhiHarufBettingActivity)target).submitButton.setText("Submit");
                Toast.makeText(((DelhiHarufBettingActivity)target), ((DelhiHarufBettingActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            case 4: // com.soldalio.app.ui.betting.delhi.DelhiJodiBettingActivity
                ((DelhiJodiBettingActivity)target).submitting = false;
                ((DelhiJodiBettingActivity)target).submitButton.setEnabled(true);
                ((DelhiJodiBettingActivity)target).submitButton.setText("Submit");
                Toast.makeText(((DelhiJodiBettingActivity)target), ((DelhiJodiBettingActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            // Kinds 5 to 8 clear a field named bidInProgress and kind 9 clears busy, while kinds 1
            // to 4 use submitting. Each reset line must use that screen's own flag, the same one
            // that onResponse clears.
            case 5: // com.soldalio.app.ui.betting.mumbai.MumbaiFullSangamActivity
                ((MumbaiFullSangamActivity)target).bidInProgress = false;
                ((MumbaiFullSangamActivity)target).submitButton.setEnabled(true);
                ((MumbaiFullSangamActivity)target).submitButton.setText("Submit");
                Toast.makeText(((MumbaiFullSangamActivity)target), ((MumbaiFullSangamActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            case 6: // com.soldalio.app.ui.betting.mumbai.MumbaiHalfSangamActivity
                ((MumbaiHalfSangamActivity)target).bidInProgress = false;
                ((MumbaiHalfSangamActivity)target).submitButton.setEnabled(true);
                ((MumbaiHalfSangamActivity)target).submitButton.setText("Submit");
                Toast.makeText(((MumbaiHalfSangamActivity)target), ((MumbaiHalfSangamActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            case 7: // com.soldalio.app.ui.betting.mumbai.MumbaiJodiDigitActivity
                ((MumbaiJodiDigitActivity)target).bidInProgress = false;
                ((MumbaiJodiDigitActivity)target).submitButton.setEnabled(true);
                ((MumbaiJodiDigitActivity)target).submitButton.setText("Submit Bet");
                Toast.makeText(((MumbaiJodiDigitActivity)target), ((MumbaiJodiDigitActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            case 8: // com.soldalio.app.ui.betting.mumbai.MumbaiPannaActivity
                ((MumbaiPannaActivity)target).bidInProgress = false;
                ((MumbaiPannaActivity)target).submitButton.setEnabled(true);
                ((MumbaiPannaActivity)target).submitButton.setText("✓  Submit Bet");
                Toast.makeText(((MumbaiPannaActivity)target), ((MumbaiPannaActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            case 9: // com.soldalio.app.ui.betting.mumbai.MumbaiSingleDigitActivity
                ((MumbaiSingleDigitActivity)target).busy = false;
                ((MumbaiSingleDigitActivity)target).submitButton.setEnabled(true);
                ((MumbaiSingleDigitActivity)target).submitButton.setText("Submit Bet");
                Toast.makeText(((MumbaiSingleDigitActivity)target), ((MumbaiSingleDigitActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            case 10: // com.soldalio.app.ui.more.ReferralActivity
                // Shows the same text that onResponse shows for a non-2xx reply or an empty body,
                // so the user sees both outcomes the same way.
                Toast.makeText((ReferralActivity) target, "Share settings not configured", Toast.LENGTH_SHORT).show();
                break;
            case 11: // com.soldalio.app.ui.more.TermsActivity
                ((TermsActivity)target).progressBar.setVisibility(View.GONE);
                break;
            // Hides the loading bar and shows emptyView, the same views that the empty-list path
            // of onResponse uses, then adds the connection toast.
            case 12: // com.soldalio.app.ui.more.WatchVideoActivity
                ((WatchVideoActivity)target).loadingBar.setVisibility(View.GONE);
                ((WatchVideoActivity)target).emptyView.setVisibility(View.VISIBLE);
                Toast.makeText(((WatchVideoActivity)target), ((WatchVideoActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            // Kinds 13 to 15 reset their isSubmitting flag and button just as the betting kinds
            // do. The screen stays open, because finish() is called only in onResponse after a
            // success status.
            case 13: // com.soldalio.app.ui.profile.BankDetailsActivity
                ((BankDetailsActivity)target).isSubmitting = false;
                ((BankDetailsActivity)target).submitButton.setEnabled(true);
                ((BankDetailsActivity)target).submitButton.setText("Update Now");
                Toast.makeText(((BankDetailsActivity)target), ((BankDetailsActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            case 14: // com.soldalio.app.ui.profile.ChangePasswordActivity
                ((ChangePasswordActivity)target).isSubmitting = false;
                ((ChangePasswordActivity)target).submitButton.setEnabled(true);
                ((ChangePasswordActivity)target).submitButton.setText("Change Password");
                Toast.makeText(((ChangePasswordActivity)target), ((ChangePasswordActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            case 15: // com.soldalio.app.ui.profile.UpiDetailsActivity
                ((UpiDetailsActivity)target).isSubmitting = false;
                ((UpiDetailsActivity)target).submitButton.setEnabled(true);
                ((UpiDetailsActivity)target).submitButton.setText("Update Now");
                Toast.makeText(((UpiDetailsActivity)target), ((UpiDetailsActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            // Kinds 16 and 17 change no views on failure and only show the connection toast.
            case 16: // com.soldalio.app.ui.result.DelhiResultActivity
                Toast.makeText(((DelhiResultActivity)target), ((DelhiResultActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            case 17: // com.soldalio.app.ui.result.MumbaiResultActivity
                Toast.makeText(((MumbaiResultActivity)target), ((MumbaiResultActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            // Without payment settings the screen falls back to "manual" mode, the same default
            // that onResponse uses for a non-2xx reply or an empty body, and redraws the mode
            // buttons. The cached values in preferences are left as they were.
            case 18: // com.soldalio.app.ui.wallet.AddFundActivity
                ((AddFundActivity)target).paymentMode = "manual";
                ((AddFundActivity)target).updatePaymentModeButtons();
                break;
            case 19: // com.soldalio.app.ui.wallet.AddFundQrActivity
                ((AddFundQrActivity)target).progressBar.setVisibility(View.GONE);
                // swipeRefresh may be null and is checked first. progressBar is used directly, so
                // it must be set whenever this kind is used.
                final SwipeRefreshLayout qRSwipeRefresh = ((AddFundQrActivity)target).swipeRefresh;
                if (qRSwipeRefresh != null) {
                    qRSwipeRefresh.setRefreshing(false);
                }
                Toast.makeText(((AddFundQrActivity)target), ((AddFundQrActivity)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                break;
            case 20: // com.soldalio.app.ui.wallet.AddFundUtrActivity
                // Reads submitButton as a plain View and re-enables it only when it is present.
                // Its text is not changed, and the toast uses a fixed string instead of the
                // check_connection resource used by the other kinds.
                final View submitButton = ((AddFundUtrActivity)target).submitButton;
                if (submitButton != null) {
                    submitButton.setEnabled(true);
                }
                Toast.makeText(((AddFundUtrActivity)target), "No internet connection", Toast.LENGTH_SHORT).show();
                break;
            // Any kind not matched above, including values above 20 and negative values, lands
            // here and casts target to WalletFragment.
            default: // app.wallet.ui.WalletFragment
                // When isAdded() is false nothing is changed, not even the refresh indicator. onResponse
                // follows the same rule.
                if (((WalletFragment)target).isAdded()) {
                    ((WalletFragment)target).refreshLayout.setRefreshing(false);
                    // requireContext() throws when the fragment has no host, which the isAdded()
                    // check above rules out.
                    Toast.makeText(((WalletFragment)target).requireContext(), ((WalletFragment)target).getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
        }
    }

    /**
     * Runs for every HTTP reply, successful or not. isSuccessful() is true only for 2xx codes, and
     * body() is null for other codes and may be null even on success, so branches test both before
     * reading the body. Most branches first reset the same in-flight state that onFailure resets,
     * so the screen becomes idle before any result is shown.
     */
    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {
            case 0: // com.soldalio.app.ui.auth.RegisterActivity
                // Cleared before the success check, so the flag drops even for an error reply.
                GameApp.settingsLoading = false;
                if (response.isSuccessful() && response.body() != null) {
                    final SessionManager preferences = ((RegisterActivity)target).preferences;
                    boolean b = ((GameSettingsResponse)response.body()).referActive;
                    final SharedPreferences sharedPreferences = preferences.prefs;
                    // The refer_active flag is copied from the settings body into the session's
                    // SharedPreferences.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    String key = "refer_active";
                    boolean value = b;
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so onSettingsUpdated() already sees the new value if it reads prefs. After
                    // that, a DelayedAction built from this callback, the number 10 and the
                    // response is passed to runOnUiThread.
                    editor.putBoolean(key, value).apply();
                    ((RegisterActivity)target).preferences.onSettingsUpdated();
                    ((RegisterActivity)target).runOnUiThread(new DelayedAction(this, 10, response));
                    break;
                }
                // A non-2xx reply or an empty body changes nothing except the loading flag.
                break;
            case 1: // com.soldalio.app.ui.betting.delhi.DelhiCopyPasteActivity
                ((DelhiCopyPasteActivity)target).submitting = false;
                ((DelhiCopyPasteActivity)target).submitButton.setEnabled(true);
                ((DelhiCopyPasteActivity)target).submitButton.setText("Submit");
                // Success needs a 2xx reply, a body and a status exactly equal to "success". Kinds
                // 1, 2, 5 and 6 compare case-sensitively, while kinds 3, 4, 7, 8 and 9 use
                // equalsIgnoreCase, so a status of "SUCCESS" counts only for the latter.
                // showSuccess() and onBetPlaced() run before the entries and inputs are cleared.
                // refreshEntryViews() and updateTotal() come last so the list and the total are
                // redrawn from the emptied entries.
                if (response.isSuccessful() && response.body() != null && "success".equals(((BetResponse)response.body()).status)) {
                    ((DelhiCopyPasteActivity)target).showSuccess("Bet Placed Successfully!");
                    ((DelhiCopyPasteActivity)target).onBetPlaced();
                    ((DelhiCopyPasteActivity)target).entries.clear();
                    ((DelhiCopyPasteActivity)target).numberInput.setText("");
                    ((DelhiCopyPasteActivity)target).amountInput.setText("");
                    ((DelhiCopyPasteActivity)target).refreshEntryViews();
                    ((DelhiCopyPasteActivity)target).updateTotal();
                    break;
                } else {
                    // The toast shows the body's message when there is one, and otherwise the
                    // something_went_wrong string. A message of exactly "Error: 1000" is shown as
                    // "Low Balance" instead. For example, a 400 reply has a null body, so the
                    // generic string appears. A 2xx body with status "failed" and message "Error:
                    // 1000" shows "Low Balance".
                    final String s = (response.body() != null && ((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : ((DelhiCopyPasteActivity)target).getString(R.string.something_went_wrong);
                    Toast.makeText((DelhiCopyPasteActivity)target, "Error: 1000".equals(s) ? "Low Balance" : s, Toast.LENGTH_SHORT).show();
                    break;
                }
            case 2: // com.soldalio.app.ui.betting.delhi.DelhiCrossingActivity
                ((DelhiCrossingActivity)target).submitting = false;
                ((DelhiCrossingActivity)target).submitButton.setEnabled(true);
                ((DelhiCrossingActivity)target).submitButton.setText("Submit");
                // Same flow as kind 1, except that refreshCrossingGrid() redraws from the cleared
                // entries before updateTotal(), and the two inputs are emptied last.
                if (response.isSuccessful() && response.body() != null && "success".equals(((BetResponse)response.body()).status)) {
                    ((DelhiCrossingActivity)target).showSuccess("Bet Placed Successfully!");
                    ((DelhiCrossingActivity)target).onBetPlaced();
                    ((DelhiCrossingActivity)target).entries.clear();
                    ((DelhiCrossingActivity)target).refreshCrossingGrid();
                    ((DelhiCrossingActivity)target).updateTotal();
                    ((DelhiCrossingActivity)target).numberInput.setText("");
                    ((DelhiCrossingActivity)target).amountInput.setText("");
                    break;
                } else {
                    final String msg = (response.body() != null && ((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : ((DelhiCrossingActivity)target).getString(R.string.something_went_wrong);
                    Toast.makeText((DelhiCrossingActivity)target, "Error: 1000".equals(msg) ? "Low Balance" : msg, Toast.LENGTH_SHORT).show();
                    break;
                }
            case 3: // com.soldalio.app.ui.betting.delhi.DelhiHarufBettingActivity
                ((DelhiHarufBettingActivity)target).submitting = false;
                ((DelhiHarufBettingActivity)target).submitButton.setEnabled(true);
                ((DelhiHarufBettingActivity)target).submitButton.setText("Submit Bet");
                // From here, kinds 3, 4, 7, 8 and 9 split failure into two cases. A non-2xx reply
                // or an empty body shows only the generic string. A body with any other status
                // shows its message, mapped as in kind 1. The success popup uses the body's
                // message when present, and a fixed text otherwise.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText((DelhiHarufBettingActivity)target, ((DelhiHarufBettingActivity)target).getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    break;
                } else if ("success".equalsIgnoreCase(((BetResponse)response.body()).status)) {
                    ((DelhiHarufBettingActivity)target).showSuccess((((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : "Bet Placed Successfully!");
                    ((DelhiHarufBettingActivity)target).onBetPlaced();
                    // Both input rows are emptied, and then the total label is set to a fixed zero
                    // text rather than recomputed from the inputs.
                    for (EditText input : ((DelhiHarufBettingActivity)target).leftInputs) {
                        input.setText("");
                    }
                    for (EditText input : ((DelhiHarufBettingActivity)target).rightInputs) {
                        input.setText("");
                    }
                    ((DelhiHarufBettingActivity)target).totalText.setText("₹ 0");
                    break;
                } else {
                    final String msg2 = (((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : ((DelhiHarufBettingActivity)target).getString(R.string.something_went_wrong);
                    Toast.makeText((DelhiHarufBettingActivity)target, "Error: 1000".equals(msg2) ? "Low Balance" : msg2, Toast.LENGTH_SHORT).show();
                    break;
                }
            case 4: // com.soldalio.app.ui.betting.delhi.DelhiJodiBettingActivity
                ((DelhiJodiBettingActivity)target).submitting = false;
                ((DelhiJodiBettingActivity)target).submitButton.setEnabled(true);
                ((DelhiJodiBettingActivity)target).submitButton.setText("Submit");
                // Same split as kind 3 for the single jodiInputs row.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText((DelhiJodiBettingActivity)target, ((DelhiJodiBettingActivity)target).getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // The body is cast once and reused. The null check above ensures it is not
                    // null here.
                    final BetResponse betResponse = (BetResponse)response.body();
                    if ("success".equalsIgnoreCase(betResponse.status)) {
                        ((DelhiJodiBettingActivity)target).showSuccess((betResponse.message != null) ? betResponse.message : "Bet Placed Successfully!");
                        ((DelhiJodiBettingActivity)target).onBetPlaced();
                        for (EditText input : ((DelhiJodiBettingActivity)target).jodiInputs) {
                            input.setText("");
                        }
                        ((DelhiJodiBettingActivity)target).totalText.setText("₹ 0");
                        break;
                    } else {
                        // Falls back to the generic string only when the message is null. An empty
                        // message is passed on and shows an empty toast.
                        final String msg3 = (betResponse.message != null) ? betResponse.message : ((DelhiJodiBettingActivity)target).getString(R.string.something_went_wrong);
                        Toast.makeText((DelhiJodiBettingActivity)target, "Error: 1000".equals(msg3) ? "Low Balance" : msg3, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            case 5: // com.soldalio.app.ui.betting.mumbai.MumbaiFullSangamActivity
                ((MumbaiFullSangamActivity)target).bidInProgress = false;
                ((MumbaiFullSangamActivity)target).submitButton.setEnabled(true);
                ((MumbaiFullSangamActivity)target).submitButton.setText("Submit");
                // Same flow as kind 1 for this form. After onBetPlaced() it clears the two number
                // fields and the amount field, and it has no entry list or total to redraw.
                if (response.isSuccessful() && response.body() != null && "success".equals(((BetResponse)response.body()).status)) {
                    ((MumbaiFullSangamActivity)target).showSuccess("Bet Placed Successfully!");
                    ((MumbaiFullSangamActivity)target).onBetPlaced();
                    ((MumbaiFullSangamActivity)target).firstNumberField.setText("");
                    ((MumbaiFullSangamActivity)target).secondNumberField.setText("");
                    ((MumbaiFullSangamActivity)target).amountField.setText("");
                    break;
                } else {
                    final String msg4 = (response.body() != null && ((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : ((MumbaiFullSangamActivity)target).getString(R.string.something_went_wrong);
                    Toast.makeText((MumbaiFullSangamActivity)target, "Error: 1000".equals(msg4) ? "Low Balance" : msg4, Toast.LENGTH_SHORT).show();
                    break;
                }
            case 6: // com.soldalio.app.ui.betting.mumbai.MumbaiHalfSangamActivity
                ((MumbaiHalfSangamActivity)target).bidInProgress = false;
                ((MumbaiHalfSangamActivity)target).submitButton.setEnabled(true);
                ((MumbaiHalfSangamActivity)target).submitButton.setText("Submit");
                // Same flow as kind 5 with the same three fields.
                if (response.isSuccessful() && response.body() != null && "success".equals(((BetResponse)response.body()).status)) {
                    ((MumbaiHalfSangamActivity)target).showSuccess("Bet Placed Successfully!");
                    ((MumbaiHalfSangamActivity)target).onBetPlaced();
                    ((MumbaiHalfSangamActivity)target).secondNumberField.setText("");
                    ((MumbaiHalfSangamActivity)target).firstNumberField.setText("");
                    ((MumbaiHalfSangamActivity)target).amountField.setText("");
                    break;
                } else {
                    final String msg5 = (response.body() != null && ((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : ((MumbaiHalfSangamActivity)target).getString(R.string.something_went_wrong);
                    Toast.makeText((MumbaiHalfSangamActivity)target, "Error: 1000".equals(msg5) ? "Low Balance" : msg5, Toast.LENGTH_SHORT).show();
                    break;
                }
            case 7: // com.soldalio.app.ui.betting.mumbai.MumbaiJodiDigitActivity
                ((MumbaiJodiDigitActivity)target).bidInProgress = false;
                ((MumbaiJodiDigitActivity)target).submitButton.setEnabled(true);
                ((MumbaiJodiDigitActivity)target).submitButton.setText("Submit Bet");
                // Clears only digitInputs. Unlike kinds 3, 4 and 9, this kind sets no total text.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText((MumbaiJodiDigitActivity)target, ((MumbaiJodiDigitActivity)target).getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    break;
                } else if ("success".equalsIgnoreCase(((BetResponse)response.body()).status)) {
                    ((MumbaiJodiDigitActivity)target).showSuccess((((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : "Bet Placed Successfully!");
                    ((MumbaiJodiDigitActivity)target).onBetPlaced();
                    for (EditText input : ((MumbaiJodiDigitActivity)target).digitInputs) {
                        input.setText("");
                    }
                    break;
                } else {
                    final String msg6 = (((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : ((MumbaiJodiDigitActivity)target).getString(R.string.something_went_wrong);
                    Toast.makeText((MumbaiJodiDigitActivity)target, "Error: 1000".equals(msg6) ? "Low Balance" : msg6, Toast.LENGTH_SHORT).show();
                    break;
                }
            case 8: // com.soldalio.app.ui.betting.mumbai.MumbaiPannaActivity
                ((MumbaiPannaActivity)target).bidInProgress = false;
                ((MumbaiPannaActivity)target).submitButton.setEnabled(true);
                ((MumbaiPannaActivity)target).submitButton.setText("✓  Submit Bet");
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText((MumbaiPannaActivity)target, ((MumbaiPannaActivity)target).getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    break;
                } else if ("success".equalsIgnoreCase(((BetResponse)response.body()).status)) {
                    ((MumbaiPannaActivity)target).showSuccess((((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : "Bet Placed Successfully!");
                    ((MumbaiPannaActivity)target).onBetPlaced();
                    // amountByNumber is a map whose values are the amount inputs. The cast to
                    // Collection<EditText> is unchecked, so a value that is not an EditText throws
                    // ClassCastException inside the loop.
                    for (EditText text : (Collection<EditText>) ((MumbaiPannaActivity)target).amountByNumber.values()) {
                        text.setText("");
                    }
                    break;
                } else {
                    final String msg7 = (((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : ((MumbaiPannaActivity)target).getString(R.string.something_went_wrong);
                    Toast.makeText((MumbaiPannaActivity)target, "Error: 1000".equals(msg7) ? "Low Balance" : msg7, Toast.LENGTH_SHORT).show();
                    break;
                }
            case 9: // com.soldalio.app.ui.betting.mumbai.MumbaiSingleDigitActivity
                ((MumbaiSingleDigitActivity)target).busy = false;
                ((MumbaiSingleDigitActivity)target).submitButton.setEnabled(true);
                ((MumbaiSingleDigitActivity)target).submitButton.setText("Submit Bet");
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText((MumbaiSingleDigitActivity)target, ((MumbaiSingleDigitActivity)target).getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    break;
                } else if ("success".equalsIgnoreCase(((BetResponse)response.body()).status)) {
                    ((MumbaiSingleDigitActivity)target).showSuccess((((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : "Bet Placed Successfully!");
                    ((MumbaiSingleDigitActivity)target).onBetPlaced();
                    // Entries of digitInputs may be null and are skipped here, unlike the loops in
                    // kinds 3, 4 and 7.
                    for (EditText input : ((MumbaiSingleDigitActivity)target).digitInputs) {
                        if (input != null) {
                            input.setText("");
                        }
                    }
                    ((MumbaiSingleDigitActivity)target).totalView.setText("Total: ₹0");
                    break;
                } else {
                    final String msg8 = (((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : ((MumbaiSingleDigitActivity)target).getString(R.string.something_went_wrong);
                    Toast.makeText((MumbaiSingleDigitActivity)target, "Error: 1000".equals(msg8) ? "Low Balance" : msg8, Toast.LENGTH_SHORT).show();
                    break;
                }
            case 10: // com.soldalio.app.ui.more.ReferralActivity
                // Each non-null share field is saved under its key, and share_append_id is saved
                // in every case. shareReferral() then receives empty strings for a missing text or
                // link. For example, a body with shareText "Join" and a null shareLink saves
                // share_text only and calls shareReferral("Join", "", flag).
                if (response.isSuccessful() && response.body() != null) {
                    final GameSettingsResponse gameSettingsResponse = (GameSettingsResponse)response.body();
                    if (gameSettingsResponse.shareLink != null) {
                        ((ReferralActivity)target).session.prefs.edit().putString("share_link", gameSettingsResponse.shareLink).apply();
                    }
                    if (gameSettingsResponse.shareText != null) {
                        ((ReferralActivity)target).session.prefs.edit().putString("share_text", gameSettingsResponse.shareText).apply();
                    }
                    final ReferralActivity referralActivity = (ReferralActivity)target;
                    final SessionManager session = referralActivity.session;
                    final boolean shareAppendId = gameSettingsResponse.shareAppendId;
                    // Each write here opens its own editor and apply(), so up to three separate
                    // asynchronous writes are queued.
                    session.prefs.edit().putBoolean("share_append_id", shareAppendId).apply();
                    final String shareText = (gameSettingsResponse.shareText != null) ? gameSettingsResponse.shareText : "";
                    String shareLink = "";
                    if (gameSettingsResponse.shareLink != null) {
                        shareLink = gameSettingsResponse.shareLink;
                    }
                    referralActivity.shareReferral(shareText, shareLink, gameSettingsResponse.shareAppendId);
                    break;
                }
                // Reached for a non-2xx reply or an empty body, and no preference is changed.
                Toast.makeText((ReferralActivity)target, "Share settings not configured", Toast.LENGTH_SHORT).show();
                break;
            case 11: // com.soldalio.app.ui.more.TermsActivity
                ((TermsActivity)target).progressBar.setVisibility(View.GONE);
                // The image is shown only for a 2xx reply whose tcImageUrl is non-null and
                // non-empty. Otherwise only the spinner is hidden and logoView keeps its previous
                // visibility. Glide.with(activity) ties the load to the activity's lifecycle.
                if (response.isSuccessful() && response.body() != null && ((TermsResponse)response.body()).tcImageUrl != null && !((TermsResponse)response.body()).tcImageUrl.isEmpty()) {
                    ((TermsActivity)target).logoView.setVisibility(View.VISIBLE);
                    Glide.with((TermsActivity)target).load(((TermsResponse)response.body()).tcImageUrl).into(((TermsActivity)target).logoView);
                    break;
                }
                break;
            case 12: // com.soldalio.app.ui.more.WatchVideoActivity
                ((WatchVideoActivity)target).loadingBar.setVisibility(View.GONE);
                // The list is replaced, not appended to: videos is cleared before the new items
                // are added, and then notifyDataSetChanged() redraws the whole adapter. A null or
                // empty list shows emptyView, and the recycler view's visibility is left as it
                // was.
                if (response.isSuccessful() && response.body() != null && ((YouTubeLinkResponse)response.body()).videos != null && !((YouTubeLinkResponse)response.body()).videos.isEmpty()) {
                    ((WatchVideoActivity)target).videos.clear();
                    ((WatchVideoActivity)target).videos.addAll(((YouTubeLinkResponse)response.body()).videos);
                    ((WatchVideoActivity)target).videoAdapter.notifyDataSetChanged();
                    ((WatchVideoActivity)target).videoRecyclerView.setVisibility(View.VISIBLE);
                    break;
                } else {
                    ((WatchVideoActivity)target).emptyView.setVisibility(View.VISIBLE);
                    break;
                }
            case 13: // com.soldalio.app.ui.profile.BankDetailsActivity
                ((BankDetailsActivity)target).isSubmitting = false;
                ((BankDetailsActivity)target).submitButton.setEnabled(true);
                ((BankDetailsActivity)target).submitButton.setText("Update Now");
                // The toast shows the body message only for a 2xx reply with a non-null message,
                // and the generic string otherwise, even when the status is success. The screen
                // closes only when the status equals "success" ignoring case, so a failed update
                // keeps the form open with the button enabled again.
                Toast.makeText((BankDetailsActivity)target, (response.isSuccessful() && response.body() != null && ((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : ((BankDetailsActivity)target).getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                if (response.isSuccessful() && response.body() != null && "success".equalsIgnoreCase(((BetResponse)response.body()).status)) {
                    ((BankDetailsActivity)target).finish();
                    break;
                }
                break;
            // Same pattern as kind 13, with the password form's own label.
            case 14: // com.soldalio.app.ui.profile.ChangePasswordActivity
                ((ChangePasswordActivity)target).isSubmitting = false;
                ((ChangePasswordActivity)target).submitButton.setEnabled(true);
                ((ChangePasswordActivity)target).submitButton.setText("Change Password");
                Toast.makeText((ChangePasswordActivity)target, (response.isSuccessful() && response.body() != null && ((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : ((ChangePasswordActivity)target).getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                if (response.isSuccessful() && response.body() != null && "success".equalsIgnoreCase(((BetResponse)response.body()).status)) {
                    ((ChangePasswordActivity)target).finish();
                    break;
                }
                break;
            // Same pattern as kind 13 for the UPI form, which restores the same "Update Now"
            // label.
            case 15: // com.soldalio.app.ui.profile.UpiDetailsActivity
                ((UpiDetailsActivity)target).isSubmitting = false;
                ((UpiDetailsActivity)target).submitButton.setEnabled(true);
                ((UpiDetailsActivity)target).submitButton.setText("Update Now");
                Toast.makeText((UpiDetailsActivity)target, (response.isSuccessful() && response.body() != null && ((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : ((UpiDetailsActivity)target).getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                if (response.isSuccessful() && response.body() != null && "success".equalsIgnoreCase(((BetResponse)response.body()).status)) {
                    ((UpiDetailsActivity)target).finish();
                    break;
                }
                break;
            case 16: // com.soldalio.app.ui.result.DelhiResultActivity
                // A 2xx reply with a non-null marketList installs a fresh adapter each time. An
                // empty list still counts as found and gives an empty adapter. A null list or an
                // error reply only shows a toast and leaves the previous adapter in place.
                if (response.isSuccessful() && response.body() != null && ((DelhiMarketResponse)response.body()).marketList != null) {
                    ((DelhiResultActivity)target).resultsRecyclerView.setAdapter(new DelhiMarketAdapter((DelhiResultActivity)target, ((DelhiMarketResponse)response.body()).marketList));
                    break;
                } else {
                    Toast.makeText((DelhiResultActivity)target, "No markets found", Toast.LENGTH_SHORT).show();
                    break;
                }
            case 17: // com.soldalio.app.ui.result.MumbaiResultActivity
                // Same rule as kind 16, using MumbaiMarketResponse and MumbaiMarketAdapter.
                if (response.isSuccessful() && response.body() != null && ((MumbaiMarketResponse)response.body()).marketList != null) {
                    ((MumbaiResultActivity)target).resultsRecyclerView.setAdapter(new MumbaiMarketAdapter((MumbaiResultActivity)target, ((MumbaiMarketResponse)response.body()).marketList));
                    break;
                } else {
                    Toast.makeText((MumbaiResultActivity)target, "No markets found", Toast.LENGTH_SHORT).show();
                    break;
                }
            case 18: // com.soldalio.app.ui.wallet.AddFundActivity
                // Trims merchantUpiId, turning null into an empty string. paymentMode is trimmed
                // and lower-cased, and it falls back to "manual" when null or blank. For example,
                // " Auto " becomes "auto" and "   " becomes "manual". updatePaymentModeButtons()
                // runs on both paths, so the buttons reflect either the server mode or the manual
                // fallback.
                if (response.isSuccessful() && response.body() != null) {
                    final String merchantUpiId = ((QrResponse)response.body()).merchantUpiId;
                    ((AddFundActivity)target).merchantUpi = ((merchantUpiId != null) ? merchantUpiId.trim() : "");
                    final String mode = ((AddFundActivity)target).paymentMode = (((QrResponse)response.body()).paymentMode != null && !((QrResponse)response.body()).paymentMode.trim().isEmpty()) ? ((QrResponse)response.body()).paymentMode.trim().toLowerCase() : "manual";
                    // Both cached strings and payment_timestamp, the current time in milliseconds,
                    // go through one editor and a single apply(), so they are stored together.
                    final SharedPreferences.Editor edit = ((AddFundActivity)target).sessionManager.prefs.edit();
                    String paymentMode = mode;
                    if (mode == null) {
                        paymentMode = "manual";
                    }
                    edit.putString("payment_mode_cached", paymentMode);
                    String merchantUpi = ((AddFundActivity)target).merchantUpi;
                    if (merchantUpi == null) {
                        merchantUpi = "";
                    }
                    edit.putString("merchant_upi_cached", merchantUpi).putLong("payment_timestamp", System.currentTimeMillis()).apply();
                }
                else {
                    ((AddFundActivity)target).paymentMode = "manual";
                }
                ((AddFundActivity)target).updatePaymentModeButtons();
                break;
            // The spinner and the pull-to-refresh indicator are stopped before the body is
            // checked, so they end on every reply.
            case 19: // com.soldalio.app.ui.wallet.AddFundQrActivity
                ((AddFundQrActivity)target).progressBar.setVisibility(View.GONE);
                final SwipeRefreshLayout swipeRefresh = ((AddFundQrActivity)target).swipeRefresh;
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                if (response.isSuccessful() && response.body() != null) {
                    final QrResponse qrResponse = (QrResponse)response.body();
                    // The QR image and the UPI section are each shown on their own when their
                    // field is non-null and non-empty. A 2xx body with neither leaves both views
                    // as they were and shows no toast.
                    if (qrResponse.qrUrl != null && !qrResponse.qrUrl.isEmpty()) {
                        ((AddFundQrActivity)target).qrImage.setVisibility(View.VISIBLE);
                        Glide.with((AddFundQrActivity)target).load(qrResponse.qrUrl).into(((AddFundQrActivity)target).qrImage);
                    }
                    // The copy button gets an ActionClickListener built from this callback, the
                    // number 7 and this body, replacing any earlier listener.
                    if (qrResponse.upi != null && !qrResponse.upi.isEmpty()) {
                        ((AddFundQrActivity)target).contentLayout.setVisibility(View.VISIBLE);
                        ((AddFundQrActivity)target).upiIdView.setText(qrResponse.upi);
                        ((AddFundQrActivity)target).copyUpiButton.setOnClickListener(new ActionClickListener(this, 7, qrResponse));
                    }
                    // merchantUpiId is trimmed and stored, with null becoming an empty string. The
                    // pay button's text changes only when that value is non-empty and the button
                    // exists, so an empty value leaves the label as it was.
                    final String merchantUpiId = qrResponse.merchantUpiId;
                    ((AddFundQrActivity)target).merchantUpiId = ((merchantUpiId != null) ? merchantUpiId.trim() : "");
                    Log.d("AddFundQR", "merchant_upi_id from API = [" + ((AddFundQrActivity)target).merchantUpiId + "]");
                    if (!((AddFundQrActivity)target).merchantUpiId.isEmpty() && ((AddFundQrActivity)target).payButton != null) {
                        ((AddFundQrActivity)target).payButton.setText("PAY ONLINE");
                    }
                }
                else {
                    // Only a non-2xx reply or an empty body reaches this generic toast.
                    Toast.makeText((AddFundQrActivity)target, ((AddFundQrActivity)target).getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            case 20: // com.soldalio.app.ui.wallet.AddFundUtrActivity
                // The button is re-enabled on every reply, before the body is checked.
                final View submitButton = ((AddFundUtrActivity)target).submitButton;
                if (submitButton != null) {
                    submitButton.setEnabled(true);
                }
                if (response.isSuccessful() && response.body() != null) {
                    // A 2xx body always produces a toast, which falls back to "Submitted" when
                    // message is null, even if the status is not success. Only a status of
                    // "success" ignoring case then opens HomeActivity.
                    Toast.makeText((AddFundUtrActivity)target, (((BetResponse)response.body()).message != null) ? ((BetResponse)response.body()).message : "Submitted", Toast.LENGTH_SHORT).show();
                    if ("success".equalsIgnoreCase(((BetResponse)response.body()).status)) {
                        final Intent intent = new Intent((AddFundUtrActivity)target, HomeActivity.class);
                        // An existing HomeActivity on the stack is reused and the activities
                        // above it are closed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // With FLAG_ACTIVITY_SINGLE_TOP, an existing HomeActivity receives this
                        // intent through onNewIntent() instead of being recreated, so the open_tab
                        // extra has to be read there as well.
                        intent.putExtra("open_tab", "wallet");
                        ((AddFundUtrActivity)target).startActivity(intent);
                    }
                }
                else {
                    // A non-2xx reply or an empty body gives this fixed text. The button was
                    // already re-enabled above, so the user can submit again.
                    Toast.makeText((AddFundUtrActivity)target, "Request failed", Toast.LENGTH_SHORT).show();
                }
                break;
            default: // app.wallet.ui.WalletFragment
                // As in onFailure, nothing happens unless the fragment is added. The refresh
                // indicator stops on any reply, but the balance and the list change only for a 2xx
                // body.
                if (((WalletFragment)target).isAdded()) {
                    ((WalletFragment)target).refreshLayout.setRefreshing(false);
                    if (response.isSuccessful() && response.body() != null) {
                        // A null wallet value is saved as the text "0". A non-empty transaction
                        // list hides emptyText and installs a new TransactionAdapter in place of
                        // the previous one.
                        final String wallet = ((WalletResponse)response.body()).wallet;
                        (((WalletFragment)target).session).saveWallet((wallet == null) ? "0" : wallet);
                        // When the list is null or empty, the previous adapter stays on
                        // transactionList and only emptyText is made visible.
                        if (((WalletResponse)response.body()).transactions == null || ((WalletResponse)response.body()).transactions.isEmpty()) {
                            ((WalletFragment)target).emptyText.setVisibility(View.VISIBLE);
                            break;
                        }
                        ((WalletFragment)target).emptyText.setVisibility(View.GONE);
                        ((WalletFragment)target).transactionList.setAdapter(new TransactionAdapter(((WalletResponse)response.body()).transactions));
                        break;
                    }
                }
                // Error replies and a detached fragment both end here with no message. onFailure,
                // by contrast, shows the connection toast while the fragment is added.
                break;
        }
    }
}
