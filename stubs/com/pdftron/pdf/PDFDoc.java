/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open with the pages of their page tree, annotations
 * are kept but never drawn, and a tap on the view runs the link under the finger.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.sdf.SDFDoc;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFDoc {
    public enum InsertBookmarkMode {
        NONE, INSERT_ALL
    }

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-0-9.]+)\\s+([-0-9.]+)\\s+([-0-9.]+)\\s+([-0-9.]+)\\s*\\]");
    private final String mPath;
    private final List<Page> mPages = new ArrayList<>();
    private boolean mModified;

    public PDFDoc() throws PDFNetException {
        mPath = null;
    }

    public PDFDoc(String path) throws PDFNetException {
        if (path == null || !new File(path).exists()) {
            throw new PDFNetException("no such file: " + path);
        }
        mPath = path;
        try {
            readPages(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            throw new PDFNetException(e.getMessage());
        }
    }

    public PDFDoc(byte[] bytes) throws PDFNetException {
        if (bytes == null) {
            throw new PDFNetException("no bytes");
        }
        mPath = null;
        readPages(bytes);
    }

    /** The pages of the file's page tree, each with its media box's size (US Letter without one). */
    private void readPages(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            int end = text.indexOf("endobj", page.end());
            Matcher box = BOX.matcher(text.substring(page.start(), end < 0 ? text.length() : end));
            mPages.add(box.find() ? new Page(Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1)),
                    Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2))) : new Page(612, 792));
        }
    }

    public boolean initSecurityHandler() throws PDFNetException {
        return true;
    }

    public PageIterator getPageIterator(int pageNumber) throws PDFNetException {
        return new PageIterator();
    }

    public void pageRemove(PageIterator iterator) throws PDFNetException {
        mModified = true;
    }

    public void insertPages(int insertBeforePage, PDFDoc sourceDoc, int startPage, int endPage, InsertBookmarkMode flag,
                            Object progress) throws PDFNetException {
        mModified = true;
    }

    public boolean isEncrypted() throws PDFNetException {
        return false;
    }

    public boolean initStdSecurityHandler(String password) throws PDFNetException {
        return true;
    }

    /** The page numbered from 1, or null past the document's pages. */
    public Page getPage(int pageNumber) throws PDFNetException {
        return pageNumber >= 1 && pageNumber <= mPages.size() ? mPages.get(pageNumber - 1) : null;
    }

    public int getPageCount() throws PDFNetException {
        return mPages.size();
    }

    public void lock() throws PDFNetException {
    }

    public boolean tryLock() throws PDFNetException {
        return true;
    }

    public void unlock() throws PDFNetException {
    }

    public boolean isModified() throws PDFNetException {
        return mModified;
    }

    public boolean hasRepairedXRef() throws PDFNetException {
        return false;
    }

    public void save(String path, SDFDoc.SaveMode mode, Object progress) throws PDFNetException {
        mModified = false;
    }

    public void close() throws PDFNetException {
    }
}
