/*
 * Tests GameMessageDispatcher and MessageTranslator. The translator turns a message id and two
 * payload strings into a typed GameMessage; receivers registered with addListener get it through
 * handle when their isValid accepts it; and dispatchForResult and dispatchForArray answer at once.
 * The tests also check which entries the dispatcher's send methods add to UnityPlayer.MESSAGES,
 * the 800/801 start-up exchange and the reports it sends to SnsServer, and that a new
 * TimerScheduler schedule stops the earlier timer.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;
import com.android.sns.server.SnsServer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends SdkTestCase {

    /** A receiver that records what reaches its handle; it accepts only the 27x ids. */
    static class Recorder implements AdDataSource {
        /**
         * A synchronized list, so appends in handle and reads by the test take the same lock.
         */
        final List<GameMessage> handled = Collections.synchronizedList(new ArrayList<GameMessage>());
        /**
         * When true, handle cancels its own delivery before it records the payload.
         */
        final boolean cancelOwn;
        /**
         * Volatile, so the test thread sees the delivery most recently written by handle.
         */
        volatile MessageDelivery last;

        Recorder(boolean cancelOwn) {
            this.cancelOwn = cancelOwn;
        }

        public void handle(MessageDelivery d) {
            last = d;
            if (cancelOwn) {
                d.cancel();
            }
            // Recorded even after cancel, so the test can check that a receiver that cancelled
            // still got the message.
            handled.add(d.getPayload());
        }

        public String[] getArrayResult(GameMessage p) {
            // Both answers are empty, so these receivers never supply a result to the dispatcher.
            return null;
        }

        public String getResult(GameMessage p) {
            return "";
        }

        public boolean isValid(GameMessage p) {
            // Accepts any id that starts with "27", such as 275 or 2700, and refuses 999.
            return p.getMessageId().startsWith("27");
        }
    }

    /**
     * Static instances, so the same two receivers are registered by every run of the test; their
     * lists are cleared after registration.
     */
    static final Recorder FIRST = new Recorder(true);
    static final Recorder SECOND = new Recorder(false);

    @Test
    public void gameMessageIsTranslatedAndDeliveredToEachReceiver() {
        GameMessageDispatcher.getInstance().addListener(FIRST);
        GameMessageDispatcher.getInstance().addListener(SECOND);
        FIRST.handled.clear();
        SECOND.handled.clear();
        // The second payload is the word "strNull"; the assertions below show it arrives in
        // GameMSG2 as "".
        send("275", "a", "strNull");
        send("999", "x", "y"); // rejected by isValid: never handled
        // Each receiver got only 275, because isValid refused 999.
        assertEquals(1, FIRST.handled.size());
        assertEquals(1, SECOND.handled.size());
        GameMessage p = SECOND.handled.get(0);
        assertTrue(p instanceof MessageTranslator.VideoAdvertMsg);
        assertEquals(275, p.getNumericId());
        assertEquals("a", p.getExtras().getString("GameMSG1"));
        assertEquals("", p.getExtras().getString("GameMSG2"));
        // the first receiver cancelled its own delivery; the shared message and the other run on
        assertFalse(FIRST.last.isScheduled());
        assertTrue(SECOND.last.isScheduled());
        assertFalse(p.isCancelled());
    }

    @Test
    public void answersAtOnceFromTheFirstReceiverElseDefault() throws Exception {
        // The game is started so that the configuration behind these answers is loaded.
        startGame();
        GameMessageDispatcher d = GameMessageDispatcher.getInstance();
        // 701 answers "1,0,0"; an unknown id and 350 get the default "0,0,0".
        assertEquals("1,0,0", d.dispatchForResult("701", "", ""));
        assertEquals("0,0,0", d.dispatchForResult("999", "", ""));
        // 350: a special game-set code with no entry
        assertEquals("0,0,0", d.dispatchForResult("350", "", ""));
        // 804 answers with a JSON object carrying APPID and CPID.
        JSONObject company = new JSONObject(d.dispatchForResult("804", "strNull", ""));
        assertEquals("10001", company.getString("APPID"));
        assertEquals("9600", company.getString("CPID"));

        // The \A delimiter matches only at the start of input, so next() returns the whole file.
        String logo = new Scanner(new java.io.File("src/main/res/raw/logo64.txt"), "UTF-8")
                .useDelimiter("\\A").next().trim();
        // 805 answers with the logo split into chunks; joined, they equal the file's text.
        String[] chunks = d.dispatchForArray("805", "", "");
        assertTrue(chunks.length >= 1);
        assertEquals(logo, String.join("", chunks).trim());
        // Ids without an array answer give an empty array, not null.
        assertArrayEquals(new String[0], d.dispatchForArray("804", "", ""));
        assertArrayEquals(new String[0], d.dispatchForArray("999", "", ""));
    }

    @Test
    public void idsAndPayloadKindsFollowTheRules() {
        assertEquals(DefiniteMsg.SDK_INIT, MessageTranslator.toDefiniteMsg("800"));
        // toDefiniteMsg trims surrounding spaces; isDefiniteMsg is false for a range id such as
        // 270, for non-numeric text and for null.
        assertEquals(DefiniteMsg.SDK_INIT_SUCCESS, MessageTranslator.toDefiniteMsg(" 801 "));
        assertEquals("2001", DefiniteMsg.STRATEGY_DEEPLINK_QUICK_APP.getMessageID());
        assertEquals("500", DefiniteMsg.CHANNEL_LOGIN.getMessageID());
        assertTrue(MessageTranslator.isDefiniteMsg("1008"));
        assertFalse(MessageTranslator.isDefiniteMsg("270"));
        assertFalse(MessageTranslator.isDefiniteMsg("abc"));
        assertFalse(MessageTranslator.isDefiniteMsg(null));

        // The end points of each range: 270–299 video, 200–269 preset, 10–14 built-in. The fixed
        // range 104–126 lies inside the frame range (101, 150 and 199 are frame messages) and
        // takes precedence over it. Ids outside every range, 800 included, stay plain GameMessage.
        assertKind(MessageTranslator.VideoAdvertMsg.class, "270", "299");
        assertKind(MessageTranslator.PresetAdvertMsg.class, "200", "269");
        assertKind(MessageTranslator.FixedAdvertMsg.class, "104", "126");
        assertKind(MessageTranslator.BuiltInAdvertMsg.class, "10", "14");
        assertKind(MessageTranslator.FrameMessage.class, "101", "150", "199");
        assertKind(GameMessage.class, "9", "15", "100", "300", "800", "abc");
        // Non-numeric ids get numeric id -1, and null payloads are accepted.
        assertEquals(-1, MessageTranslator.translate("abc", null, null).getNumericId());
    }

    private static void assertKind(Class<?> kind, String... ids) {
        for (String id : ids) {
            // The id is the failure message, so a failing case names itself.
            assertEquals(id, kind, MessageTranslator.translate(id, "p", "r").getClass());
        }
    }

    @Test
    public void sendMethodsReachTheUnityPlayer() {
        GameMessageDispatcher d = GameMessageDispatcher.getInstance();
        // Each call adds one "method(argument)" entry, in call order. sendRawMessage and
        // sendMessageId both use OnCompanyInfo, and sendMessage joins its three parts with
        // underscores: 104, 202, 1 becomes OnSdkMessageNew(104_202_1).
        d.sendRawMessage("801");
        d.sendMessageId("104_202_1");
        d.sendMessageOnly("hello");
        d.sendMessage("104", "202", "1");
        d.sendMessageWithExtra("OnCustom", "x");
        d.postMessage("Other", "OnPost", "y");
        assertEquals(java.util.Arrays.asList("OnCompanyInfo(801)", "OnCompanyInfo(104_202_1)",
                "OnSdkMessage(hello)", "OnSdkMessageNew(104_202_1)", "OnCustom(x)", "OnPost(y)"), unity());
        // The default target object is SnsSdkReceiver; postMessage names its own.
        assertEquals("SnsSdkReceiver", com.unity3d.player.UnityPlayer.MESSAGES.get(0).gameObject);
        assertEquals("Other", com.unity3d.player.UnityPlayer.MESSAGES.get(5).gameObject);
    }

    @Test
    public void sdkInitAnswersTheCompanyThen801AndGameLogIsReported() {
        startGame();
        // Cleared so the checks see only the calls this test causes.
        UnityPlayer_clear();
        // 800 with an empty payload leaves the new-game flag false; 800 with "new" sets it to
        // true.
        GlobalEntryHolder.getInstance().setIsNewGame(false);
        GameMessageDispatcher.getInstance().dispatchMessage("800", "", "");
        settle(500);
        // After 500 ms the company name has been answered but 801 has not; by 2000 ms 801 has
        // reached Unity and callback801 has been reported.
        assertTrue(unity().toString(), unity().contains("OnSdkMessage(SNS Games Co.)"));
        assertFalse(unity().contains("OnCompanyInfo(801)"));
        assertFalse(GlobalEntryHolder.getInstance().isNewGame());
        settle(1500);
        assertTrue(unity().toString(), unity().contains("OnCompanyInfo(801)"));
        assertTrue(reported("callback801"));

        send("800", "new", "");
        assertTrue(GlobalEntryHolder.getInstance().isNewGame());

        // 802 reports its payload text as a game log.
        send("802", "level 3 passed", "");
        settle(500);
        assertTrue(SnsServer.RECEIVED.toString(), reported("gamelog") && reported("level 3 passed"));
    }

    private static void UnityPlayer_clear() {
        com.unity3d.player.UnityPlayer.MESSAGES.clear();
    }

    private static boolean reported(String text) {
        // An entry counts only if it contains both "report" and the text; the lock matches the one
        // used by reports() in LoginTest.
        synchronized (SnsServer.RECEIVED) {
            for (String r : SnsServer.RECEIVED) {
                if (r.contains("report") && r.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aNewScheduleStopsTheTimerBeforeIt() throws Exception {
        final AtomicInteger first = new AtomicInteger();
        final AtomicInteger second = new AtomicInteger();
        // Both schedules start at once with a 10 ms period; the second must stop the first, so the
        // first's count stays unchanged from 100 ms to 300 ms.
        TimerScheduler.getInstance().schedule(count -> first.incrementAndGet(), 0, 10);
        TimerScheduler.getInstance().schedule(count -> second.incrementAndGet(), 0, 10);
        Thread.sleep(100);
        int ticks = first.get();
        Thread.sleep(200);
        // Stops the second timer so it does not run on into later tests.
        TimerScheduler.getInstance().cancel();
        assertEquals(ticks, first.get());
        assertTrue(second.get() > 0);
    }
}
