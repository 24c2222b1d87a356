/*
 * Provides a set of SDK dialogs whose views are found by resource name and injected into fields
 * marked with BindView, plus static helpers that show policy text and an exit prompt. The base
 * constructor inflates the subclass layout, hides the navigation bar and binds the views.
 * DialogBuilder then creates a concrete dialog, attaches itself, calls fillContent and installs
 * its callback. A click flows from onClick to the subclass's onButtonClick, which maps the view id
 * to confirm, reject, close or reportEvent; each of these forwards to the DialogListener
 * listener when one is set. Cached policy text reaches the screen through showProtoFile, a
 * background load task, and then showPolicyDialog on the UI thread.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sns.sdk.base.annotation.BindView;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.ResIdentify;
import com.android.sns.sdk.base.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;

/**
 * Subclasses supply getLayoutId, fillContent and onButtonClick. getLayoutId and bindViews run
 * inside this constructor, before the subclass constructor body and its field initializers.
 * getLayoutId therefore must not read subclass fields, and a BindView field given an initializer
 * would overwrite the view that was just injected.
 */
public abstract class SnsDialog extends Dialog implements View.OnClickListener {

    private static final String APPROPRIATE_KEY = "appropriate";
    private static final String PROTO_KEY = "proto";
    private static final String PRIVACY_KEY = "privacy";

    /**
     * Only the one-argument constructor assigns this field, and it does so after the two-argument
     * constructor returns. It is null during inflation and binding, and showToast shows nothing
     * unless it holds an Activity.
     */
    public Context context;
    private Toast toast;
    /**
     * Starts at 0, so the first showToast call always passes the 2200 ms throttle.
     */
    private long lastToastTime;
    /**
     * Set by DialogBuilder before fillContent runs; every fillContent that reads it would throw a
     * NullPointerException if called first.
     */
    public DialogBuilder builder;
    private final String tag = "SnsDialog";
    /**
     * Can stay null; every forwarding method checks it before calling.
     */
    public DialogListener listener;

    /**
     * Resolves the "sns_dialog" style by name and uses it as the theme.
     */
    public SnsDialog(Context context) {
        this(context, ResIdentify.getStyleIdentify(context, "sns_dialog"));
        this.context = context;
    }

