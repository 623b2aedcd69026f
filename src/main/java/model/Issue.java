package model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

import util.DownloadTask;

/**
 * One issue of the e-paper feed: what the feed lists (id, title, date, cover, zip url, version) and
 * its download state on this device. Views observe it; the service saves it in download_info.ser.
 * The zip name, and after unzipping the archive folder, are one file name: the folder is named by
 * the file key, so getArchiveName, getFileKey and getFolderName read the same value.
 */
public class Issue extends Observable implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum IssueState {available, notAvailable, downloading, pauseDownload, queuedDownload, unzipping, goodToRead}

    public volatile IssueState state = IssueState.available;
    public String title;
    private String id;
    private String date;
    private String dateInfo;
    private String coverUrl;
    private String url;
    private int number = 1;
    private int version;
    private boolean magazine;
    private String fileName;
    private int progress;
    private boolean editing;
    private transient DownloadTask downloader;

    public Issue(String id, String title, String date, String dateInfo, String coverUrl, String url,
                 int version, boolean magazine) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.dateInfo = dateInfo;
        this.coverUrl = coverUrl;
        this.url = url;
        this.version = version;
        this.magazine = magazine;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getDate() { return date; }
    public String getDateInfo() { return dateInfo; }
    public String getCoverUrl() { return coverUrl; }
    public String getThumbnailUrl() { return coverUrl; }
    public String getUrl() { return url; }
    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }

    /** Magazines are listed apart from the daily papers (the feed's "magazine" flag). */
    public boolean isDownloaded() { return magazine; }

    public IssueState getState() { return state; }
    public void setState(IssueState state) {
        if (this.state != state) {
            this.state = state;
            setChanged();
        }
    }

    public boolean isEditing() { return editing; }
    public void setEditing(boolean editing) { this.editing = editing; }

    public String getArchiveName() { return fileName; }
    public String getFileKey() { return fileName; }
    public String getFolderName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setFileKey(String fileKey) { this.fileName = fileKey; }

    /** The cover's name in the image cache: the last segment of its URL without the extension. */
    public String getImageName() {
        if (coverUrl == null) return id;
        String name = coverUrl.substring(coverUrl.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
    public String getImagePath() { return getImageName(); }

    public DownloadTask getDownloader() { return downloader; }
    public void setDownloader(DownloadTask downloader) { this.downloader = downloader; }

    public int getProgress() { return progress; }
    public int getDownloadProgress() { return progress; }
    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            setChanged();
        }
    }

    public void publishChanges() {
        setChanged();
        notifyObservers();
    }
    public void notifyChanged() { publishChanges(); }
    public void refreshObservers() { publishChanges(); }

    public static Issue find(List<Issue> issues, String id) {
        if (issues == null || id == null) return null;
        for (Issue issue : issues) {
            if (id.equals(issue.getId())) return issue;
        }
        return null;
    }

    /** Newest first, by the feed's yyyy-MM-dd date. */
    public static void sort(List<Issue> issues) {
        Collections.sort(issues, (a, b) -> Long.compare(time(b.date), time(a.date)));
    }

    private static long time(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            return d.getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
