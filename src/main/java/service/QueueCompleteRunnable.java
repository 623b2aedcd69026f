/*
 * Runs after the permission check for a queued issue: when allowed, it sends a DownloadRequestTask
 * request through the owning service; when refused, it leaves the issue unchanged.
 */
package service;

class QueueCompleteRunnable implements Runnable {

    final QueueDownloadTask task;
    final Boolean success;

    QueueCompleteRunnable(final QueueDownloadTask task, final Boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        if(success) {
            task.owner.executeRequest(task.issue, task.owner.createDownloadTask(task.issue));
        }
    }
}
