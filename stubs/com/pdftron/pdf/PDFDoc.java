/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open and report no pages, annotations are kept but
 * never drawn.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.sdf.SDFDoc;

import java.io.File;

public class PDFDoc {
    public enum InsertBookmarkMode {
        NONE, INSERT_ALL
    }

    private final String mPath;
    private boolean mModified;

    public PDFDoc() throws PDFNetException {
        mPath = null;
    }

    public PDFDoc(String path) throws PDFNetException {
        if (path == null || !new File(path).exists()) {
            throw new PDFNetException("no such file: " + path);
        }
        mPath = path;
    }

    public PDFDoc(byte[] bytes) throws PDFNetException {
        if (bytes == null) {
            throw new PDFNetException("no bytes");
        }
        mPath = null;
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

    /** The stand-in renders nothing, so a document has no pages. */
    public Page getPage(int pageNumber) throws PDFNetException {
        return null;
    }

    public int getPageCount() throws PDFNetException {
        return 0;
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
