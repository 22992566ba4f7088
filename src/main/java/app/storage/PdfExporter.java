/*
 * Turns a tall report bitmap into an A4 PDF, and joins several PDFs into one file. createPdf first
 * pads the bitmap at the bottom through padBottom. It then either draws the bitmap onto one
 * page-sized bitmap or cuts it into page-height slices. Each page bitmap gets a grey border and,
 * when asked, the footer from drawFooter, and is then PNG-encoded and added to the document as an
 * iText image. mergePdfs reads the inputs in list order and copies every page through PdfCopy.
 * Both methods report through their callback interfaces.
 */
package app.storage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import com.alsarix.salariestax.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * PDF image + merge helpers.
 */
public final class PdfExporter {

    public interface CreateCallback {
        void onFileReady(String path);
    }

    /**
     * Receives outPath when mergePdfs finishes, or null when an IOException or DocumentException
     * was thrown.
     */
    public interface MergeCallback {
        void onMergeDone(String outPath);
    }

    /**
     * Draws the footer upward from maxTop, the bottom edge of the page bitmap, with a 40 px left
     * margin. The three single text lines have baselines at maxTop-40, -70 and -100, so the first
     * one drawn sits lowest. A grey rule goes at maxTop-220, and the wrapped disclaimer starts at
     * maxTop-200, between the rule and the text lines.
     */
    private static void drawFooter(Context ctx, Canvas c, int bmpWidth, float maxTop) {
        Paint p0 = new Paint();
        p0.setColor(Color.RED);
        p0.setFlags(Paint.ANTI_ALIAS_FLAG);
        Resources resources = ctx.getResources();
        p0.setAntiAlias(true);
        String url = resources.getString(R.string.www_alsarix_com);
        // The scheme prefix is stripped, so only the rest of the address is printed.
        url = url.replace("http://", "");
        p0.setTextSize(resources.getDimensionPixelSize(R.dimen.pdf_footer_text_size));
        c.drawText(url, 40, maxTop - 40, p0);

        Paint p2 = new Paint();
        p2.setColor(Color.GRAY);
        p2.setFlags(Paint.ANTI_ALIAS_FLAG);
        p2.setAntiAlias(true);
        String line2 = resources.getString(R.string.xfs_open_citys);
        p2.setTextSize(resources.getDimensionPixelSize(R.dimen.pdf_footer_text_size));
        c.drawText(line2, 40, maxTop - 70, p2);

        Paint p3 = new Paint();
        p3.setColor(Color.BLUE);
        p3.setFlags(Paint.ANTI_ALIAS_FLAG);
        p3.setAntiAlias(true);

        p3.setTextSize(resources.getDimensionPixelSize(R.dimen.pdf_footer_text_size));
        c.drawText("CREDENTIALS | PROFESSIONALISM | ADVICE", 40, maxTop - 100, p3);

        Paint p4 = new Paint();
        p4.setColor(Color.GRAY);
        c.drawLine(40, maxTop - 220, bmpWidth - 40, maxTop - 220, p4);

        String footerMsg = resources.getString(R.string.xfs_disclaimer);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);

        textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.pdf_footer_text_size));
        // Wraps the disclaimer to bmpWidth - 80, which leaves the 40 px margin on each side, using
        // 1.1 line spacing.
        StaticLayout sl = new StaticLayout(footerMsg, textPaint, bmpWidth - 80, Layout.Alignment.ALIGN_NORMAL, 1.1f, 0, true);
        // The translation is never undone, so this must stay the last drawing on the canvas;
        // anything drawn on it afterwards would be shifted too.
        c.translate(40, maxTop - 200);
        sl.draw(c);
    }

    /**
     * Returns a new bitmap extraBottomPx taller than src, with src copied 1:1 at the top. The
     * added rows stay transparent because a new ARGB_8888 bitmap starts cleared. src itself is
     * left as it is.
     */
    private static Bitmap padBottom(Bitmap src, int extraBottomPx) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight() + extraBottomPx, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect bounds = new Rect(0, 0, src.getWidth(), src.getHeight());
        c.drawBitmap(src, bounds, bounds, paint);
        return out;
    }

    /**
     * Writes the bitmap into an A4 PDF at pdfPath, as one page or as several vertical slices. The
     * footer goes only on the final page, and only when isLastReport is set. cb is notified after
     * the document is closed, and not at all when pdfPath cannot be opened for writing.
     */
    public static void createPdf(Context ctx, Bitmap totalBmp, String pdfPath, CreateCallback cb, boolean isLastReport) {
        LogUtil.d("createPDFByIText start:" + pdfPath);

        // A4 with 10 pt margins on the left, right and top, and none at the bottom.
        Document document = new Document(PageSize.A4, 10, 10, 10, 0);
        try {
            // If the file cannot be opened, the method returns before open(), so the callback
            // never fires and totalBmp is left unrecycled.
            PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
        } catch (DocumentException e) {
            e.printStackTrace();
            return;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        document.open();

        // All page arithmetic below measures the padded copy, which has 240 px of blank rows below
        // the content.
        Bitmap totalBmpTemp = padBottom(totalBmp, 240);

        float tPDFBitmapRatio = (float) totalBmpTemp.getHeight() / (float) totalBmpTemp.getWidth();
        // This is the pixel height that keeps A4 proportions at this width. A4 is 595 x 842 pt, so
        // a 1080 px wide bitmap gets 842 * 1080 / 595 ≈ 1528.35 px per page.
        float bitmapHeightPerPage = PageSize.A4.getHeight() * (float) totalBmpTemp.getWidth() / PageSize.A4.getWidth();
        LogUtil.d("createPDFByIText bitmap height=" + totalBmp.getHeight());
        LogUtil.d("createPDFByIText bitmap tPDFBitmapRatio=" + tPDFBitmapRatio);
        LogUtil.d("createPDFByIText bitmap bitmapHeightPerPage=" + bitmapHeightPerPage);
        // A ratio of 1.4 or less, just under A4's 842/595 ≈ 1.415, means the padded bitmap fits on
        // one page. A 1080 x 1400 bitmap padded to 1640 px gives 1.52 and is sliced instead.
        if (tPDFBitmapRatio <= 1.4) {
            // The page bitmap is always a full page tall, so shorter content leaves transparent
            // rows below it.
            Bitmap pdfBitmap = Bitmap.createBitmap(totalBmpTemp.getWidth(), (int) bitmapHeightPerPage, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(pdfBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(totalBmp, 0, 0, paint);

            Paint paint2 = new Paint();
            paint2.setColor(Color.GRAY);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeWidth(4.0f);
            // A 4 px grey stroke around the whole page, drawn over the content.
            canvas.drawRect(0, 0, totalBmpTemp.getWidth(), bitmapHeightPerPage, paint2);

            if (isLastReport) {
                drawFooter(ctx, canvas, totalBmpTemp.getWidth(), bitmapHeightPerPage);
            }

            ByteArrayOutputStream ops = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect; the encoded bytes go to
            // iText unchanged.
            pdfBitmap.compress(Bitmap.CompressFormat.PNG, 100, ops);
            byte[] pngBytes = ops.toByteArray();
            try {
                Image image = Image.getInstance(pngBytes);
                // wt is the A4 width left after the 10 pt left and right margins. scaleToFit
                // shrinks the image, keeping its aspect ratio, until it fits within both bounds.
                float wt = PageSize.A4.getWidth() - 20;
                image.scaleToFit(wt, pdfBitmap.getHeight() * pdfBitmap.getWidth() / wt);

                document.add(image);
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The page bitmap is freed even when adding the image fails.
                if (!pdfBitmap.isRecycled()) {
                    pdfBitmap.recycle();
                }
            }

        } else {
            // Rounds up, so a partial last page gets its own slice. At 1080 px width, a 3200 px
            // padded bitmap gives 3200 / 1528.35 ≈ 2.09, which becomes 3 pages.
            int pdfCount = (int) Math.ceil((float) totalBmpTemp.getHeight() / bitmapHeightPerPage);
            LogUtil.d("createPDFByIText start:" + pdfCount);

            final int lastIndex = pdfCount - 1;

            for (int i = 0; i <= lastIndex; i++) {
                LogUtil.d("createPDFByIText index:" + i);
                LogUtil.d("createPDFByIText lastIndex:" + lastIndex);

                Bitmap pageSlice;
                if (i == lastIndex) {
                    LogUtil.d("createPDFByIText index:" + i);
                    // The last slice takes only the remaining rows. In the example above that is
                    // 3200 - 2 * 1528.35 ≈ 143 px, starting at y = 3056.
                    pageSlice = Bitmap.createBitmap(totalBmpTemp, 0, (int) bitmapHeightPerPage * i, totalBmpTemp.getWidth(), (int) ((float) totalBmpTemp.getHeight() - (float) lastIndex * bitmapHeightPerPage));
                } else {
                    LogUtil.d("createPDFByIText index:" + i);
                    pageSlice = Bitmap.createBitmap(totalBmpTemp, 0, (int) bitmapHeightPerPage * i, totalBmpTemp.getWidth(), (int) bitmapHeightPerPage);
                }

                // Every slice, including the shorter last one, is drawn onto a full page-height
                // bitmap, so all pages share the same size, border and footer position.
                Bitmap pdfBitmap = Bitmap.createBitmap(totalBmpTemp.getWidth(), (int) bitmapHeightPerPage, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(pdfBitmap);
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                canvas.drawBitmap(pageSlice, 0, 0, paint);

                Paint paint2 = new Paint();
                paint2.setColor(Color.GRAY);
                paint2.setStyle(Paint.Style.STROKE);
                paint2.setStrokeWidth(4.0f);
                canvas.drawRect(0, 0, totalBmpTemp.getWidth(), bitmapHeightPerPage, paint2);

                if (isLastReport) {
                    if (i == lastIndex) {
                        drawFooter(ctx, canvas, totalBmpTemp.getWidth(), bitmapHeightPerPage);
                    }
                }

                ByteArrayOutputStream ops = new ByteArrayOutputStream();
                pdfBitmap.compress(Bitmap.CompressFormat.PNG, 100, ops);
                byte[] pngBytes = ops.toByteArray();
                try {
                    Image image = Image.getInstance(pngBytes);
                    float wt = PageSize.A4.getWidth() - 20;
                    image.scaleToFit(wt, pdfBitmap.getHeight() * pdfBitmap.getWidth() / wt);
                    document.add(image);
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The page bitmap and its slice are both freed on every pass, so only one page's
                // bitmaps are held at a time, besides the source bitmaps.
                if (pdfBitmap.isRecycled() == false) {
                    pdfBitmap.recycle();
                }
                if (pageSlice != null && pageSlice.isRecycled() == false) {
                    pageSlice.recycle();
                }
            }
        }
        // close() finishes writing the file, so the path handed to the callback points to a
        // complete PDF.
        document.close();
        if (cb != null) {
            cb.onFileReady(pdfPath);
        }
        // The caller's bitmap is recycled here, so callers must not draw it again after this
        // method returns.
        if (!totalBmp.isRecycled()) {
            totalBmp.recycle();
        }
        LogUtil.d("createPDFByIText end:" + pdfPath);
    }

    /**
     * The output document's page size comes from page 1 of the first input. An empty list throws
     * IndexOutOfBoundsException from get(0), and that exception is not one of those caught below.
     */
    public static void mergePdfs(List<String> inputs, String outPath, MergeCallback cb) {
        Document document = null;
        try {
            document = new Document(new PdfReader(inputs.get(0)).getPageSize(1));
            PdfCopy writer = new PdfCopy(document, new FileOutputStream(outPath));

            document.open();

            // Pages are appended in list order, each file from page 1 up to getNumberOfPages,
            // because PdfReader numbers pages from 1.
            for (int i = 0; i < inputs.size(); ++i) {

                PdfReader reader = new PdfReader(inputs.get(i));

                int numberOfPages = reader.getNumberOfPages();
                for (int page = 1; page <= numberOfPages; page++) {
                    document.newPage();
                    PdfImportedPage pageImported = writer.getImportedPage(reader, page);
                    writer.addPage(pageImported);
                }
            }

            // After a successful close() here, isOpen() is false, so the finally block does not
            // close the document a second time.
            document.close();
            if (cb != null) {
                cb.onMergeDone(outPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (cb != null) {
                cb.onMergeDone(null);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
            if (cb != null) {
                cb.onMergeDone(null);
            }
        } finally {
            // A failure part-way leaves the document open; closing it also closes the output file.
            if (document != null && document.isOpen()) {
                document.close();
            }
        }
    }
}
