/*
 * Turns a list of URLs into one PDF and then opens it in ActivityPDFBrowser with sharing enabled.
 * Each URL is loaded into the WebView in turn; 1.5 s after a page finishes loading, printPDF
 * drives the WebView's print adapter by hand (layout, then write) to produce an A4 file named
 * after mIndex in the share folder. Each written file is recorded in mPDFFilePaths, and the next
 * URL is loaded only after the previous file is done. When the count of files equals the count of
 * URLs, several files are merged on a worker thread into hk-iit.pdf, or a single file is renamed
 * to salaries-tax.pdf. show skips all of this when that final file already exists.
 */
package com.alsarix.salariestax;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import app.storage.ActivityTracker;
import app.storage.AppInitializer;
import app.storage.PdfExporter;

import com.android.dx.stock.ProxyBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class ActivityPDFCreate extends Activity {
    private WebView mWebView;

    /**
     * Bound to the main looper; it carries the delayed finishLoad, which onPageStarted and
     * onDestroy cancel.
     */
    private Handler mUiHandler;
    /**
     * Non-null URLs from the intent; stays null when none were passed, which makes onResume show
     * "no data" and close.
     */
    private List<String> mUrls;
    /**
     * Per-page PDF paths in the order their writes finished; its size is compared with mUrls to
     * detect the end.
     */
    private List<String> mPDFFilePaths;

    /**
     * Picks both the URL to load and the per-page file name; advanced after each print starts and
     * capped at the last index.
     */
    private int mIndex = 0;

    //将WebView转换为PDF时，安卓在4.4以后提供了类，其他版本需要手动处理
    private ParcelFileDescriptor descriptor;

    /**
     * A new adapter is created for each page.
     */
    private PrintDocumentAdapter printAdapter;

    /**
     * Built once when the class loads, so AppInitializer's base path must be ready by the time
     * this class is first used.
     */
    private static final String SHARE_FILE_PATH = AppInitializer.getBasePath() + "/share/";
    /**
     * Set in webViewToPdf and read when onLayoutSuccess calls onWrite.
     */
    private PageRange[] ranges;

    private TextView mCreatPdfTipTv;

    public static void show(Activity activity, String[] urls) {
        // One URL maps to salaries-tax.pdf and any other count to hk-iit.pdf; for example, 3 URLs
        // target hk-iit.pdf, and an existing file is reopened without being regenerated.
        String filePath;
        filePath = SHARE_FILE_PATH + "hk-iit.pdf";
        if (urls.length == 1) {
            filePath = SHARE_FILE_PATH + "salaries-tax.pdf";
        }

        File pdf = new File(filePath);
        if (pdf.exists()) {
            // 检查是否有同类pdf，有的话直接显示
            ActivityPDFBrowser.show(activity, filePath, true);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArray("urls", urls);
            intent.putExtras(bundle);
            intent.setClass(activity, ActivityPDFCreate.class);
            activity.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any WebView is created, which is why it comes before setContentView
        // inflates the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 绘制整个网页，而不只是可见部分
            WebView.enableSlowWholeDocumentDraw();
        }

        setContentView(R.layout.activity_wb_pdf);
        // Created before handleIntent starts loading, since the page callbacks post to it.
        mUiHandler = new Handler(getMainLooper());

        initView();
        // Runs after initView because loadUrl needs mWebView.
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending finishLoad; nulling mWebView also makes the finishLoad guard skip a
        // late run.
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
        }
        mUiHandler = null;
        if (mWebView != null) {
            mWebView.clearCache(false);
            mWebView.removeAllViews();
            mWebView.clearAnimation();
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void handleIntent() {
        // Assumes the intent has extras, as show always puts a bundle.
        String[] urlStr = getIntent().getExtras().getStringArray("urls");
        // A missing or empty array leaves mUrls null, and no loading starts.
        if (urlStr != null && urlStr.length > 0) {
            mUrls = new ArrayList<>();
            for (String url : urlStr) {
                // Null entries are dropped, so file naming and the completion count follow mUrls,
                // not the raw array.
                if (url != null) {
                    mUrls.add(url);
                }
            }
            mPDFFilePaths = new ArrayList<>();
            loadUrl();
        }
    }

    private void initView() {
        mWebView = findViewById(R.id.webview);
        mWebView.setDrawingCacheEnabled(true);
        mCreatPdfTipTv = findViewById(R.id.creat_pdf_tip_tv);
        initWebView(mWebView);
    }

    private void initWebView(WebView webView) {
        WebSettings mSettings = webView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);

        //开启本地资源访问权限
        mSettings.setAllowUniversalAccessFromFileURLs(true);

        //不支持缩放
        mSettings.setSupportZoom(false);
        mSettings.setBuiltInZoomControls(false);
        //设定缩放控件是否存在，默认true
        mSettings.setDisplayZoomControls(false);

        // Overridden by the LOAD_DEFAULT call below; the last call wins.
        mSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mSettings.setAllowFileAccess(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setLoadsImagesAutomatically(true);//自动加载图片
        mSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        //缓存模式设定为默认，根据cache-control是否过期来加载缓存
        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.d("onPageStarted:" + url);
                // A new load, including a redirect, cancels a pending finishLoad, so only a page
                // that stays loaded for 1.5 s is printed.
                if (mUiHandler != null) {
                    mUiHandler.removeCallbacksAndMessages(null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("onPageFinished:" + url);

                if (mUiHandler != null) {
                    // Example: if onPageFinished comes at t=0 and no new page starts, finishLoad
                    // runs at t=1500 ms.
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishLoad();
                        }
                    }, 1500);
                }

            }

            //页面重定向之类的都会在这里进行响应
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays in this WebView; returning true stops the default
                // handling after the manual load.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.d("onProgressChanged:" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil.d("onPageFinished:" + title);
            }
        });
    }

    private void loadUrl() {
        // Loads the URL at mIndex; nothing happens when mUrls is null.
        String url = getLoadUrl();
        if (url != null && mWebView != null) {
            LogUtil.d("loadUrl:" + url);
            mWebView.loadUrl(url);
        }
    }

    private void finishLoad() {
        if (mWebView != null) {
            // The print starts with the current index before updateIndex advances it. With 2 URLs:
            // 0.pdf is printed and mIndex becomes 1, the finished write triggers loadUrl for URL
            // 1, then 1.pdf is printed and mIndex stays 1.
            printPDF(mIndex);
            updateIndex();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // For request code 101 the export for the current mIndex is retried only when no
            // result is DENIED; an empty results array counts as granted.
            case 101:
                boolean granted = true;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    String filePath = SHARE_FILE_PATH + mIndex + ".pdf";
                    webViewToPdf(filePath);
                }
                break;
        }
    }

    /**
     * Just translate the content of selected Web page to PDF
     *
     * @param address pdf file path
     */
    private void webViewToPdf(final String address) {
        try {
            File pdfFile = new File(address);

            if (!pdfFile.getParentFile().exists()) {
                pdfFile.mkdirs();
            }
            // Any earlier file at this path is deleted so the write starts from an empty file.
            if (pdfFile.exists()) {
                pdfFile.delete();
            }
            LogUtil.d("pdfFilePath:" + address);
            pdfFile.createNewFile();

            descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_WRITE);

            // Calculate physical height of the content of the WebView
            // By using PrintAttributes.MediaSize.ISO_A4, know the total number of pages

            PrintAttributes.MediaSize size = PrintAttributes.MediaSize.ISO_A4;//取A4纸张打印
            PrintAttributes attrb = new PrintAttributes.Builder()
                    .setMediaSize(size)
                    .setResolution(new PrintAttributes.Resolution("id", PRINT_SERVICE, 240, 240))
                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();
            int physicalHeight = mWebView.getContentHeight();
            // getContentHeight is in CSS pixels and ISO_A4 is 11690 mils tall; for example, a
            // height of 2338 gives 2338 * 500 / 11690 = 100, so the range is pages 0 to 100.
            // Integer division truncates.
            int pages = physicalHeight * 500 / size.getHeightMils(); // Actual pages
            ranges = new PageRange[]{new PageRange(0, pages)};

            printAdapter = mWebView.createPrintDocumentAdapter();
            // Drives the print framework directly without a print dialog: onStart, onLayout, then
            // onWrite, with onFinish in the write callback.
            printAdapter.onStart();

            //Gets the result of the Layout
            //当布局结果自绘成功的时候，将layoutResultCallback交给onLayoutSuccess以生成文档
            printAdapter.onLayout(attrb, attrb, new CancellationSignal(),
                    getLayoutResultCallback(new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws IOException {
                            if (method.getName().equals("onLayoutFinished")) {
                                onLayoutSuccess(address);
                            } else {
                                //Resolve the layout failure
                                Toast.makeText(ActivityPDFCreate.this, "导出失败,请重试", Toast.LENGTH_SHORT).show();
                            }
                            return null;
                        }
                    }), new Bundle());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(ActivityPDFCreate.this, "导出失败,请重试", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ActivityPDFCreate.this, "导出失败,请重试", Toast.LENGTH_SHORT).show();
        }
    }

    public static PrintDocumentAdapter.LayoutResultCallback getLayoutResultCallback(InvocationHandler callback) throws IOException {
        // ProxyBuilder generates a subclass at runtime whose method calls are routed to the
        // handler; the handler returns null because the callback methods return void.
        return ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback.class).handler(callback).build();
    }

    public static PrintDocumentAdapter.WriteResultCallback getWriteResultCallback(InvocationHandler callback) throws IOException {
        return ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback.class).handler(callback).build();
    }

    private void onLayoutSuccess(final String filePath) throws IOException {
        // printPDF already applies the same API 19 check, so this branch is reached only on API 19
        // and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //4.4%
            //Get the return result of onWrite
            PrintDocumentAdapter.WriteResultCallback callback = getWriteResultCallback(new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws IOException {
                    // The write is over either way: release the adapter and the page's descriptor.
                    printAdapter.onFinish();
                    descriptor.close();
                    // Only a successful write records the file and moves on; a failure shows a
                    // toast and no next URL is loaded.
                    if (method.getName().equals("onWriteFinished")) {
                        finishCreatePDF(filePath);
                    } else {
                        Toast.makeText(ActivityPDFCreate.this, "导出失败", Toast.LENGTH_SHORT).show();
                    }
                    return null;
                }
            });
            printAdapter.onWrite(ranges, descriptor, new CancellationSignal(), callback);
        }
    }

    // 将WebView绘制成图片后在后台线程中生成pdf
    private void createPDF(int index) {
        // Sizes the WebView to its unconstrained measured size, draws it into a bitmap, then
        // builds the PDF on a worker thread; the finished path is returned to the UI thread for
        // finishCreatePDF.
        LogUtil.d("createPDF:" + index);
        final String filePath = SHARE_FILE_PATH + index + ".pdf";
        mWebView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mWebView.layout(0, 0, mWebView.getMeasuredWidth(), mWebView.getMeasuredHeight());
        mWebView.setDrawingCacheEnabled(true);
        mWebView.buildDrawingCache();
        final Bitmap bitmap = Bitmap.createBitmap(mWebView.getMeasuredWidth(), mWebView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0.0f, mWebView.getMeasuredHeight(), paint);
        mWebView.draw(canvas);
        // True only for the last URL; for example, with 3 URLs it is true at index 2.
        final boolean isLast = index == mUrls.size() - 1;
        new Thread() {
            @Override
            public void run() {
                try {
                    // When createFile returns false, no path is recorded and the sequence does not
                    // advance.
                    if (AppInitializer.createFile(filePath)) {
                        PdfExporter.createPdf(ActivityPDFCreate.this, bitmap, filePath, new PdfExporter.CreateCallback() {
                            @Override
                            public void onFileReady(final String pdfPath) {
                                LogUtil.d("onCreateFinish:" + pdfPath);
                                ActivityPDFCreate.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishCreatePDF(pdfPath);
                                    }
                                });
                            }
                        }, isLast);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void finishCreatePDF(String filePath) {
        // Each finished page is counted here; generation is complete once the count reaches the
        // number of URLs.
        mPDFFilePaths.add(filePath);

        // Example: with 3 URLs, the third call merges 0.pdf, 1.pdf and 2.pdf into hk-iit.pdf; with
        // 1 URL, the first call renames 0.pdf to salaries-tax.pdf.
        if (mPDFFilePaths.size() == mUrls.size()) {
            // 生成完毕，合并至一个文件
            String mergeFilePath = SHARE_FILE_PATH + "hk-iit.pdf";
            if (mUrls.size() == 1) {
                mergeFilePath = SHARE_FILE_PATH + "salaries-tax.pdf";
            }
            File mergeFile = new File(mergeFilePath);
            // The old result is removed so the merge or rename writes a fresh file under that
            // name.
            if (mergeFile.exists()) {
                mergeFile.delete();
            }
            final String outputPath = mergeFilePath;
            // Merging runs off the main thread; its callback reaches the UI thread through
            // toPDFBrowser.
            if (mUrls.size() > 1) {
                new Thread() {
                    @Override
                    public void run() {
                        PdfExporter.mergePdfs(mPDFFilePaths, outputPath, new PdfExporter.MergeCallback() {
                            @Override
                            public void onMergeDone(String mergedPdfPath) {
                                toPDFBrowser(mergedPdfPath);
                            }
                        });
                    }
                }.start();
            } else {
                File pdf = new File(filePath);
                // A single page needs no merge; the per-page file is moved to the final name.
                pdf.renameTo(mergeFile);
                toPDFBrowser(mergeFile.getPath());
            }
        } else {
            loadUrl();
        }
    }

    private void toPDFBrowser(final String mergeFilePath) {
        // Posted to the UI thread because the merge callback may arrive on the worker thread;
        // finishing afterwards keeps Back from returning to this screen.
        ActivityPDFCreate.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityPDFBrowser.show(ActivityPDFCreate.this, mergeFilePath, true);
                ActivityPDFCreate.this.finish();
            }
        });
    }


    private String getLoadUrl() {
        // Returns the URL at mIndex, or null when there are no URLs.
        if (mUrls != null && mUrls.size() > 0) {
            return mUrls.get(mIndex);
        }
        return null;
    }

    private void updateIndex() {
        // Capped at the last index, so extra calls keep it at the end and it never wraps to 0.
        if (mIndex < mUrls.size() - 1) {
            mIndex++;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.track(this);
        // When no URLs were passed, the "no data" message is shown and the screen closes after 1
        // s.
        if (mUrls == null) {
            mCreatPdfTipTv.setText(getString(R.string.no_data));
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            mCreatPdfTipTv.setText(getString(R.string.generate_pdf_tips));
        }
    }

    public void printPDF(int index) {
        // Below API 19 nothing is written, so no file is recorded and the sequence stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4%
            String filePath = SHARE_FILE_PATH + index + ".pdf";
            webViewToPdf(filePath);
        }
    }
}
