/*
 * Static helpers for starting activities. They cover the Unity activity found by class name, a
 * view intent for a URI limited to one package, any given activity class, and the SDK proxy
 * activity with where, state and ext extras. There is also a builder for a bundle holding a sid, a
 * cid and a start time.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.sns.sdk.activity.SnsProxyActivity;
import com.android.sns.sdk.base.constants.BaseJniConstants;

public class IntentLauncher {
    public static final String EXTRA_WHERE = "where";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_EXT = "ext";
    public static final String EXTRA_CID = "Cid";
    public static final String EXTRA_SID = "Sid";
    public static final String EXTRA_ST = "st";

    /**
     * If the Unity activity class is not found, the exception is printed and no activity starts.
     */
    public static void startUnityActivity(Activity activity) {
        try {
            Class unityClass = Class.forName(BaseJniConstants.UNITY_ACTIVITY_NAME);
            Intent unityActivityIntent = new Intent(activity, unityClass);
            activity.startActivity(unityActivityIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception is printed and swallowed, including the case where no activity in that package
     * handles the URI. The result comes back through the calling activity's onActivityResult with
     * requestCode.
     */
    public static void openUriWithPackage(final Activity activity, String url, String packageName, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(packageName);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other launchers, this one lets exceptions from startActivity propagate to the
     * caller.
     */
    public static void startActivityOf(Context ctx, Class clazz) {
        Intent intent = new Intent(ctx, clazz);
        ctx.startActivity(intent);
    }


    public static Bundle buildStatBundle(String sid, String cid, long startTime) {
        Bundle ext = new Bundle();
        ext.putString(IntentLauncher.EXTRA_SID, sid);
        ext.putString(IntentLauncher.EXTRA_CID, cid);
        ext.putLong(IntentLauncher.EXTRA_ST, startTime);
        return ext;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added so the call also works from a non-Activity context such as
     * the application context.
     */
    public static void startProxyActivity(Context ctx, String where, String state, Bundle ext) {
        Intent intent = new Intent(ctx, SnsProxyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IntentLauncher.EXTRA_WHERE, where);
        intent.putExtra(IntentLauncher.EXTRA_STATE, state);
        intent.putExtra(IntentLauncher.EXTRA_EXT, ext);
        ctx.startActivity(intent);
    }
}
