/*
 * Shows a PDF file whose path arrives in the "pdf" intent extra, using PDFView, and can share that
 * file through the system share sheet. onCreate reads the extras first because initView needs
 * mNeedShare and loadPDF needs the path. When sharing is on, the right action-bar button becomes a
 * share icon that checks storage permissions and then shares a FileProvider content URI for the
 * PDF, with text built from TaxDataManager's year key. The PDFView listener callbacks only log.
 */
package com.alsarix.salariestax;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.FileProvider;

import app.expense.TaxDataManager;
import app.storage.AppInitializer;
import app.storage.IconFontUtil;
import app.storage.ShareHelper;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileOutputStream;

import org.xutils.common.util.LogUtil;

public class ActivityPDFBrowser extends SwipableAndLeftInHBActivity
        implements OnLoadCompleteListener, OnPageChangeListener, OnPageErrorListener, OnDrawListener {
    private PDFView mPdfV;
    private String mPdfFilePath;
    /**
     * Read from the "needShare" extra before initView; it decides the right button's text and
     * whether its share listener is set.
     */
    private boolean mNeedShare = false;
    private AlertDialog shareDialog = null;

    /**
     * Set by initImagePath to the generated image's path, or null when creating it failed.
     */
    private String imageUrl;

    /**
     * Appended to AppInitializer.getBasePath() to form the image file path.
     */
    private static final String PDF_FILE_NAME = "/.samplecorp/pdf.jpeg";

    @Override
    public void onPageError(int page, Throwable throwable) {
        LogUtil.d("onPageError:" + page);
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    @Override
    protected String getRightLyTxt() {
        // Share label when sharing is enabled, otherwise the base class's text.
        if (mNeedShare) {
            return getString(R.string.share);
        } else {
            return super.getRightLyTxt();
        }
    }

    @Override
    protected void setRightLyTxt() {
        // Replaces the label with an icon glyph sized from a dimension resource; the icon font is
        // applied to both the back and right views.
        mRight.setText("\ue920");
        mRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dialog_icon_textsize));
        IconFontUtil.applyIconFont(mBack, mRight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_browser);
        // Order matters: handleIntent fills the fields that initView and loadPDF read.
        handleIntent();
        initView();
        loadPDF();
    }

    private void handleIntent() {
        // Callers must supply this extra: loadPDF passes it to new File, which throws
        // NullPointerException on null.
        mPdfFilePath = getIntent().getStringExtra("pdf");
        Log.i("Share2", "mPdfFilePath===>" + mPdfFilePath);
        mNeedShare = getIntent().getBooleanExtra("needShare", false);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.pdf_preview);
    }

    @Override
    protected void initView() {
        super.initView();
        mPdfV = findViewById(R.id.pdf_v);
        // Without needShare no click listener is set here for the right button.
        if (mNeedShare) {
            initImagePath();
            setRightLyOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When permissions are missing, checkPerms only starts the request and returns
                    // false, so nothing is shared on this tap.
                    if (checkPerms()) {
                        String name = TaxDataManager.getInstance().getYearKey();
                        new ShareHelper.ShareBuilder(ActivityPDFBrowser.this).setContentType("*/*")
                                .setShareFileUri(getShareFileUri(mPdfFilePath))
                                .setTextContent(ActivityPDFBrowser.this.getString(R.string.salaries_tax_account_calculation, name))
                                .build().shareBySystem();
                    }
                }
            });
        }
    }

    private void initImagePath() {
        // Writes the drawable to disk at most once: an existing file is reused as is, and any
        // failure along the way leaves imageUrl null.
        try {
            // 先判断文件是否存在，如果存在则直接用；如果不存在则先创建，再用。
            imageUrl = AppInitializer.getBasePath() + PDF_FILE_NAME;
            File file = new File(imageUrl);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.taskimage);
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            imageUrl = null;
        }

    }

    @Override
    protected boolean isRightLyShow() {
        return true;
    }

    private void loadPDF() {
        LogUtil.d("loadPDF:" + mPdfFilePath);
        Log.i("Share2", "loadPDF===>" + mPdfFilePath);
        // Opens on the first page with annotations rendered, a scroll handle, 10 units of spacing
        // between pages and pages fitted in both directions.
        mPdfV.fromFile(new File(mPdfFilePath))
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)
                .onPageError(this)
                .pageFitPolicy(FitPolicy.BOTH)
                .load();
        // Zoom is limited to 1x through 3x; min and mid zoom are both 1x.
        mPdfV.setMaxZoom(3.0f);
        mPdfV.setMinZoom(1.0f);
        mPdfV.setMidZoom(1.0f);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        LogUtil.d("onPageChanged:" + page + "-count:" + pageCount);
    }

    @Override
    public void loadComplete(int nbPages) {
        LogUtil.d("loadComplete:" + nbPages);
    }

    public static void show(Activity activity, String pdfPath, boolean needShare) {
        // The extra keys "pdf" and "needShare" must match the ones read in handleIntent.
        Intent intent = new Intent();
        intent.setClass(activity, ActivityPDFBrowser.class);
        intent.putExtra("pdf", pdfPath);
        intent.putExtra("needShare", needShare);
        activity.startActivity(intent);
    }

    /**
     * Request code handed to EasyPermissions for the storage request.
     */
    static final int RC_INIT_TRANS = 100;

    boolean checkPerms() {
        // Both storage permissions must be held; when either is missing, both are requested.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Log.d("Share2", "-count:不申请权限");
            return true;
        } else {
            Log.d("Share2", "-count:申请权限");
            EasyPermissions.requestPermissions(this, "need WRITE_EXTERNAL_STORAGE", RC_INIT_TRANS, perms);
            return false;
        }
    }

    public Uri getShareFileUri(String filePath) {
        // The authority from resources must match a FileProvider declared in the manifest, and the
        // file must sit under one of its configured paths, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(getApplicationContext(), getString(R.string.authority),
                new File(filePath));
    }
}
