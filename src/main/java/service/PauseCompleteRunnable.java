/*
 * Runs after the permission check for a paused issue: when allowed, it sends a DownloadRequestTask
 * request through the owning service; otherwise it sets the issue back to pauseDownload. A null
 * result throws on unboxing.
 */
package service;

import model.Issue.IssueState;

class PauseCompleteRunnable implements Runnable {

    final PauseDownloadTask task;
    final Boolean success;

    PauseCompleteRunnable(final PauseDownloadTask task, final Boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        if(success) {
            task.owner.executeRequest(task.issue, task.owner.createDownloadTask(task.issue));
        } else {
            task.issue.setState(IssueState.pauseDownload);
        }
    }
}
