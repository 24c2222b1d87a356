/*
 * Lets a person drive the app by typing under Robolectric. A daemon thread copies standard input
 * into a queue, and the test loop takes one line at a time. It runs the line as a host command (a
 * word starting with ':') or as a game message through GameMessageDispatcher. Then it runs the
 * main looper again. settle is the shared pump: it moves the looper and the wall clock in 50 ms
 * steps, opens the activities the app started, and prints the view tree when it differs from the
 * last print. Each screen walk rebuilds the taps list, so ":tap n" refers to the numbering of the
 * latest walk.
 */
package com.android.sns.sdk.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sns.sdk.ButtonOverlay;
import com.android.sns.sdk.ClickableAdView;
import com.android.sns.sdk.CommentStarDialog;
import com.android.sns.sdk.CoverView;
import com.android.sns.sdk.GameMessageDispatcher;
import com.android.sns.server.SnsServer;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.ad.mediation.internal.MimoAdService;
import com.xiaomi.ad.mediation.internal.ShownAd;
import com.xiaomi.ad.mediation.internal.VideoAd;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the app the way a phone would. The server replacement starts, Android
 * creates SnsApplication from the manifest, the game activity stand-in opens and initialises the SDK,
 * then game messages are read from standard input, one a line (see README), and what the SDK sends
 * to the game, shows on screen and posts to the server is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHost {

    /**
     * This marker is queued at the end of input, and readLine compares it by reference. A line
     * that is typed can never be this object, so it cannot end the loop.
     */
    private static final String END = new String("");
    /**
     * The reader thread adds to this queue and the test thread polls it. A blocking queue lets
     * both threads use it without further locking.
     */
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    /**
     * The screen text printed last. settle prints only when the new walk gives different text, so
     * a screen that does not change appears once.
     */
    private String lastScreen = "";
    /** The shown views with a click listener and no id, in the order the screen print numbers them. */
    private final java.util.List<View> taps = new java.util.ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        SnsServer.start();
    }

    @Test
    public void run() throws Exception {
        // Input is read on its own thread, so a blocking read on System.in never stalls the main
        // looper. END is added after the try, so a read error ends input the same way EOF does.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                String l;
                while ((l = in.readLine()) != null) {
                    lines.add(l);
                }
            } catch (Exception ignored) {
            }
            lines.add(END);
        });
        // A daemon thread that is still blocked on System.in does not keep the JVM alive after the
        // test returns.
        reader.setDaemon(true);
        reader.start();
        // The quick game of the server data's deeplink strategy (2001) is installed, so its
        // sns:// deeplink resolves.
        ComponentName quickGame = new ComponentName("com.example.quickgame", "com.example.quickgame.MainActivity");
        IntentFilter deeplinks = new IntentFilter(Intent.ACTION_VIEW);
        deeplinks.addCategory(Intent.CATEGORY_DEFAULT);
        deeplinks.addDataScheme("sns");
        // The activity is registered with the package manager first, because Robolectric attaches
        // intent filters only to activities it already knows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(quickGame);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(quickGame, deeplinks);
        // setup() drives the game activity through create, start and resume. Creating the activity
        // is what initialises the SDK.
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class)
                .setup();
        System.out.println("[host] game activity opened; type commands (README), end with EOF");
        // This gives the SDK's first requests to the local server time to be answered before the
        // first command runs.
        settle(3000);
        String line;
        while ((line = readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("[host] > " + line);
            // An exception from one command is printed and the loop goes on. The settle that
            // follows lets the command's posted work and any started activities appear before the
            // next line is read.
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("[host] error: " + e);
            }
            settle(1500);
        }
        // Lets the work started by the last command finish before the end is announced.
        settle(3000);
        System.out.println("[host] end of input");
    }

    /** Reads one line while the main looper and the clock keep running; null at the end of input. */
    private String readLine() throws Exception {
        String line;
        // While no line is waiting, the looper keeps running in 50 ms steps. Each step can print
        // the screen, so changes that happen while waiting for input still show.
        while ((line = lines.poll()) == null) {
            settle(50);
        }
        return line == END ? null : line;
    }

    private void command(String line) throws Exception {
        // The limit of 2 keeps the spaces inside the argument: ":button {\"a\": 1}" gives the word
        // ":button" and the argument "{\"a\": 1}".
        String[] w = line.split("\\s+", 2);
        String arg = w.length > 1 ? w[1] : "";
        // This may be null when no activity is tracked. Commands that use it then throw, and run
        // prints the exception.
        Activity top = topActivity();
        switch (w[0]) {
            case ":back":
                top.onBackPressed();
                return;
            case ":click":
                click(arg);
                return;
            case ":tap":
                // The screen walk runs first so that the numbers match the views shown now. ":tap
                // 2" clicks taps.get(1). An argument that is not a number throws
                // NumberFormatException, which run prints.
                screen();
                int n = Integer.parseInt(arg.trim());
                if (n < 1 || n > taps.size()) {
                    System.out.println("[host] no view [tap " + arg + "]");
                } else {
                    taps.get(n - 1).performClick();
                }
                return;
            case ":cover":
                // An empty argument becomes an empty JSON object.
                CoverView cover = new CoverView(top, new JSONObject(arg.isEmpty() ? "{}" : arg));
                cover.handleActivity(top);
                return;
            case ":rate":
                CommentStarDialog.promptRating(top);
                return;
            case ":button":
                new ButtonOverlay(new JSONObject(arg)).renderOn(top);
                return;
            // An unknown argument, or "complete" or "skip" on an ad that is not a VideoAd, does
            // nothing and prints nothing.
            case ":ad":
                ShownAd ad = MimoAdService.getLastShownAd();
                if (ad == null) {
                    System.out.println("[host] no ad on screen");
                } else if (arg.equals("click")) {
                    ad.click();
                } else if (arg.equals("close")) {
                    ad.close();
                } else if (arg.equals("complete") && ad instanceof VideoAd) {
                    ((VideoAd) ad).completeVideo();
                } else if (arg.equals("skip") && ad instanceof VideoAd) {
                    ((VideoAd) ad).skipVideo();
                }
                return;
            case ":adview":
                new ClickableAdView(new JSONObject(arg)).renderOn(top);
                return;
        }
        // A ':' word that no case handles falls through to here and is sent as a message id. A
        // leading '?' or '#' is stripped first. "?800 a b" gives id "800", p1 "a" and p2 "b".
        // Missing parameters become "", and words after the third are dropped.
        String[] m = line.substring(line.startsWith("?") || line.startsWith("#") ? 1 : 0).split("\\s+");
        String id = m[0];
        String p1 = m.length > 1 ? m[1] : "";
        String p2 = m.length > 2 ? m[2] : "";
        if (line.startsWith("?")) {
            System.out.println("[host] result: " + GameMessageDispatcher.getInstance().dispatchForResult(id, p1, p2));
        } else if (line.startsWith("#")) {
            System.out.println("[host] array: " + Arrays.toString(GameMessageDispatcher.getInstance().dispatchForArray(id, p1, p2)));
        } else {
            GameMessageDispatcher.getInstance().dispatchMessage(id, p1, p2);
        }
    }

    private Activity topActivity() {
        return com.android.sns.sdk.base.manager.ContextManager.getInstance().getTopActivity();
    }

    /** Clicks the first shown view whose id has the given resource name, in dialogs first. */
    private void click(String name) {
        // roots lists the dialogs before the activity, so a dialog's view wins over a view with
        // the same name beneath it. Matching is by resource entry name alone, and visibility is
        // not checked.
        for (View root : roots()) {
            View v = find(root, name);
            if (v != null) {
                v.performClick();
                return;
            }
        }
        System.out.println("[host] no view " + name);
    }

    private View find(View v, String name) {
        // The search is depth first: a parent is tested before its children, and the children in
        // index order. The first match in that order is returned.
        if (v.getId() != View.NO_ID && name.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private java.util.List<View> roots() {
        java.util.List<View> roots = new java.util.ArrayList<>();
        // Robolectric lists the dialogs that were shown; isShowing keeps only those that are still
        // open.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        // The activity's decor view comes last, so dialogs are searched and printed ahead of it.
        Activity top = topActivity();
        if (top != null) {
            roots.add(top.getWindow().getDecorView());
        }
        return roots;
    }

    /** Prints each intent the app started and opens the activities of this app, as Android would. */
    private void launchStarted() {
        Intent intent;
        // Each recorded intent is taken from the queue once, so it is printed and opened once.
        // Implicit intents, which have no component, are only printed.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("[host] started " + intent);
            try {
                if (intent.getComponent() != null) {
                    // Class.forName fails for a component whose class is not on the classpath,
                    // such as an activity that was only registered with the package manager. The
                    // catch prints "cannot open" for that case.
                    Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup();
                }
            } catch (Exception e) {
                System.out.println("[host] cannot open " + intent.getComponent() + ": " + e);
            }
        }
    }

    /** Runs the main looper for the given time, then prints the screen when it changed. */
    private void settle(long ms) {
        // Each step moves the looper 50 ms in virtual time and sleeps 50 ms in real time, so the
        // worker threads and the network get real time too. settle(1500) runs 30 steps. Any ms
        // from 1 to 50 runs one step, and 0 runs none.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            launchStarted();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt returns early and skips the screen print.
                return;
            }
        }
        String screen = screen();
        if (!screen.equals(lastScreen)) {
            lastScreen = screen;
            System.out.print("[screen]\n" + screen);
        }
    }

    /** What the screen shows; numbers the views that {@code :tap} reaches. */
    private String screen() {
        // The list is cleared and refilled in print order, so the numbers restart at 1 on each
        // walk.
        taps.clear();
        StringBuilder sb = new StringBuilder();
        Activity top = topActivity();
        sb.append("activity ").append(top == null ? "-" : top.getClass().getSimpleName())
                .append(top != null && top.isFinishing() ? " (finishing)" : "").append('\n');
        for (View root : roots()) {
            tree(root, 1, sb);
        }
        // ShadowToast gives the latest toast shown, so its line stays in every print until another
        // toast replaces it.
        if (ShadowToast.getLatestToast() != null) {
            sb.append("toast ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    private void tree(View v, int depth, StringBuilder sb) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() == View.NO_ID ? "" : idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        // Views with no id, no text, no click listener and no image are not printed, but their
        // children still are. depth grows only when a view is printed, so the indent shows nesting
        // among printed views only.
        if (!id.isEmpty() || !text.isEmpty() || v.hasOnClickListeners() || v instanceof ImageView) {
            // The indent is two spaces for each level, and roots start at level 1.
            char[] pad = new char[depth * 2];
            Arrays.fill(pad, ' ');
            sb.append(pad).append(v.getClass().getSimpleName());
            if (!id.isEmpty()) {
                sb.append(" #").append(id);
            }
            if (!text.isEmpty()) {
                // Text longer than 60 characters is cut to its first 60, followed by an ellipsis.
                sb.append(" \"").append(text.length() > 60 ? text.substring(0, 60) + "…" : text).append('"');
            }
            if (v instanceof ImageView) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                sb.append(((ImageView) v).getDrawable() == null ? " (no image)" : " (image)");
                if (lp != null) {
                    // These are the raw layout values, so MATCH_PARENT prints as -1 and
                    // WRAP_CONTENT as -2.
                    sb.append(' ').append(lp.width).append('x').append(lp.height);
                }
                // This is the view's translation, not its position in the layout.
                sb.append(" at ").append(v.getTranslationX()).append(',').append(v.getTranslationY());
            }
            // Only clickable views with no id get a tap number, because views with an id are
            // reached by ":click". Reading the size after add makes the numbers start at 1.
            if (id.isEmpty() && v.hasOnClickListeners()) {
                taps.add(v);
                sb.append(" [tap ").append(taps.size()).append(']');
            }
            sb.append('\n');
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                tree(g.getChildAt(i), depth, sb);
            }
        }
    }

    private String idName(View v) {
        try {
            // getResourceEntryName throws for an id that is not a resource, such as one from
            // View.generateViewId. Such a view then counts as having no id.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
