package com.selvirel.video.qkdbase.manager;

import android.util.SparseArray;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.model.CleanSuccessTasksResponse;
import com.selvirel.sdk.user.model.CleanToolCoin;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.SpUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The clean tools' coin tasks, when each tool last ran and what it did, and the coin badges of
 * the tools. A tool that ran less than TOOL_INTERVAL ago shows its "already optimal" result.
 */
public class CleanTaskManager {

    private static final CleanTaskManager INSTANCE = new CleanTaskManager();

    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes.
     */
    static final long TOOL_INTERVAL = 10 * 60 * 1000L;
    /** The UserEvent type of the tool coins; ext is the entrance asked for. */
    public static final int TYPE_TOOL_COINS = 129;

    private CleanSuccessTasksResponse tasks;
    /** Each tool's last result: an Integer, or for speed-up {apps, percent}. */
    private final SparseArray<Object> results = new SparseArray<>();

    public static CleanTaskManager getInstance() {
        return INSTANCE;
    }

    /** Loads the clean tasks again. */
    public void refresh() {
        QkdApi.create(UserService.class).cleanIndex().enqueue(new Callback<CleanSuccessTasksResponse>() {
            @Override
            public void onResponse(Call<CleanSuccessTasksResponse> call, Response<CleanSuccessTasksResponse> response) {
                // A failed or unsuccessful answer keeps the last tasks; network failures are
                // dropped.
                if (response.body() != null && response.body().success()) {
                    tasks = response.body();
                }
            }

            @Override
            public void onFailure(Call<CleanSuccessTasksResponse> call, Throwable t) {
            }
        });
    }

    /** The tool has run: it is not due again for TOOL_INTERVAL; result is what it did. */
    public void onTaskComplete(int tool, Object result) {
        // The time is kept in SpUtil but the result only in memory. After a restart a tool can
        // still be inside its interval while its result reads 0.
        SpUtil.putLong("key_clean_tool_time_" + tool, System.currentTimeMillis());
        results.put(tool, result);
    }

    /** The tool has run (CPU cool: the degrees it took off are its result). */
    public void saveCleanTimestamp(int tool, CleanCacheManger.CleanTimestamp timestamp) {
        onTaskComplete(tool, timestamp.getTemperatureDrop());
    }

    private boolean isDue(int tool) {
        // A tool never run reads time 0, so it is due. A tool run at t is due again from t +
        // 600000 ms; if the clock moves back, it waits until that time comes again.
        return System.currentTimeMillis() - SpUtil.getLong("key_clean_tool_time_" + tool, 0) >= TOOL_INTERVAL;
    }

    public boolean isJunkScanNeeded() {
        return isDue(1);
    }

    public boolean canSpeedUp() {
        return isDue(2);
    }

    public boolean canCoolCpu() {
        return isDue(4);
    }

    public boolean canCleanVideo() {
        return isDue(6);
    }

    public boolean canClearMessageBox() {
        return isDue(8);
    }

    public boolean canSavePower() {
        return isDue(9);
    }

    private int resultOf(int tool, int index) {
        Object result = results.get(tool);
        // An int[] too short for the index gives 0. A plain Integer answers only index 0, so the
        // percent of a speed-up saved as an Integer is 0.
        if (result instanceof int[] && ((int[]) result).length > index) {
            return ((int[]) result)[index];
        }
        return result instanceof Integer && index == 0 ? (Integer) result : 0;
    }

    public int getSpeedUpAppCount() {
        return resultOf(2, 0);
    }

    public int getSpeedUpPercent() {
        return resultOf(2, 1);
    }

    public int getCoolDownDegree() {
        return resultOf(4, 0);
    }

    public int getSavePowerMinutes() {
        return resultOf(9, 0);
    }

    public static CleanToolCoin findToolCoin(List<CleanToolCoin> coins, int toolId) {
        if (coins != null) {
            for (CleanToolCoin coin : coins) {
                // The first coin with the id wins; a null list or no match gives null.
                if (coin.getToolId() == toolId) {
                    return coin;
                }
            }
        }
        return null;
    }

    /** The tool's coin badge at this entrance shows until the tool is opened from there today. */
    public static boolean isToolCoinEnabled(int entrance, int toolId) {
        // Compares the stored day with today, so a click on an earlier day shows the badge again.
        // A tool never clicked reads 0.
        return SpUtil.getInt(clickKey(entrance, toolId), 0) != DateAndTimeUtils.getCurrentDate();
    }

    public static void onToolClicked(int entrance, int toolId) {
        SpUtil.putInt(clickKey(entrance, toolId), DateAndTimeUtils.getCurrentDate());
    }

    /**
     * Kept per entrance and tool, so a click at one entrance leaves the badge at the others.
     */
    private static String clickKey(int entrance, int toolId) {
        return "key_clean_tool_clicked_" + entrance + "_" + toolId;
    }

    /** Asks for the coins of the tools; the answer comes as a UserEvent of TYPE_TOOL_COINS. */
    public static void requestToolCoins(int entrance) {
        // The entrance comes back as the event's ext.
        QkdApi.enqueue(QkdApi.create(UserService.class).cleanToolCoins(entrance), TYPE_TOOL_COINS, entrance);
    }
}
