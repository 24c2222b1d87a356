/*
 * Runs on the UI thread with the text the load task read and shows it through showPolicyDialog,
 * reusing the task's activity and file name to pick the title. Its listener is null, so confirming
 * only dismisses.
 */
package com.android.sns.sdk;

public class SnsDialog$ProtoLoadTask$ProtoTextUpdater implements Runnable {

    public final SnsDialog$ProtoLoadTask loadTask;
    public final String content;

    public SnsDialog$ProtoLoadTask$ProtoTextUpdater(SnsDialog$ProtoLoadTask loadTask, String content) {
        this.loadTask = loadTask;
        this.content = content;
    }

    @Override
    public void run() {
        SnsDialog.showPolicyDialog(loadTask.activity, loadTask.fileName, content, null);
    }
}
