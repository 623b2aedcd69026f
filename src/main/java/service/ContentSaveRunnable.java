/*
 * Records the result of an unzip on the task's issue. A usable path marks the issue readable,
 * stores the download date through ApiSession and broadcasts success. A null path makes the issue
 * available again. Feeds are saved in every case.
 */
package service;

import session.ApiSession;
import common.DateFormatter;
import model.Issue;

import java.util.Date;

class ContentSaveRunnable implements Runnable {
	final ContentFetchTask task;
	final String result;

    ContentSaveRunnable(ContentFetchTask task, String result) {
		this.task = task;
		this.result = result;
	}
	
	@Override
    public void run() {
    	if (result != null) {
    		String archive = DownloadService.fileNameFromUrl(result);
    		// fileNameFromUrl gives null for paths of five characters or fewer; the state is then
    		// left unchanged.
    		if(archive != null) {
                task.issue.setFileName(archive);
                task.issue.setState(Issue.IssueState.goodToRead);
                Date dte = new Date();
                ApiSession.getInstance(task.service.getApplicationContext()).setDownloadDate(task.issue.getId(), DateFormatter.format(dte, DateFormatter.DEFAULT_FORMAT));
                task.service.sendDownloadBroadcast(true, task.issue.getId());
    		}
    	} else {
    		task.issue.setState(Issue.IssueState.available);
    	}
        // Runs on every path, so any state change above is saved.
        task.service.saveFeeds();
    }
	
}
