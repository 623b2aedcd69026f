/*
 * Prints a list of bitmaps, one per page, through the Android print framework. onLayout creates a
 * PrintedPdfDocument for the new attributes, sets every page to A4 size in points and reports the
 * bitmap count as the page count. onWrite then draws each bitmap whose index falls in the
 * requested ranges onto its own page, writes the document to the destination descriptor and closes
 * it. The document, attributes and page-size fields are shared between the two callbacks, so
 * onWrite depends on an earlier onLayout.
 */
package app.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PdfPrintAdapter extends PrintDocumentAdapter {

    private Context context;
    private List<Bitmap> bitmaps;
    private PdfDocument document;
    private PrintAttributes attributes;
    /**
     * Starts at 1 and is replaced by the bitmap count in onLayout, which the framework calls
     * before onWrite.
     */
    private int pageCount = 1;
    private int pageHeight;
    private int pageWidth;

    public PdfPrintAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    /**
     * Draws nothing when the bitmap list is null, which leaves a blank page. pageNum indexes the
     * list directly.
     */
    private void drawPage(PdfDocument.Page page, int pageNum) {
        Canvas canvas = page.getCanvas();

        if (this.bitmaps != null) {
            //scale
            Paint paint = new Paint();
            Bitmap bitmap = bitmaps.get(pageNum);
            int bmWidth = bitmap.getWidth();

            int bmHeight = bitmap.getHeight();

            // The smaller of the two fit ratios is used, so the bitmap fits the page on both
            // sides. It is capped at 1 so it is never enlarged. A 1000x1000 bitmap on a 595x841
            // page scales by 0.595.
            float scaleY = (float) pageHeight / (float) bmHeight;
            float scaleX = (float) pageWidth / (float) bmWidth;
            if (scaleY > scaleX)
                scaleY = scaleX;
            if (scaleY > 1.0f)
                scaleY = 1.0f;

            Matrix matrix = new Matrix();
            // A uniform scale about the origin, so the bitmap sits in the page's top-left corner
            // without centering.
            matrix.postScale(scaleY, scaleY);


            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    /**
     * Bounds are inclusive, so a range of 2..4 matches pages 2, 3 and 4. PageRange.ALL_PAGES spans
     * 0 to Integer.MAX_VALUE and matches every page.
     */
    private boolean isPageInRanges(PageRange[] pageRanges, int page) {
        for (int i = 0; i < pageRanges.length; i++) {
            if ((page >= pageRanges[i].getStart()) && (page <= pageRanges[i].getEnd()))
                return true;
        }
        return false;
    }

    // Override methods
    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {

        // A fresh document is made per layout pass; onWrite uses it (making a new one if it was
        // already closed) and then closes it.
        if (document != null)
            document.close();
        attributes = newAttributes;
        document = new PrintedPdfDocument(context, newAttributes);

        pageCount = this.bitmaps.size();

        // Converts A4 from thousandths of an inch to points at 72 per inch. Multiplying before
        // dividing gives 841 for the height; dividing first would give 11 times 72, which is 792.
        pageHeight = PrintAttributes.MediaSize.ISO_A4.getHeightMils() * 72 / 1000;

        pageWidth = PrintAttributes.MediaSize.ISO_A4.getWidthMils() * 72 / 1000;
        // Cancellation is checked only after the document is rebuilt, so a cancelled layout still
        // leaves the new document in place.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        if (pageCount > 0) {
            // Passing true tells the framework that the layout changed, so it requests a new
            // write.
            callback.onLayoutFinished(new PrintDocumentInfo.Builder("print.pdf")
                            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                            .setPageCount(pageCount).build(),
                    true);
        } else {
            callback.onLayoutFailed("Page count is zero.");
        }

    }

    @Override
    public void onWrite(final PageRange[] pageRanges, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {

        if (document == null)
            document = new PrintedPdfDocument(context, attributes);

        // Page indices follow bitmap indices, so page i shows bitmaps.get(i) whatever ranges were
        // requested.
        for (int i = 0; i < pageCount; i++) {
            if (isPageInRanges(pageRanges, i)) {

                PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();

                PdfDocument.Page page = document.startPage(newPage);

                // On cancel the document is closed and dropped, so a later write starts a new
                // document.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    document.close();
                    document = null;
                    return;
                }

                drawPage(page, i);
                // Rendering is complete, so page can be finalized.
                document.finishPage(page);
            }
        }

        // The finally block closes and drops the document on both success and failure, so the next
        // write gets a document from a new layout or from the null check above.
        try {
            document.writeTo(new FileOutputStream(
                    destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            document.close();
            document = null;
        }

        callback.onWriteFinished(pageRanges);
    }


}
