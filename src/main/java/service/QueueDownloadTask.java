/*
 * Permission check started by the queuedDownload branch of handleItemAction; onPostExecute hands
 * the result to QueueCompleteRunnable on a new thread.
 */
package service;

import android.content.Context;

import app.herald.DownloadPermissionTask;
import model.Issue;

class QueueDownloadTask extends DownloadPermissionTask {

    final NewsMagService owner;
    final Issue issue;

    QueueDownloadTask(final NewsMagService owner, final Context context, final Issue issue) {
        super(context);
        this.owner = owner;
        this.issue = issue;
    }

    @Override
    protected void onPostExecute(final Boolean allowed) {
        new Thread(new QueueCompleteRunnable(this, allowed)).start();
    }
}
