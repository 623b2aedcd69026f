/*
 * Stand-in for the smedia fork of the MuPDF engine (com.artifex.mupdf.android.SmediaMuPDFCore, native,
 * not served): a plain reader of the PDF file's page tree. It counts the pages and reads their media
 * boxes; the reader draws each page from the page images, so nothing is rendered here.
 */
package com.artifex.mupdf.android;

import android.graphics.PointF;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmediaMuPDFCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-0-9.]+)\\s+([-0-9.]+)\\s+([-0-9.]+)\\s+([-0-9.]+)\\s*\\]");
    private final List<PointF> sizes = new ArrayList<>();
    private int displayPages = 1;

    public SmediaMuPDFCore(String path) throws IOException {
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) throw new IOException("not a PDF: " + path);
        PointF defaultSize = new PointF(612, 792);
        Matcher box = BOX.matcher(text);
        if (box.find()) defaultSize = size(box);
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            int end = text.indexOf("endobj", page.end());
            String object = text.substring(page.start(), end < 0 ? text.length() : end);
            Matcher own = BOX.matcher(object);
            sizes.add(own.find() ? size(own) : defaultSize);
        }
    }

    private static PointF size(Matcher m) {
        return new PointF(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)),
                Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)));
    }

    /** Pages, or spreads when two pages show at once (the first page stands alone). */
    public int countPages() {
        int pages = sizes.size();
        return displayPages == 2 ? pages / 2 + 1 : pages;
    }

    public int getDisplayPages() {
        return displayPages;
    }

    public void setDisplayPages(int pages) {
        displayPages = pages;
    }

    public PointF getPageSize(int index) {
        if (sizes.isEmpty()) return new PointF(612, 792);
        int page = displayPages == 2 ? Math.max(0, index * 2 - 1) : index;
        PointF size = sizes.get(Math.min(Math.max(page, 0), sizes.size() - 1));
        return displayPages == 2 && index > 0 ? new PointF(size.x * 2, size.y) : new PointF(size.x, size.y);
    }

    public void onDestroy() {
        sizes.clear();
    }
}
