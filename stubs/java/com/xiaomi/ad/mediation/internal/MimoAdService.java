/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): the plain ad service behind
 * the stand-in classes. It keeps whether MiMoNewSdk.init has run, knows the ad position ids listed
 * in mi_positions.txt (class path resource "/mi_positions.txt", else the file
 * stubs/data/mi_positions.txt), delivers answers on the main thread as the SDK does, and keeps the
 * ad last put on screen so a host can act on it as a user would (click, close, watch the video).
 */
package com.xiaomi.ad.mediation.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class MimoAdService {

    /** Class path resource holding the known position ids, one a line; "#" starts a comment line. */
    public static final String POSITIONS_RESOURCE = "/mi_positions.txt";
    /** File read when the resource is not on the class path. */
    public static final String POSITIONS_FILE = "stubs/data/mi_positions.txt";

    /** Error code for a load made before MiMoNewSdk.init. */
    public static final int ERROR_NOT_INITIALIZED = -200;
    /** Error code for a load whose position id is unknown; the external code is the id mismatch. */
    public static final int ERROR_POSITION = -300;
    public static final String EXTERNAL_ID_NOT_MATCH = "40019";
    /** Render failure code when an ad is shown after it was destroyed. */
    public static final int ERROR_RENDER_DESTROYED = -400;

    private static volatile boolean initialized = false;
    private static volatile ShownAd lastShownAd;
    private static Handler mainHandler;

    private MimoAdService() {
    }

    public static void log(String text) {
        System.out.println("[mimo] " + text);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    /**
     * Runs the answer on the main thread, after the call that asked for it has returned.
     */
    public static synchronized void post(Runnable answer) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(answer);
    }

    /**
     * The ad that was shown last and is still on screen (not closed or destroyed), or null.
     */
    public static ShownAd getLastShownAd() {
        return lastShownAd;
    }

    public static void setShown(ShownAd ad) {
        lastShownAd = ad;
    }

    /** Forgets the ad if it is the one on screen. */
    public static void setGone(ShownAd ad) {
        if (lastShownAd == ad) {
            lastShownAd = null;
        }
    }

    /**
     * Checks a load request: null when an ad can be served for the position id, otherwise the
     * error that the load answers with.
     */
    public static MMAdError checkLoad(String positionId) {
        if (!initialized) {
            return new MMAdError(ERROR_NOT_INITIALIZED, "MiMoNewSdk is not initialised", "");
        }
        if (positionId == null || !readPositions().contains(positionId.trim())) {
            return new MMAdError(ERROR_POSITION, "unknown position id " + positionId, EXTERNAL_ID_NOT_MATCH);
        }
        return null;
    }

    /**
     * Reads the known position ids anew on each call, so edits to the list apply at once.
     */
    public static List<String> readPositions() {
        List<String> ids = new ArrayList<String>();
        InputStream in = null;
        try {
            in = MimoAdService.class.getResourceAsStream(POSITIONS_RESOURCE);
            if (in == null) {
                File file = new File(POSITIONS_FILE);
                if (!file.isFile()) {
                    log("no position list: neither " + POSITIONS_RESOURCE + " on the class path nor " + file.getAbsolutePath());
                    return ids;
                }
                in = new FileInputStream(file);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    ids.add(line);
                }
            }
        } catch (IOException e) {
            log("cannot read the position list: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return ids;
    }

    /**
     * Puts a plain view standing for the ad into the parent, sized in dp (0 = fill the parent),
     * showing and describing the ad's name; returns the view.
     */
    public static View addAdView(ViewGroup parent, String description, int widthDp, int heightDp) {
        TextView view = new TextView(parent.getContext());
        view.setContentDescription(description);
        view.setText(description);
        float density = parent.getContext().getResources().getDisplayMetrics().density;
        int width = widthDp > 0 ? (int) (widthDp * density + 0.5f) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = heightDp > 0 ? (int) (heightDp * density + 0.5f) : ViewGroup.LayoutParams.MATCH_PARENT;
        parent.addView(view, new ViewGroup.LayoutParams(width, height));
        log("view \"" + description + "\" added to " + parent.getClass().getSimpleName());
        return view;
    }

    /**
     * Puts a plain full-screen view standing for the ad over the activity's content; returns the
     * view, or null when the activity has no content view.
     */
    public static View addFullScreenView(Activity activity, String description) {
        if (activity == null) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return null;
        }
        return addAdView((ViewGroup) content, description, 0, 0);
    }

    /** Takes the ad's view off the screen, if it is there. */
    public static void removeAdView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
            log("view \"" + view.getContentDescription() + "\" removed");
        }
    }
}
