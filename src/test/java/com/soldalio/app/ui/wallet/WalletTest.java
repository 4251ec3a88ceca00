/*
 * Robolectric tests that drive the wallet screens end to end against the StandIn server. They
 * cover the home screen's wallet tab and passbook, adding funds by UPI app, QR, screenshot and UTR
 * entry, and withdrawal. Before each test the StandInRule logs in an "Active" member. Each test
 * then seeds server settings or member fields, builds one screen, clicks its views, and checks
 * both the views and what the server recorded. Results that arrive after a network round trip are
 * read through StandInRule.await conditions. Every write the tests make to server or member fields
 * is done inside synchronized(server), the lock requests() also takes.
 */
package com.soldalio.app.ui.wallet;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.soldalio.app.R;
import com.soldalio.app.StandInRule;
import com.soldalio.app.ui.home.HomeActivity;
import com.soldalio.app.ui.profile.BankDetailsActivity;
import com.soldalio.app.ui.profile.UpiDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import app.wallet.ui.WalletFragment;
import network.ApiClient;
import session.SessionManager;
import standin.StandIn;

import static com.soldalio.app.StandInRule.next;
import static com.soldalio.app.StandInRule.pull;
import static com.soldalio.app.StandInRule.row;
import static com.soldalio.app.StandInRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet tab, add fund by UPI app, QR, screenshot and UTR, and withdraw, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private StandIn server;
    private StandIn.Member member;

    /**
     * Runs before each test, so each test starts with the rule's server and a member logged in
     * with status "Active".
     */
    @Before
    public void login() {
        server = standIn.server;
        member = standIn.login("Active");
    }

    /**
     * Builds the screen with the amount as a string extra named "amount" and runs Robolectric's
     * setup, which takes it through create, start and resume until it is visible; the withdraw
     * tests pass null, which puts a null extra.
     */
    private <T extends Activity> T open(Class<T> screen, String amount) {
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("amount", amount)).setup().get();
    }

    /**
     * Copies the server's fund requests while holding the server's lock, so the assertions index a
     * snapshot that cannot change under them.
     */
    private List<StandIn.FundRequest> requests() {
        synchronized (server) {
            return new ArrayList<>(server.fundRequests);
        }
    }

    /**
     * The screen must have started HomeActivity with open_tab "wallet"; getNextStartedActivity
     * removes that intent from Robolectric's queue, and if nothing was started it gives null and
     * the test fails at getComponent.
     */
    private static void assertBackToWallet(Activity a) {
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("wallet", home.getStringExtra("open_tab"));
    }

    /** The passbook's first row: type, amount and status. */
    private static String passbook(RecyclerView list) {
        // Joins row 0's three views with single spaces, e.g. "Add Amount ₹700 pending".
        View row = row(list, 0);
        return text(row, R.id.tvType) + " " + text(row, R.id.tvAmount) + " " + text(row, R.id.tvStatusBadge);
    }

    @Test
    public void walletTab() throws Exception {
        Intent intent = new Intent(app, HomeActivity.class).putExtra("open_tab", "wallet");
        HomeActivity host = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The open_tab extra makes HomeActivity put WalletFragment into mainFrame; waiting for it
        // first keeps the cast on the next line from failing while another fragment is there.
        StandInRule.await(() -> host.getSupportFragmentManager().findFragmentById(R.id.mainFrame) instanceof WalletFragment, "the tab");
        WalletFragment tab = (WalletFragment) host.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
        StandInRule.await(() -> tab.emptyText.getVisibility() == View.VISIBLE, "the empty passbook");

        // Submits a 700 UTR deposit straight through the API client, outside any screen, with the
        // member's id and token; execute() runs the call on the test thread, so the request exists
        // before the refresh below.
        JsonObject utr = new JsonObject();
        utr.addProperty("member_id", member.id);
        utr.addProperty("auth_token", member.token);
        utr.addProperty("amount", "700");
        utr.addProperty("utr", "UTR700");
        ApiClient.getService().submitUtr(utr).execute();
        // Pulling the refresh layout reloads the passbook, which now has the pending 700 row and
        // hides the empty text.
        pull(tab.refreshLayout);
        StandInRule.await(() -> tab.transactionList.getAdapter() != null, "the passbook");
        assertEquals("Add Amount ₹700 pending", passbook(tab.transactionList));
        assertEquals(View.GONE, tab.emptyText.getVisibility());

        // Approving the deposit through the admin route changes its status; after the next pull
        // the balance kept by SessionManager becomes "700" and the row reads Verified.
        standIn.post("/admin/approveDeposit?id=" + requests().get(0).id, "");
        pull(tab.refreshLayout);
        StandInRule.await(() -> "700".equals(new SessionManager(app).getBalance()), "the credited balance");
        assertEquals("Add Amount ₹700 Verified", passbook(tab.transactionList));

        // Both wallet buttons start their screens from the host activity; next() is compared with
        // the started screen's class name.
        host.findViewById(R.id.btnAddFund).performClick();
        assertEquals(AddFundActivity.class.getName(), next(host));
        host.findViewById(R.id.btnWithdraw).performClick();
        assertEquals(WithdrawActivity.class.getName(), next(host));
    }

    @Test
    public void addFundByUpiApp() {
        synchronized (server) {
            // Set on the server, not in the app, so the "₹ 300" on screen shows the screen loaded
            // the balance itself.
            member.balance = 300;
        }
        AddFundActivity a = Robolectric.buildActivity(AddFundActivity.class, new Intent(app, AddFundActivity.class)).setup().get();
        TextView balance = a.findViewById(R.id.wallet_balance);
        StandInRule.await(() -> balance.getText().toString().equals("₹ 300") && a.upiAppButton.getVisibility() == View.VISIBLE,
                "this member's balance and the payment mode");

        // The 200 preset fills the amount, which reappears as am=200 in the payment URI.
        a.findViewById(R.id.amt_200).performClick();
        a.upiAppButton.performClick();
        // The UPI app button opens a dialog whose Google Pay button starts the payment for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_google_pay).performClick();
        IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        // Request code 1010 is also the code under which receiveResult below hands the result back
        // to the activity.
        assertEquals(1010, pay.requestCode);
        assertEquals("com.google.android.apps.nbu.paisa.user", pay.intent.getPackage());
        // The payee id appears URL-encoded as soldalio%40upi; the assertion fixes only the prefix
        // ending at tr=TXN.
        assertTrue(pay.intent.getDataString(), pay.intent.getDataString().startsWith(
                "upi://pay?pa=soldalio%40upi&pn=Soldalio&am=200&cu=INR&tn=Add+Fund+-+Soldalio&tr=TXN"));

        // What Google Pay hands back after a successful payment.
        shadowOf(a).receiveResult(pay.intent, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=GPAY123&responseCode=00&Status=SUCCESS&txnRef=x"));
        // The response's txnId, GPAY123, becomes the deposit request's UTR, with amount 200; the
        // screen finishes after sending it.
        StandInRule.await(a::isFinishing, "the deposit submitted");
        assertEquals("GPAY123", requests().get(0).utr);
        assertEquals(200, requests().get(0).amount);
        assertBackToWallet(a);
    }

    @Test
    public void addFundRefusesEmptyAndOutOfRangeAmounts() {
        AddFundActivity a = Robolectric.buildActivity(AddFundActivity.class, new Intent(app, AddFundActivity.class)).setup().get();
        // With no amount typed, the QR button only shows the first toast; 50 lies below the ₹100
        // minimum named in the second toast, and neither click starts a screen.
        a.qrButton.performClick();
        assertEquals("Amount दर्ज करें", ShadowToast.getTextOfLatestToast());
        a.amountInput.setText("50");
        a.qrButton.performClick();
        assertEquals("Amount ₹100 – ₹50000 के बीच होना चाहिए", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void qrScreen() throws Exception {
        synchronized (server) {
            // Set before the screen opens, so its first load sees manual mode.
            server.settings.addProperty("payment_mode", "manual");
        }
        AddFundQrActivity a = open(AddFundQrActivity.class, "500");
        StandInRule.await(() -> a.qrImage.getDrawable() != null && a.contentLayout.getVisibility() == View.VISIBLE, "the QR and UPI id");
        assertEquals("₹ 500", a.tvAmount.getText().toString());
        a.copyUpiButton.performClick();
        // The copy button puts the UPI id soldalio@upi on the clipboard as the first item of the
        // primary clip.
        assertEquals("soldalio@upi", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        a.screenshotButton.performClick();
        assertEquals(AddFundScreenshotActivity.class.getName(), next(a));
        a.payButton.performClick(); // no merchant id in manual mode: the UTR entry
        Intent utr = shadowOf(a).getNextStartedActivity();
        assertEquals(AddFundUtrActivity.class.getName(), utr.getComponent().getClassName());
        // The amount extra given to the QR screen is carried on to UTR entry unchanged.
        assertEquals("500", utr.getStringExtra("amount"));

        synchronized (server) {
            // Switching the mode to both and pulling refresh makes the same screen reload and
            // offer online payment, labelled PAY ONLINE.
            server.settings.addProperty("payment_mode", "both");
        }
        pull(a.swipeRefresh);
        StandInRule.await(() -> a.payButton.getText().toString().equals("PAY ONLINE"), "the online order");
        a.payButton.performClick();
        IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        // Here pn also carries the encoded UPI id, unlike pn=Soldalio in the UPI app flow.
        assertTrue(pay.intent.getDataString().startsWith("upi://pay?pa=soldalio%40upi&pn=soldalio%40upi&am=500&cu=INR&tn="));
        // This response has no txnId, so the stored request's UTR is the activity's fallbackUtr.
        shadowOf(a).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUCCESS"));
        StandInRule.await(a::isFinishing, "the deposit submitted");
        assertEquals(a.fallbackUtr, requests().get(0).utr);
        assertBackToWallet(a);
    }

    @Test
    public void screenshotUpload() throws Exception {
        // The picked image as a gallery app serves it.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 600x1200 PNG is served for the content URI below, so the activity can open and
        // read it as a picked image.
        Bitmap.createBitmap(600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri shot = Uri.parse("content://com.gallery.files/shot/7");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(shot, () -> new ByteArrayInputStream(png.toByteArray()));
        AddFundScreenshotActivity a = open(AddFundScreenshotActivity.class, "500");
        a.submitButton.performClick();
        assertEquals("Select a screenshot first", ShadowToast.getTextOfLatestToast());

        a.pickButton.performClick();
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked URI arrives as the result's data and is kept in imageUri.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(shot));
        assertEquals(shot, a.imageUri);

        a.submitButton.performClick();
        // Waits for the uploading flag to clear and a request to be stored; the submit button is
        // enabled again afterwards.
        StandInRule.await(() -> !a.uploading && !requests().isEmpty(), "the upload");
        assertTrue(a.submitButton.isEnabled());
        // The request's utr field holds a URL of the uploaded image; reading a non-empty body from
        // it shows the upload reached the server.
        assertTrue(new URL(requests().get(0).utr).openStream().readAllBytes().length > 0);
        assertEquals(500, requests().get(0).amount);
        assertBackToWallet(a);
    }

    @Test
    public void utrEntry() {
        AddFundUtrActivity a = open(AddFundUtrActivity.class, "500");
        a.utrInput.setText("UTR-12");
        // The field drops "UTR-12" entirely, so it stays empty and the first submit gives the
        // "Enter UTR number" toast.
        assertEquals("", a.utrInput.getText().toString());
        a.submitButton.performClick();
        assertEquals("Enter UTR number", ShadowToast.getTextOfLatestToast());

        a.utrInput.setText("UTR998877");
        a.submitButton.performClick();
        // Waits for the button to be enabled again and a request to be stored before reading
        // UTR998877 back from it.
        StandInRule.await(() -> a.submitButton.isEnabled() && !requests().isEmpty(), "the UTR submitted");
        assertEquals("UTR998877", requests().get(0).utr);
        assertBackToWallet(a);
    }

    @Test
    public void withdraw() {
        synchronized (server) {
            member.balance = 1000;
            member.paytmNo = "9876543210";
            // The server serves a 30x15 SVG and its URL is stored as wdn_image_url; the screen
            // renders it as a PictureDrawable whose intrinsic size is the SVG's width and height.
            String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"30\" height=\"15\"><rect width=\"30\" height=\"15\"/></svg>";
            server.settings.addProperty("wdn_image_url", server.serveBytes("/notice.svg", "image/svg+xml", svg.getBytes()));
        }
        WithdrawActivity a = open(WithdrawActivity.class, null);
        StandInRule.await(() -> a.limitsText.getText().toString().equals("Min: ₹500  |  Max: ₹25000"), "the limits");
        StandInRule.await(() -> a.noticeImage.getDrawable() instanceof PictureDrawable, "the SVG notice");
        assertEquals(30, a.noticeImage.getDrawable().getIntrinsicWidth());
        assertEquals(15, a.noticeImage.getDrawable().getIntrinsicHeight());
        a.withdrawButton.performClick();
        assertEquals("Enter amount", ShadowToast.getTextOfLatestToast());

        // 600 lies between the ₹500 and ₹25000 limits; the server deducts it, so the balance goes
        // from 1000 to 400.
        a.amountInput.setText("600");
        a.withdrawButton.performClick();
        StandInRule.await(() -> !a.processing, "the request");
        assertEquals("Withdraw request submitted", ShadowToast.getTextOfLatestToast());
        assertBackToWallet(a);
        assertEquals(400, member.balance);

        a.findViewById(R.id.btn_back).performClick();
        assertEquals(UpiDetailsActivity.class.getName(), next(a));
        a.findViewById(R.id.btn_transactions).performClick();
        assertEquals(BankDetailsActivity.class.getName(), next(a));
    }

    @Test
    public void withdrawClosedOutsideItsHours() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        synchronized (server) {
            server.settings.addProperty("wd_close_image_url", server.serveBytes("/closed.png", "image/png", png.toByteArray()));
            // Times are made HH:mm by cutting LocalTime's text to five characters, e.g.
            // "14:07:33.120" becomes "14:07"; a window starting an hour from now leaves withdrawal
            // closed when the screen opens.
            server.settings.addProperty("withdrawl_start_time", LocalTime.now().plusHours(1).toString().substring(0, 5));
            server.settings.addProperty("withdrawl_end_time", LocalTime.now().plusHours(2).toString().substring(0, 5));
        }
        WithdrawActivity a = open(WithdrawActivity.class, null);
        // While closed, the form container is hidden and the closed notice and closed image are
        // shown instead.
        StandInRule.await(() -> a.container.getVisibility() == View.GONE, "the closed notice");
        assertTrue(a.closedNotice.getText().toString().startsWith("\u23f0 Withdrawal is currently closed"));
        StandInRule.await(() -> a.closedImage.getDrawable() != null, "the closed image");
    }
}
