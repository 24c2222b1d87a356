/*
 * Reads a cached policy document from the app's files/proto directory on a worker thread. If the
 * file exists and its text is not empty, the task posts a ProtoTextUpdater to the activity's UI
 * thread to display it. If the file is absent, it writes false under group "imp", keyed by the
 * file name, through PrefsHelper2.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class SnsDialog$ProtoLoadTask implements Runnable {
    public final Activity activity;
    public final String fileName;

    public SnsDialog$ProtoLoadTask(Activity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            File parent = new File(activity.getApplicationContext().getFilesDir() + "/proto");
            File file = new File(parent, fileName);
            if (file.exists()) {
                String protoText = StreamUtil.readString(new FileInputStream(file));
                if (StringUtil.isNotEmptyString(protoText)) {
                    this.activity.runOnUiThread(new SnsDialog$ProtoLoadTask$ProtoTextUpdater(this, protoText));
                }
            } else {
                PrefsHelper2.putBoolean(activity, "imp", fileName, false);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

}
