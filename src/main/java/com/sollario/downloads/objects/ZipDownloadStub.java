package com.sollario.downloads.objects;

import java.util.List;

/**
 * A zip download: its url, the file it goes to, the cookies it sends, its id and progress.
 */
public class ZipDownloadStub extends QueueStub {
    public String mZipUrl;
    public String mFileName;
    public List<String> mCookies;
    public long mDownloadId;
    public int mProgress;
}
