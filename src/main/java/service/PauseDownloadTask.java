/*
 * Permission check started by the pauseDownload branch of handleItemAction; onPostExecute hands
 * the result to PauseCompleteRunnable on a new thread, so the request is not sent on the thread
 * that delivers onPostExecute.
 */
package service;

import android.content.Context;

import app.herald.DownloadPermissionTask;
import model.Issue;

class PauseDownloadTask extends DownloadPermissionTask {

    final NewsMagService owner;
    final Issue issue;

    PauseDownloadTask(final NewsMagService owner, Context context, final Issue issue) {
        super(context);
        this.owner = owner;
        this.issue = issue;
    }

    @Override
    protected void onPostExecute(final Boolean allowed) {
        new Thread(new PauseCompleteRunnable(this, allowed)).start();
    }
}
