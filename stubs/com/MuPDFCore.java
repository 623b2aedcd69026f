/*
 * Stand-in for the older MuPDF engine (com.MuPDFCore, native, not served): the page tree of the PDF
 * file as SmediaMuPDFCore reads it. Patches are drawn blank; the reader lays the page images
 * over them.
 */
package com;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.artifex.mupdf.android.SmediaMuPDFCore;

import java.io.IOException;

import pdf.render.BitmapHolder;

public class MuPDFCore extends SmediaMuPDFCore {

    public MuPDFCore(String path) throws IOException {
        super(path);
    }

    public Bitmap drawPage(int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH,
                           PointF patchMin, PointF patchMax) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, patchW), Math.max(1, patchH), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    public Bitmap updatePage(BitmapHolder holder, int page, int pageW, int pageH, int patchX, int patchY,
                             int patchW, int patchH) {
        Bitmap bitmap = holder == null ? null : holder.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = drawPage(page, pageW, pageH, patchX, patchY, patchW, patchH, null, null);
        }
        return bitmap;
    }
}
