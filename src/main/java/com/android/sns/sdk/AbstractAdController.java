/*
 * Base for controllers that decide whether an ad for a placement may be shown and then trigger it,
 * either once or on a repeating Timer. init must run first: it takes the listener from
 * createListener and asks subclasses for the enabled flag, interval, show limit and chance
 * percent. showFor gates each attempt on the limit, a pending cooldown and a chance roll, then
 * asks the listener to execute with a callback that raises a show count stored through
 * PrefsUtil. The count is grouped under the placement id and keyed by the location id.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.ab.entry.APCEntry;
import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.StrategyEntry;
import com.android.sns.sdk.ab.limit.Frequency;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractAdController {

    public final String tag = this.getClass().getSimpleName();
    /**
     * Maximum number of shows per location; a show is allowed only while the stored count is below
     * it, so the default 0 blocks every show until init sets a value.
     */
    private int limit = 0;
    /**
     * Holds the last count read by loadCount or written by saveRecord; saveRecord increments
     * whatever value the latest loadCount left here.
     */
    private int count = 0;

    private String placementId;//广告位

    private boolean enabled;

    /**
     * True while the cooldown posted by scheduleNext runs; canShow refuses any show while it is
     * set.
     */
    private boolean pending;

    /**
     * Percentage passed to Frequency.getChance; it stays 100 unless a subclass overrides
     * getChancePercent.
     */
    private int chancePercent = 100;//概率

    /**
     * Timer period and cooldown length in seconds; zero or less means shows happen at once, with
     * no timer and no cooldown.
     */
    private int intervalSeconds;

    private TimerTask timerTask;

    private ActionHandler listener;

    /**
     * Set while a repeating timer task is active; scheduleNext then skips its cooldown, because
     * the timer already spaces the attempts.
     */
    private boolean scheduled = false;

    private boolean ready = false;

    public boolean isReady() {
        return ready;
    }

    /**
     * Created in the constructor; stopTimer cancels only the current task, not this Timer, so a
     * later startTimer can schedule on it again.
     */
    private Timer timer;

    /**
     * Callback passed to executeWithResult; the id it receives picks the preference key that
     * saveRecord writes.
     */
    private ActionHandler.ResultListener recordListener = new ActionHandler.ResultListener() {
        @Override
        public void onResult(String id) {
            saveRecord(id);
        }
    };

    public AbstractAdController() {
        timer = new Timer();
    }

    /**
     * Must run before any show call, because the listener and every gating value come from here;
     * the listener is replaced by createListener on each call, overriding an earlier setListener.
     */
    public void init(ConfigEntry configEntry, AdvertEntry advertEntry, StrategyEntry strategyEntry, APCEntry apcEntry, String placementId) {

        this.placementId = placementId;
        this.listener = createListener();
        this.enabled = checkEnabled(configEntry, advertEntry, strategyEntry, apcEntry);
        this.intervalSeconds = getInterval(configEntry, advertEntry, strategyEntry, apcEntry);
        this.limit = getLimit(configEntry, advertEntry, strategyEntry, apcEntry);
        this.chancePercent = getChancePercent(configEntry, advertEntry, strategyEntry, apcEntry);
        ready = true;
        onInitialized();
    }

    public abstract void onInitialized();

    public void setListener(ActionHandler listener) {
        this.listener = listener;
    }

    public abstract boolean checkEnabled(ConfigEntry configEntry, AdvertEntry advertEntry, StrategyEntry strategyEntry, APCEntry apcEntry);

    public int getChancePercent(ConfigEntry configEntry, AdvertEntry advertEntry, StrategyEntry strategyEntry, APCEntry apcEntry) {
        return 100;
    }

    public abstract int getInterval(ConfigEntry configEntry, AdvertEntry advertEntry, StrategyEntry strategyEntry, APCEntry apcEntry);

    public abstract int getLimit(ConfigEntry configEntry, AdvertEntry advertEntry, StrategyEntry strategyEntry, APCEntry apcEntry);

    public abstract ActionHandler createListener();

    /**
     * With a positive interval, showCurrent runs after delay ms and then repeats, e.g. 30 seconds
     * gives a 30000 ms period; otherwise it runs once, right away on the calling thread, and delay
     * is ignored.
     */
    public void startTimer(long delay) {
        if (intervalSeconds > 0) {
            scheduled = true;
            // The task runs on the Timer's background thread, so the gating checks and listener
            // calls happen off the caller's thread.
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    showCurrent();
                }
            };
            timer.schedule(timerTask, delay, this.intervalSeconds * 1000);
        } else {
            showCurrent();
        }
    }

    /**
     * Works like startTimer, but every run targets the given placementId for the limit check and
     * count key; the counts stay grouped under this controller's placementId.
     */
    public void startTimerFor(long delay, final String placementId) {
        if (intervalSeconds > 0) {
            scheduled = true;
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    showFor(placementId);
                }
            };
            timer.schedule(timerTask, delay, this.intervalSeconds * 1000);
        } else {
            showFor(placementId);
        }
    }

    public void showCurrent() {
        showFor(placementId);
    }

    /**
     * Clearing scheduled lets later showFor calls use the scheduleNext cooldown again.
     */
    public void stopTimer() {
        this.scheduled = false;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Example: with limit 3 and a stored count of 3, isEnabled is false and listener.execute()
     * runs. With a count of 2, the show still needs no pending cooldown and a winning chance roll,
     * and if either fails nothing is called.
     */
    public void showFor(String locationId) {
        if (isEnabled(locationId)) {
            if (canShow(locationId)) {
                // The cooldown is posted before executing, so a second call made during the ad is
                // refused by canShow through pending.
                scheduleNext();
                listener.executeWithResult(recordListener);
            }
        } else {
            listener.execute();
        }
    }

    /**
     * Increments the in-memory count and stores it under id, or under placementId when StringUtil
     * does not judge id a non-empty string.
     */
    private void saveRecord(String id) {
        count++;

        if (StringUtil.isNotEmptyString(id)) {
            PrefsUtil.setInt(SnsApplication.getInstance().getAppContext(), placementId, id, count);
        } else {

            PrefsUtil.setInt(SnsApplication.getInstance().getAppContext(), placementId, placementId, count);
        }
    }

    /**
     * Reads the stored count for id, defaulting to 0, and also overwrites the count field.
     */
    public int loadCount(String id) {
        count = PrefsUtil.readInt(SnsApplication.getInstance().getAppContext(), placementId, id, 0);

        String limitLog = "上限 " + limit + "  " + count + "  " + placementId + "  " + id;

        return count;
    }

    public boolean canShow(String id) {
        return enabled && !pending && isWithinLimit(id) && Frequency.getChance(chancePercent);
    }

    public boolean isEnabled(String id) {
        return enabled && isWithinLimit(id);
    }

    /**
     * True only while the stored count is strictly below limit; e.g. limit 2 allows counts 0 and
     * 1.
     */
    public boolean isWithinLimit(String id) {
        String limitLog = "上限 " + limit + "  " + loadCount(id);
        return limit > loadCount(id);
    }

    /**
     * Acts only when no timer is running: it sets pending and posts delayedTask through
     * SDKTaskManager, keyed by this object's hashCode, to clear pending after intervalSeconds.
     */
    private void scheduleNext() {
        if (!scheduled && intervalSeconds > 0) {
            pending = true;
            SDKTaskManager.getInstance().postMessage(hashCode(), delayedTask, intervalSeconds * 1000);
        }
    }

    /**
     * Clears pending when the cooldown message is delivered, which allows shows again.
     */
    private VoidCallback delayedTask = new VoidCallback() {
        @Override
        public void onComplete() {
            pending = false;
        }
    };
}
