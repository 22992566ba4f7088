/*
 * Covers the report path. ActivityTaxResult writes one HTML page and one JSON data file for each
 * part of the report and passes their file: URLs to ActivityPDFCreate. PdfExporter turns bitmaps
 * into one-page PDFs and merges them, and ActivityPDFBrowser and ActivityWebBrowser show or share
 * the result. The bundled pdfhtmls assets are copied with AppInitializer.prepareFolder before
 * pages are asked for, and the private share folder is read through reflection. Tests that click
 * for a report first set the profile through TestData and delete any merged hk-iit.pdf left from
 * an earlier test.
 */
package com.alsarix.salariestax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.lowagie.text.pdf.PdfReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.expense.TaxDataManager;
import app.expense.TaxProfile;
import app.expense.TaxReportBuilder;
import app.storage.AppInitializer;
import app.storage.PdfExporter;
import app.storage.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class TaxReportTest {

    private static Activity host() {
        // A bare Activity, set up fully, serves as the context for calls that need an Activity
        // rather than the Application.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** ActivityPDFCreate's share folder, fixed when the class is first loaded (by an earlier test, under Robolectric). */
    private static String shareFolder() throws Exception {
        // The field is private and static, so reflection reads it without an instance; it is only
        // read, never changed.
        Field field = ActivityPDFCreate.class.getDeclaredField("SHARE_FILE_PATH");
        field.setAccessible(true);
        return (String) field.get(null);
    }

    @Test
    public void coupleReportDataIsWrittenBesideItsPage() throws Exception {
        TestData.couple(600000, 300000);
        new File(shareFolder(), "hk-iit.pdf").delete();
        // Copies the page templates into files under the base path so the builder has real pages
        // to point at.
        AppInitializer.prepareFolder(TestData.app(), "pdfhtmls", AppInitializer.getBasePath() + "/xfs/pdfhtmlsV2");
        ActivityTaxResult result = Robolectric.buildActivity(ActivityTaxResult.class).setup().get();

        result.findViewById(R.id.create_pdf_tip_lyt).performClick();
        // The start of ActivityPDFCreate may come from a worker thread, so the test polls for it
        // rather than reading it once.
        Intent create = TestData.awaitNextStarted(result);

        String[] urls = create.getStringArrayExtra("urls");
        String[] salaries = {"600,000", "300,000"};
        // A couple earning these salaries gets exactly two pages, one for each person, in the
        // order taxpayer then spouse.
        assertEquals(2, urls.length);
        for (int i = 0; i < 2; i++) {
            File page = new File(urls[i].substring("file:".length()));
            // The data file sits beside its page with Data inserted before the underscore and a
            // .json extension, for example SelfSalaries_en.html becomes SelfSalariesData_en.json;
            // replace acts on every underscore in the name.
            File data = new File(page.getParent(), page.getName().replace("_", "Data_").replace(".html", ".json"));
            assertTrue(page.isFile());
            JSONObject json = new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
            // Salaries are written with grouping commas, so 600000 shows as 600,000.
            assertEquals(salaries[i], json.getJSONArray("taxs").getJSONObject(0).getString("xinjinshouru"));
        }
    }

    @Test
    public void personalAssessmentReportHasTheSpouseIncomePage() throws Exception {
        TestData.couple(100000, 100000);
        TaxProfile taxpayer = TaxDataManager.getInstance().getTaxpayer();
        // Rent on top of two modest salaries brings in the personal-assessment pages, which must
        // include the spouse's salaries page.
        taxpayer.getFullRateEstates().get(0).rent = 100000;
        TaxDataManager.getInstance().setTaxpayer(TestData.app(), taxpayer);
        TestData.awaitResults();
        new File(shareFolder(), "hk-iit.pdf").delete();
        ActivityTaxResult result = Robolectric.buildActivity(ActivityTaxResult.class).setup().get();

        result.findViewById(R.id.create_pdf_tip_lyt).performClick();
        String[] urls = TestData.awaitNextStarted(result).getStringArrayExtra("urls");

        // The URL list is the failure message, so a failed run shows every page that was built.
        assertTrue(Arrays.toString(urls), Arrays.stream(urls).anyMatch(url -> url.contains("/spouse/") && url.contains("/salaries/")));
    }

    @Test
    public void everyPageTheBuilderNamesIsCopiedAndReadsItsDataFile() throws Exception {
        TestData.couple(600000, 300000);
        AppInitializer.prepareFolder(TestData.app(), "pdfhtmls", AppInitializer.getBasePath() + "/xfs/pdfhtmlsV2");
        TaxReportBuilder builder = TaxReportBuilder.getInstance();
        builder.setContext(TestData.app());
        for (String language : new String[]{"cn", "tw", "ja", "en"}) {
            SettingsStore.putString(TestData.app(), "language", language);
            // Six index pairs, two values of self and four languages give 48 pages, and each one
            // must exist as a copied file.
            for (int[] page : new int[][]{{0, 1}, {0, 2}, {1, 6}, {2, 6}, {3, 4}, {3, 5}}) {
                for (boolean self : new boolean[]{true, false}) {
                    String data = builder.buildDataFilePath(page[0], page[1], self);
                    // toHtmlPath returns a file: URL, so the prefix is cut off to get a filesystem
                    // path.
                    File html = new File(builder.toHtmlPath(data).substring("file:".length()));
                    String text = new String(Files.readAllBytes(html.toPath()), "UTF-8");
                    // The page must name its own data file in single quotes, so a renamed data
                    // file that the page no longer loads fails here.
                    assertTrue(html + " names its data file", text.contains("'" + new File(data).getName() + "'"));
                    // Every page relies on one shared report.js, three folder levels above it.
                    assertTrue(new File(html.getParentFile(), "../../../report.js").isFile());
                }
            }
        }
    }

    @Test
    public void twoOnePagePdfsMergeIntoOneReportThatOpensAtOnce() throws Exception {
        String share = shareFolder();
        Activity activity = host();
        for (int i = 0; i < 2; i++) {
            AppInitializer.createFile(share + i + ".pdf");
            // Each blank 600 by 400 bitmap becomes a one-page PDF in the share folder.
            PdfExporter.createPdf(activity, Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888), share + i + ".pdf", null, i == 1);
        }

        // A one-element array lets the callback lambda store the merged path, since a lambda
        // cannot assign a local variable.
        String[] merged = new String[1];
        PdfExporter.mergePdfs(Arrays.asList(share + "0.pdf", share + "1.pdf"), share + "hk-iit.pdf", path -> merged[0] = path);

        // Two pages in the merged file means both inputs were appended in full.
        assertEquals(2, new PdfReader(merged[0]).getNumberOfPages());
        // hk-iit.pdf now exists, so show is expected to open the viewer on it at once instead of
        // rendering the two placeholder URLs.
        ActivityPDFCreate.show(activity, new String[]{"file:a.html", "file:b.html"});
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPDFBrowser.class.getName(), next.getComponent().getClassName());
        assertEquals(share + "hk-iit.pdf", next.getStringExtra("pdf"));
    }

    @Test
    public void aPdfThatCannotBeWrittenIsNotReportedReady() throws Exception {
        String[] ready = new String[1];
        // The missing subfolder is not created, so the write fails and the ready callback must not
        // be called, leaving ready[0] null.
        PdfExporter.createPdf(host(), Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888), shareFolder() + "missing/0.pdf", path -> ready[0] = path, true);

        assertNull(ready[0]);
    }

    @Test
    public void aDataChangeRemovesTheOldReportSoTheNextIsMadeAnew() throws Exception {
        TestData.single(612000, 0);
        // The report file is made by hand after the first profile is saved, so only the later
        // profile change can remove it.
        File pdf = new File(AppInitializer.getBasePath() + "/share/salaries-tax.pdf");
        AppInitializer.createFile(pdf.getPath());

        // Saving a different salary is the data change that must delete the existing report.
        TestData.single(700000, 0);

        assertFalse(pdf.exists());
    }

    @Test
    public void viewerSharesThePdfThroughTheFileProvider() throws Exception {
        TestData.single(300000, 0);
        File pdf = new File(AppInitializer.getBasePath() + "/share/salaries-tax.pdf");
        AppInitializer.createFile(pdf.getPath());
        PdfExporter.createPdf(host(), Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888), pdf.getPath(), null, true);
        // Storage permissions are granted beforehand so the viewer goes straight to sharing
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(TestData.app(), ActivityPDFBrowser.class)
                .putExtra("pdf", pdf.getPath()).putExtra("needShare", true);
        ActivityPDFBrowser browser = Robolectric.buildActivity(ActivityPDFBrowser.class, intent).setup().get();

        ArrayList<View> shareAction = new ArrayList<>();
        // The share action carries no id used here, so it is found by the glyph text it displays.
        browser.getWindow().getDecorView().findViewsWithText(shareAction, "\ue920", View.FIND_VIEWS_WITH_TEXT);
        shareAction.get(0).performClick();

        Intent chooser = shadowOf(browser).getNextStartedActivity();
        // The share sheet arrives as a chooser whose EXTRA_INTENT holds the actual ACTION_SEND
        // intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The PDF under the base path's share folder must be exposed through the app's
        // FileProvider authority, not as a plain file path.
        assertEquals("content://com.alsarix.salariestax.fileprovider/share/salaries-tax.pdf", uri.toString());
    }

    @Test
    public void webPageScreenOpensWithItsTitle() {
        Activity activity = host();
        ActivityWebBrowser.showBrowser(activity, "Tax tables", "file:///android_asset/pdfhtmls/self/en/salaries/SelfSalaries_en.html", false);

        Intent next = shadowOf(activity).getNextStartedActivity();
        ActivityWebBrowser browser = Robolectric.buildActivity(ActivityWebBrowser.class, next).setup().get();

        assertEquals("Tax tables", browser.getActionBarTitle());
        WebView webView = browser.findViewById(R.id.browser_wv);
        // Robolectric's WebView shadow only records the last loaded URL, so the test checks the
        // address, not rendered content.
        assertEquals("file:///android_asset/pdfhtmls/self/en/salaries/SelfSalaries_en.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void standardRateLineBeforeTwentyTwentyFourNamesTheWholeNetIncome() {
        // The year change starts a new recalculation, which must finish before the builder reads
        // the results.
        TestData.single(300000, 0).changeYear(TestData.app(), "2023/24");
        TestData.awaitResults();
        TaxReportBuilder builder = TaxReportBuilder.getInstance();
        builder.setContext(TestData.app());

        // The amount in this field carries no grouping commas, unlike the salaries in the data
        // files above.
        assertTrue(builder.buildJson(2, 4, true).contains("\"yjsk1Name\":\"HK$300000\""));
    }
}
