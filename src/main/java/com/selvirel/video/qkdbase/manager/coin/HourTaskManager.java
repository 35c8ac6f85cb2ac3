package com.selvirel.video.qkdbase.manager.coin;

import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.video.qkdbase.manager.bubble.HourCoinBubbleCountdown;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabItem;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;

import java.util.List;

/**
 * The online-time (hour) task: counts down to its coins, then shows its pop on the task tab
 * until the task is finished.
 */
public class HourTaskManager implements HourCoinBubbleCountdown.CountDownListener {

    private final HourCoinBubbleCountdown countdown = new HourCoinBubbleCountdown();
    private final long startDelay;
    private boolean showingPop;
    private boolean finished;

    /** startDelay: seconds before a countdown starts; style: the pop's style (0 the default). */
    public HourTaskManager(int startDelay, int style) {
        // Seconds to milliseconds, as a long: 5 gives 5 000.
        this.startDelay = startDelay * 1000L;
        // The manager listens to its own countdown for its whole life.
        countdown.addListener(this);
    }

    public static boolean hasHourTask(CoinTasksModel model) {
        return getHourTask(model) != null;
    }

    /** The first hour task of the model, or null. */
    public static HourTask getHourTask(CoinTasksModel model) {
        List<HourTask> tasks = model == null ? null : model.getHourTasks();
        // Only the first hour task counts; a null or empty list gives null.
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }

    public void start(long millis, long interval) {
        finished = false;
        // A new round clears the pop of the last one.
        setPop(false);
        // The start delay is added to the countdown: a delay of 5 s and 60 000 ms shows the pop
        // after 65 000 ms.
        countdown.start(startDelay + millis, interval);
    }

    /** The task is done: no countdown and no pop. */
    public void finish() {
        finished = true;
        // Cancelled before the pop is hidden, so a pending end cannot bring it back.
        countdown.cancel();
        setPop(false);
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isShowingPop() {
        return showingPop;
    }

    private void setPop(boolean show) {
        boolean was = showingPop;
        showingPop = show;
        BottomTabItem item = BottomTabManager.getInstance().getTaskItem();
        // "" is written only when this manager's pop was showing, so a badge someone else set,
        // such as the guide's, is left alone.
        if (item != null && (show || was)) {
            item.setPop(show ? "领金币" : "");
        }
    }

    @Override
    public void onTick(long timeMillis) {
    }

    @Override
    public void onFinish() {
        setPop(true);
    }
}
