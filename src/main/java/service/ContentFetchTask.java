/*
 * Unzips a downloaded issue archive off the main thread. It then passes the resulting path to a
 * ContentSaveRunnable on a new thread, which records the outcome on the issue.
 */
package service;

import android.os.AsyncTask;

import model.Issue;

import app.herald.CacheDirs;
import app.herald.ZipExtractor;

class ContentFetchTask extends AsyncTask<String, Void, String> {
	final DownloadService service;
	final Issue issue;
	
	ContentFetchTask(DownloadService service, Issue issue) {
    	super();
    	this.service = service;
    	this.issue = issue;
    }
	
    /**
     * Only the first input is used, as a name relative to the cache directory.
     */
    protected String doInBackground(String... infiles) {
    	return ZipExtractor.unzipPdf(CacheDirs.getCacheDir(service.getApplicationContext())+infiles[0],
                CacheDirs.getArchiveDir(service.getApplicationContext()));
    }
    
    protected void onPostExecute(String outpath) {
    	// This runs on the main thread, so saving the result moves to a separate thread.
    	Thread saveThread = new Thread(new ContentSaveRunnable(this, outpath));
    	saveThread.start();
    }
	
}