    public SnsDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Has to come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //dialog的背景色。
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Calls the subclass override while the superclass is still being constructed, so the
        // override may rely only on getContext().
        setContentView(getLayoutId());
        // Every dialog starts non-cancelable; AboutDialog turns cancel back on after this returns.
        setCancelable(false);
        //隐藏掉导航栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //系统栏可见性变化时重新隐藏
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                //SDK版本4.4时处理隐藏
                int uiOption = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                getWindow().getDecorView().setSystemUiVisibility(uiOption);
            }
        });
        // Must follow setContentView, because findViewById searches only the content that has
        // already been inflated.
        bindViews();
    }

    public abstract void fillContent();

    public abstract void onButtonClick(View view);

    public abstract int getLayoutId();

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards msg to onFailure without dismissing; the link buttons use this with "proto" or
     * "privacy".
     */
    public void reportEvent(String msg) {
        if (listener != null) listener.onFailure(msg);
    }

    public void reportCheck(boolean isRead) {
        if (listener != null) listener.onStateChanged(isRead);
    }

    /**
     * Notifies onStart before dismissing, so the listener runs while the dialog is still showing.
     */
    public void close() {
        if (listener != null) listener.onStart();
        dismiss();
    }

    public void confirm() {
        if (listener != null) listener.onSuccess();
        dismiss();
    }

    /**
     * Notifies onFinish but does not dismiss, so the dialog stays visible after a reject.
     */
    public void reject() {
        if (listener != null) listener.onFinish();
    }

    @Override
    public void onClick(View v) {
        onButtonClick(v);
    }

    /**
     * getDeclaredFields returns only fields declared on the runtime class, so a BindView field in
     * an intermediate superclass would not be bound. Each marked field receives the looked-up
     * view, even when the lookup returned null.
     */
    public void bindViews() {
        Class<?> clazz = getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (ReflectHelper.isAnnotation(field, BindView.class)) {
                String id = ReflectHelper.getAnnotationValue(field, BindView.class, "id");
                View view = findViewByIdName(id);
                ReflectHelper.setField(this, field, view);
            }
        }
    }

    /**
     * Turns the id name into an integer id and searches the dialog content. Every view found gets
     * this dialog as its click listener, so taps on bound TextViews and ImageViews also reach
     * onButtonClick.
     */
    private <T extends View> View findViewByIdName(String id) {
        int identify = ResIdentify.getIDIdentify(getContext(), id);
        View view = findViewById(identify);
        if (null != view)
            view.setOnClickListener(this);
        return view;
    }

    public void setBuilder(DialogBuilder builder) {
        this.builder = builder;
    }

    public static final class HintDialog extends SnsDialog {

        @BindView(id = "dialog_hint_title")
        private TextView title;
        @BindView(id = "dialog_hint_positive")
        private Button positive;
        @BindView(id = "dialog_hint_negative")
        private Button negative;

        @BindView(id = "dialog_hint_content")
        private TextView content;

        public HintDialog(Context context) {
            super(context);
        }

        /**
         * Each button is removed with GONE when its builder text is empty, which collapses its
         * space instead of leaving a gap.
         */
        @Override
        public void fillContent() {
            title.setText(builder.getTitle());
            content.setText(builder.getContent());

            if (StringUtil.isNotEmptyString(builder.getPositiveText()))
                positive.setText(builder.getPositiveText());
            else
                positive.setVisibility(View.GONE);

            if (StringUtil.isNotEmptyString(builder.getNegativeText()))
                negative.setText(builder.getNegativeText());
            else
                negative.setVisibility(View.GONE);
        }

        @Override
        public void onButtonClick(View view) {

            // Ids are resolved by name on every click. The two checks are independent, and at most
            // one can match a given view.
            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_hint_negative")) {
                reject();
            }

            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_hint_positive")) {
                confirm();
            }
        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_hint");
        }
    }

    public static final class AboutDialog extends SnsDialog {

        @BindView(id = "dialog_about_content")
        private TextView content;
        @BindView(id = "dialog_btn_about_proto")
        private Button proto;

        @BindView(id = "dialog_btn_about_privacy")
        private Button privacy;

        public AboutDialog(Context context) {
            super(context);
            // Called after super, so this dialog alone can be cancelled with the back key.
            setCancelable(true);
        }

        @Override
        public void fillContent() {
            content.setText(builder.getContent());
        }

        @Override
        public void onButtonClick(View view) {

            // Both buttons only report an event and leave the dialog open.
            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_btn_about_proto")) {
                reportEvent("proto");
            }

            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_btn_about_privacy")) {
                reportEvent("privacy");
            }
        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_about");
        }
    }

    /**
     * Shows a title, body text and a single button; confirm notifies onSuccess and dismisses.
     * showPolicyDialog uses this dialog for policy text.
     */
    public static final class DetailDialog extends SnsDialog {

        @BindView(id = "dialog_detail_title")
        private TextView title;
        @BindView(id = "dialog_btn_detail_confirm")
        private Button confirm;

        @BindView(id = "dialog_detail_content")
        private TextView content;

        public DetailDialog(Context context) {
            super(context);
        }

        @Override
        public void fillContent() {
            title.setText(builder.getTitle());
            content.setText(builder.getContent());
        }

        @Override
        public void onButtonClick(View view) {

            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_btn_detail_confirm")) {
                confirm();
            }
        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_proto_detail");
        }

    }

    /**
     * Consent dialog: a hint with two tappable links, a read checkbox, and accept and decline
     * controls.
     */
    public static final class ProtoDialog extends SnsDialog {

        @BindView(id = "dialog_proto_hint")
        private TextView protoHint;
        @BindView(id = "dialog_read_check")
        private CheckBox readCheck;
        @BindView(id = "dialog_proto_positive")
        private Button positive;

        @BindView(id = "dialog_proto_negative")
        private TextView negative;

        public ProtoDialog(Context context) {
            super(context);
        }

        @Override
        public void fillContent() {
            // Pre-checked, so the positive button confirms immediately unless the user unticks the
            // box.
            readCheck.setChecked(true);
            protoHint.setClickable(true);
            protoHint.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod is what lets ClickableSpans receive taps; the transparent
            // highlight color hides the selection tint on a tapped link.
            protoHint.setMovementMethod(LinkMovementMethod.getInstance());
            String text = "我已仔细阅读《用户协议》和《隐私政策》";

            // Each LinkSpan gets a substring of text and a color, and its tap reports "proto" or
            // "privacy" through reportEvent.
            SpannableString spannableString = LinkText.buildLinkText(text,
                    new LinkText.LinkSpan("《用户协议》", "#02cbf7") {
                        @Override
                        public void onClick(View widget) {
                            reportEvent("proto");
                        }
                    }, new LinkText.LinkSpan("《隐私政策》", "#02cbf7") {
                        @Override
                        public void onClick(View widget) {
                            reportEvent("privacy");
                        }
                    });
            protoHint.setText(spannableString);
        }

        @Override
        public void onButtonClick(View view) {
            // Decline shows a toast and calls reject, which does not dismiss, so the dialog stays
            // up until the user accepts.
            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_proto_negative")) {
                showToast("您需要阅读并同意才可以使用本应用");
                reject();
            }

            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_proto_positive")) {
                // Example: with the box ticked, a tap calls confirm and dismisses; with it
                // unticked, only the reminder toast appears.
                if (readCheck.isChecked()) {
                    confirm();
                } else {
                    showToast("请阅读和同意用户协议和隐私政策");
                }
            }

        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_proto");
        }
    }

    /**
     * Its layout is static, so fillContent does nothing. The close icon calls close(), which
     * notifies onStart; decline calls reject and accept calls confirm.
     */
    public static final class DoubleCheckDialog extends SnsDialog {


        @BindView(id = "dialog_dc_close")
        private ImageView close;
        @BindView(id = "dialog_dc_positive")
        private Button positive;

        @BindView(id = "dialog_dc_negative")
        private TextView negative;

        public DoubleCheckDialog(Context context) {
            super(context);
        }

        @Override
        public void fillContent() {
        }

        @Override
        public void onButtonClick(View view) {
            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_dc_negative")) {
                reject();
            }

            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_dc_positive")) {
                confirm();
            }

            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_dc_close")) {
                close();
            }
        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_double_check");
        }
    }

    /**
     * Example: if the last toast was at 10,000 ms, a call at 11,500 sees a gap of 1,500 and is
     * dropped, while a call at 12,300 sees 2,300 and shows. The timestamp is updated even when
     * context is not an Activity and nothing is shown. runOnUiThread lets any thread call this,
     * and the previous toast is cancelled so the new one replaces it.
     */
    public void showToast(String msg) {
        if ((System.currentTimeMillis() - lastToastTime) > 2200) {
            if (context instanceof Activity)
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (toast != null)
                            toast.cancel();
                        toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
            lastToastTime = System.currentTimeMillis();
        }
    }


    /**
     * Does nothing unless LawLoader reports the file as cached. The file is read on a worker
     * thread through SDKTaskManager, and the task posts the dialog back to the UI thread.
     */
    public static void showProtoFile(Activity activity, String fileName) {
        if (LawLoader.isCachedInFile(activity.getApplicationContext(), fileName)) {
            SDKTaskManager.getInstance().executeWorkTask(new ProtoLoadTask(activity, fileName));
        }
    }

    /**
     * The file name picks the title case-insensitively: "PRIVACY" or "privacy" gets the privacy
     * title, "proto" gets the agreement title, and anything else leaves the title empty. A null or
     * destroyed activity falls back to ContextManager's top activity. Any exception from building
     * or showing the dialog is printed rather than passed to the caller.
     */
    public static void showPolicyDialog(Activity activity, String fileName, String content, NoOpListener listener) {
        String title = "";

        if (PRIVACY_KEY.equalsIgnoreCase(fileName))
            title = "隐私政策";

        if (PROTO_KEY.equalsIgnoreCase(fileName))
            title = "用户协议";

        DialogBuilder builder = new DialogBuilder();
        try {
            Activity target = activity;
            if (null == activity || activity.isDestroyed()) {
                target = ContextManager.getInstance().getTopActivity();
            }
            builder.setTitle(title).setContent(content)
                    .setCallback(listener).createDetailDialog(target).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Title, message and button labels are string resource ids looked up by name. The positive
     * button notifies onSuccess; the negative one notifies onFinish and then dismisses. Both
     * null-check the listener.
     */
    public static void showExitDialog(final Activity activity, final NoOpListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(ResIdentify.getStringIdentify(activity.getApplicationContext(), "dialog_exit_title"));
        dialog.setMessage(ResIdentify.getStringIdentify(activity.getApplicationContext(), "dialog_exit_message"));

        dialog.setPositiveButton(ResIdentify.getStringIdentify(activity.getApplicationContext(), "dialog_exit_positive"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null)
                    listener.onSuccess();
            }
        });

        dialog.setNegativeButton(ResIdentify.getStringIdentify(activity.getApplicationContext(), "dialog_exit_negative"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null)
                    listener.onFinish();
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        dialog.create().show();
    }

    /**
     * Fluent setters fill in the texts and callback. Each create method builds the dialog (views
     * are bound inside its constructor), attaches the builder before fillContent because
     * fillContent reads it, and sets the callback last. Texts are copied into views only by that
     * single fillContent call, so changing the builder afterwards does not update a dialog already
     * created.
     */
    public static final class DialogBuilder {
        private String title;

        private String content;


        private String negativeText;

        private String positiveText;

        private NoOpListener callback;


        public DialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogListener getCallback() {
            return callback;
        }

        public String getPositiveText() {
            return positiveText;
        }

        public SnsDialog createAboutDialog(Context context) {
            AboutDialog dialog = new AboutDialog(context);
            dialog.setBuilder(this);
            dialog.fillContent();
            dialog.setListener(getCallback());
            return dialog;
        }

        public SnsDialog createDoubleCheckDialog(Context context) {
            DoubleCheckDialog dialog = new DoubleCheckDialog(context);
            dialog.setBuilder(this);
            dialog.fillContent();
            dialog.setListener(getCallback());
            return dialog;
        }

        public SnsDialog createHintDialog(Context context) {
            HintDialog dialog = new HintDialog(context);
            dialog.setBuilder(this);
            dialog.fillContent();
            dialog.setListener(getCallback());
            return dialog;
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public String getNegativeText() {
            return negativeText;
        }

        public DialogBuilder setCallback(NoOpListener callback) {
            this.callback = callback;
            return this;
        }

        public SnsDialog createDetailDialog(Context context) {
            DetailDialog dialog = new DetailDialog(context);
            dialog.setBuilder(this);
            dialog.fillContent();
            dialog.setListener(getCallback());
            return dialog;
        }

        public SnsDialog createProtoDialog(Context context) {
            ProtoDialog dialog = new ProtoDialog(context);
            dialog.setBuilder(this);
            dialog.fillContent();
            dialog.setListener(getCallback());
            return dialog;
        }
    }

    /**
     * Reads a cached policy document from the app's files/proto directory on a worker thread. If the
     * file exists and its text is not empty, the task posts a ProtoTextUpdater to the activity's UI
     * thread to display it. If the file is absent, it writes false under group "imp", keyed by the
     * file name, through PrefsUtil.
     */
    public static class ProtoLoadTask implements Runnable {
        public final Activity activity;
        public final String fileName;

        public ProtoLoadTask(Activity activity, String fileName) {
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
                        this.activity.runOnUiThread(new ProtoTextUpdater(this, protoText));
                    }
                } else {
                    PrefsUtil.putBoolean(activity, "imp", fileName, false);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread with the text the load task read and shows it through showPolicyDialog,
         * reusing the task's activity and file name to pick the title. Its listener is null, so confirming
         * only dismisses.
         */
        public static class ProtoTextUpdater implements Runnable {

            public final ProtoLoadTask loadTask;
            public final String content;

            public ProtoTextUpdater(ProtoLoadTask loadTask, String content) {
                this.loadTask = loadTask;
                this.content = content;
            }

            @Override
            public void run() {
                SnsDialog.showPolicyDialog(loadTask.activity, loadTask.fileName, content, null);
            }
        }
    }
}
