/*
 * Checks the dashboard's tools and static pages the way a user drives them, through clicks, field
 * text and simulated results under Robolectric. The EMI and currency tests enter both valid and
 * malformed numbers, then read either the formatted result or the error shown. The passport photo
 * test plays both sides of the system pickers. The Photos provider answers the type of the picked
 * URI, and the shadow content resolver supplies a 600 × 400 PNG as its content and captures the
 * JPEG written on save. The currency test reaches the network, first the rates service and then an
 * address that refuses connections.
 */
package com.soldalio.app.ui.pending;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.soldalio.app.R;
import com.soldalio.app.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import static com.soldalio.app.StandInRule.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's tools: EMI calculator, currency converter, passport photo, static pages. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /** The document picker's side: the type of content://photos/... */
    public static final class Photos extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Every URI is reported as image/png, whatever its path.
         */
        public String getType(Uri uri) { return "image/png"; }
        /**
         * query returns null, and insert, delete and update change nothing, so the provider serves
         * only type lookups.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void emiCalculator() {
        EmiCalculatorActivity a = Robolectric.buildActivity(EmiCalculatorActivity.class).setup().get();
        a.findViewById(R.id.btnCalculate).performClick();
        assertEquals("Enter loan amount", a.loanAmountInput.getError().toString());
        // The result card stays hidden while the amount is missing.
        assertEquals(View.GONE, a.resultCard.getVisibility());
        a.loanAmountInput.setText("100000");
        a.interestRateInput.setText("12");
        a.tenureInput.setText("12");
        a.findViewById(R.id.btnCalculate).performClick();
        assertEquals(View.VISIBLE, a.resultCard.getVisibility());
        // The expected figures match the usual amortised EMI: r = 12 / 12 / 100 = 0.01 a month,
        // 1.01^12 ≈ 1.12683, EMI = 100000 × 0.01 × 1.12683 / 0.12683 ≈ 8,884.88, and total = 12 ×
        // EMI ≈ 106,618.55.
        assertEquals("₹ 8,884.88", text(a, R.id.emiResult));
        assertEquals("₹ 106,618.55", text(a, R.id.totalResult));
        a.tenureInput.setText("12.5"); // whole months only
        a.findViewById(R.id.btnCalculate).performClick();
        assertEquals("Enter valid numbers", ShadowToast.getTextOfLatestToast());
        a.tenureInput.setText("12");
        // A lone dot counts as text but not as a number, so it triggers the same toast as a
        // fractional tenure.
        a.loanAmountInput.setText(".");
        // Clearing the toasts first makes the next assertion see a new toast, not the one left by
        // the 12.5 case, which has the same text.
        ShadowToast.reset();
        a.findViewById(R.id.btnCalculate).performClick();
        assertEquals("Enter valid numbers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void currencyConverter() {
        CurrencyConverterActivity live = Robolectric.buildActivity(CurrencyConverterActivity.class).setup().get();
        // resultViewSeven reading "Live rates" shows that the fetched rates are in use.
        StandInRule.await(() -> text(live, R.id.resultViewSeven).equals("Live rates"), "the live rates");
        // The expected label uses today's date from the test JVM's clock.
        assertEquals("Rates of " + LocalDate.now(), text(live, R.id.resultViewEight));
        live.findViewById(R.id.btnConvert).performClick();
        assertEquals("Enter amount", live.amountInput.getError().toString());
        live.amountInput.setText("1000");
        live.findViewById(R.id.btnConvert).performClick();
        // 1000 at the fetched rate gives 11.50, while the offline rates below give 11.99, so the
        // figure shows which rates were used.
        assertEquals("$ 11.50", text(live, R.id.resultViewOne));
        live.amountInput.setText(".");
        live.findViewById(R.id.btnConvert).performClick();
        assertEquals("Enter a valid amount", live.amountInput.getError().toString());

        // Port 1 on the loopback address gets no answer, which is meant to push the next converter
        // onto its offline rates.
        System.setProperty("rates.url", "http://127.0.0.1:1/latest"); // nothing answers
        CurrencyConverterActivity offline = Robolectric.buildActivity(CurrencyConverterActivity.class).setup().get();
        StandInRule.await(() -> text(offline, R.id.resultViewSeven).equals("Offline rates"), "the offline notice");
        offline.amountInput.setText("1000");
        offline.findViewById(R.id.btnConvert).performClick();
        assertEquals("$ 11.99", text(offline, R.id.resultViewOne));
    }

    @Test
    public void passportPhoto() throws IOException {
        PassportPhotoActivity a = Robolectric.buildActivity(PassportPhotoActivity.class).setup().get();
        a.findViewById(R.id.btnCamera).performClick();
        // With no photo picked, the camera button only shows a toast.
        assertEquals("Please select a photo first.", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btnUpload).performClick();
        // Upload requests a document through ACTION_OPEN_DOCUMENT and waits for a result.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        Uri photo = Uri.parse("content://photos/photo.png");
        // The provider is registered under the photos authority, so getType on the picked URI
        // resolves to it.
        Robolectric.setupContentProvider(Photos.class, "photos");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", png);
        // The resolver returns a fresh stream of the PNG bytes each time the URI is opened.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        // Delivering the result by hand plays the picker returning photo.png.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, a.photoUri);
        assertEquals(View.GONE, a.hintView.getVisibility());

        a.findViewById(R.id.btnCamera).performClick();
        StandInRule.await(() -> a.previewCard.getVisibility() == View.VISIBLE, "the passport photo");
        // The 600 × 400 input comes out 413 wide, and the saved JPEG below is 531 high, a portrait
        // shape taken from a landscape source.
        assertEquals(413, a.photoBitmap.getWidth());

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(a.getContentResolver()).registerOutputStream( // the first row inserted gets id 1
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), jpeg);
        a.findViewById(R.id.btnSavePassportPhoto).performClick();
        assertEquals("Photo saved to Gallery → Pictures/PassportPhotos", ShadowToast.getTextOfLatestToast());
        ContentValues saved = shadowOf(a.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/PassportPhotos", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        // This reads back the bytes captured from the output stream, so it checks the file written
        // rather than the bitmap in memory.
        assertEquals(531, ImageIO.read(new ByteArrayInputStream(jpeg.toByteArray())).getHeight());
    }

    @Test
    public void staticPages() {
        for (Class<? extends Activity> page : new Class[]{PrivacyPolicyActivity.class, StaticTermsActivity.class}) {
            Activity a = Robolectric.buildActivity(page).setup().get();
            // Both static pages hide the menu dots view.
            assertEquals(View.GONE, a.findViewById(R.id.tvMenuDots).getVisibility());
        }
    }
}
