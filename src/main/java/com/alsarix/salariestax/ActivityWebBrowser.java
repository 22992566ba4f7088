/*
 * Shows one web page in a WebView screen whose title, address and share flag come from the
 * launching Intent. showBrowser packs those three values into an Intent, and onCreate reads them
 * back through handleIntent, looks up the views, configures the WebView and then loads the
 * address. The progress bar follows the WebChromeClient's progress reports and hides once loading
 * reaches 100. The header's right-side view is always shown, and tapping it only shows a toast.
 */
package com.alsarix.salariestax;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.storage.AppInitializer;
import app.storage.IconFontUtil;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.xutils.common.util.LogUtil;

public class ActivityWebBrowser extends SwipableAndLeftInHBActivity {

    private WebView mWebView;

    private ProgressBar mBrowserPb;

    private String mTitle;

    private String mUrl;

    private boolean mNeedShare;

    private AlertDialog shareDialog = null;

    private static final String SHARE_FILE_PATH = AppInitializer.getBasePath() + "/share/";

    private static final String PDF_FILE_NAME = "/.alsarix/pdf.jpeg";

    private String imageUrl;

    /**
     * Copies the title, url and share flag into the fields that loadWeb, getActionBarTitle and
     * getRightLyTxt read later. With no Intent, the fields keep their defaults: null strings and
     * false. The url is read through getExtras() because showBrowser puts it in a Bundle that
     * putExtras merges into the Intent.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mTitle = intent.getStringExtra("title");
        mUrl = intent.getExtras().getString("url");
        mNeedShare = intent.getBooleanExtra("need_share", false);
    }

    private void initImagePath() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {
                imageUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + PDF_FILE_NAME;
            } else {
                imageUrl = getApplication().getFilesDir().getAbsolutePath() + PDF_FILE_NAME;
            }
            File file = new File(this.imageUrl);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.taskimage);
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            imageUrl = null;
        }
    }

    /**
     * Turns on JavaScript, and uses a wide viewport with overview mode so pages fit the screen
     * width. Zoom and its controls are disabled. File access is allowed, but pages loaded from
     * file URLs may not reach other origins or other files.
     */
    private void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // The cache mode is set twice, and this later LOAD_NO_CACHE call is the one in effect, so
        // pages come from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every followed link in this same WebView and returns true, so navigation
                // never leaves the screen for another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.d("onPageStarted" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("onPageFinished" + url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. At 40, for example, the bar shows 40 and stays
                // visible; at 100 it is hidden until the next load reports less.
                mBrowserPb.setProgress(newProgress);
                if (newProgress == 100) {
                    mBrowserPb.setVisibility(View.GONE);
                } else {
                    mBrowserPb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

        });
    }

    private void loadWeb(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Static launcher for this screen. The keys "url", "title" and "need_share" must match the
     * ones handleIntent reads, or the screen opens with null values.
     */
    public static void showBrowser(Activity activity, String title, String url, boolean isShare) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityWebBrowser.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtra("title", title);
        intent.putExtra("need_share", isShare);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Looks up the progress bar and the WebView, so it must run after setContentView. onCreate
        // calls it for that reason.
        super.initView();
        /**
         * 浏览器加载提示进度条
         */
        mBrowserPb = findViewById(R.id.browser_progress);
        /**
         * 内核
         */
        mWebView = findViewById(R.id.browser_wv);
        initWebView(mWebView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before initView finds its views, and
        // handleIntent must fill mUrl before loadWeb uses it. The right-side click listener is
        // attached before the page starts loading.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_browser);
        handleIntent();
        initView();
        setRightLyOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        loadWeb(mUrl);
    }

    @Override
    protected void setRightLyTxt() {
        mRight.setText("\ue920");
        mRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.icon_fetch_account_image_size_when_share));
        IconFontUtil.applyIconFont(mBack, mRight);
    }

    private void showShareDialog(String url) {
    }

    private void sharePDF(String path, String url) {
    }

    private void share() {
        // Shows the share string as a long toast. The tap does nothing else.
        Toast.makeText(this, R.string.share,
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected String getActionBarTitle() {
        // TextUtils.isEmpty covers both null and "", so a missing or blank title falls back to the
        // receipt text.
        if (TextUtils.isEmpty(mTitle)) {
            return getString(R.string.text_receipt);
        }
        return mTitle;
    }

    @Override
    protected String getRightLyTxt() {
        // Uses the share label only when the screen was launched with need_share true; otherwise
        // the base class text is used.
        if (this.mNeedShare) {
            return getString(R.string.share);
        }
        return super.getRightLyTxt();
    }

    @Override
    protected boolean isRightLyShow() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
