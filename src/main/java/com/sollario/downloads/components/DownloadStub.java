package com.sollario.downloads.components;

/**
 * A big download as the download manager knows it: its id, status (DownloadManager.STATUS_*),
 * remote uri and local file.
 */
public class DownloadStub {
    public long id;
    public int status;
    public String uri;
    public String localUri;
}
