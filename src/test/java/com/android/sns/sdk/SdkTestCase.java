package com.android.sns.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.sns.server.SnsServer;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the start does: the server replacement, SnsApplication from the manifest, the
 * game activity stand-in that initialises the SDK. What the stand-ins print is kept in {@link #out}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream console;

    @BeforeClass
    public static void startServer() throws Exception {
        SnsServer.start();
    }

    @Before
    public void captureOutput() throws Exception {
        UnityPlayer.MESSAGES.clear();
        SnsServer.RECEIVED.clear();
        console = System.out;
        final PrintStream copy = new PrintStream(out, true, "UTF-8");
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                copy.write(b);
            }
        }, true, "UTF-8"));
    }

    @After
    public void restoreOutput() {
        System.setOut(console);
    }

    /** Opens the game activity, which initialises the SDK, and waits for the config. */
    protected Activity startGame() {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        settle(3000);
        return game;
    }

    /** Runs the main looper and the clock for the given time while the worker threads go on. */
    protected void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The game's message, sent as the game sends it, then the SDK's work on it. */
    protected void send(String id, String p1, String p2) {
        GameMessageDispatcher.getInstance().dispatchMessage(id, p1, p2);
        settle(1500);
    }

    protected String printed() {
        try {
            return out.toString("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The messages the SDK sent to the game, as "method(message)". */
    protected List<String> unity() {
        List<String> list = new ArrayList<String>();
        synchronized (UnityPlayer.MESSAGES) {
            for (UnityPlayer.Message m : UnityPlayer.MESSAGES) {
                list.add(m.method + "(" + m.message + ")");
            }
        }
        return list;
    }

    /** The intents the app started since the last call. */
    protected List<Intent> startedIntents() {
        List<Intent> list = new ArrayList<Intent>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            list.add(i);
        }
        return list;
    }
}
