/*
 * Declares how file paths for reader content are built. There is a persistent cache root and a
 * temporary one, each settable, plus varargs helpers that join directory names under a base.
 * Editions and pages get a path in either root through the persistent flag, and content can be
 * asked for its current or its updated path.
 */
package com.sollario.reader_sdk.component.content;

import android.app.Application;
import android.text.TextUtils;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;

public interface IPathManager {
    String buildPath(String baseDir, String... dirStrings);
    String getCurrentPathForContent(IContent content);
    String getPathForEdition(ReaderEdition readerEdition, boolean persistent);
    String getPathForPage(BaseReaderPage page, boolean persistent);
    String getPersistentCacheDir();
    String getPersistentDirFor(String... dirStrings);
    String getTempCacheDir();
    String getTempDirFor(String... dirStrings);
    String getUpdatedPathForContent(IContent content);
    void setPersistentPath(String path);
    void setTempPath(String path);
}
