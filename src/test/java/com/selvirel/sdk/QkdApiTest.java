/*
 * Checks QkdApi's coin task calls against the local BackendServer. Each call reports back as a
 * UserEvent on the default EventBus, not as a return value. The class subscribes itself and
 * collects events, and await takes out the first event of a type so that a later wait gets a newer
 * one. One test walks a task from listed to finished to paid and back to the list. The other
 * checks that refusals arrive with success false and the backend's code or message.
 */
package com.selvirel.sdk;

import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Await;
import backend.BackendServer;
import backend.CoreBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QkdApiTest {

    /**
     * Filled by the subscriber and drained by await. setUp registers before any call, so no event
     * is missed.
     */
    private final List<UserEvent> events = new ArrayList<>();

    @Subscribe
    public void onUserEvent(UserEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        BackendServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Waits until an event of this type exists, then removes it so that each event is consumed
     * only once.
     */
    private UserEvent await(int type) {
        Await.until(() -> events.stream().anyMatch(e -> e.type == type));
        UserEvent event = events.stream().filter(e -> e.type == type).findFirst().orElse(null);
        assertNotNull("no event " + type, event);
        events.remove(event);
        return event;
    }

    @Test
    public void taskIsListedFinishedAndPaidThroughEvents() {
        CoreBackend.signIn("13800000001");
        QkdApi.getInstance().getCoinTasks(true, true);
        UserEvent list = await(81);
        assertTrue(list.success);
        // The first daily task is used throughout and must start in its normal, not yet done
        // state.
        CoinTask signTask = ((CoinTasksResponse) list.data).getData().getDailyTasks().get(0);
        assertEquals("6002", signTask.getTaskId());
        assertTrue(signTask.isNormal());

        QkdApi.getInstance().finishCoinTask("6002");
        UserEvent finished = await(84);
        assertTrue(finished.success);
        // A finish event carries the task id in ext.
        assertEquals("6002", finished.ext);

        QkdApi.getInstance().getCoinTaskCoin("6002");
        UserEvent paid = await(85);
        assertTrue(paid.success);
        assertEquals(50, ((CoinAddResponse) paid.data).getData().getCoinAdd());

        // The app's coin task manager also lists tasks on sign-in: wait for the list after the pay.
        QkdApi.getInstance().getCoinTasks(true, true);
        // Filtering on a balance of 50 picks out the list fetched after the pay, ahead of any
        // earlier lists still held in events.
        Await.until(() -> events.stream().anyMatch(e -> e.type == 81
                && ((CoinTasksResponse) e.data).getData().getMyCoin().getCoins() == 50));
        CoinTasksResponse after = (CoinTasksResponse) events.stream().filter(e -> e.type == 81
                && ((CoinTasksResponse) e.data).getData().getMyCoin().getCoins() == 50).findFirst().get().data;
        assertEquals(50, after.getData().getMyCoin().getCoins());
        assertTrue(after.getData().getDailyTasks().get(0).isDone());
    }

    @Test
    public void refusedCallsArriveAsFailures() {
        // Signed out: the backend refuses with its not-logged-in code.
        QkdApi.getInstance().getExtraCoin();
        UserEvent signedOut = await(110);
        assertFalse(signedOut.success);
        assertEquals(CoreBackend.NOT_LOGGED_IN, signedOut.code);

        CoreBackend.signIn("13800000002");
        QkdApi.getInstance().getCoinTaskCoin("6002");
        UserEvent unfinished = await(85);
        assertFalse(unfinished.success);
        assertEquals("任务未完成", unfinished.msg);

        QkdApi.getInstance().finishCoinTask("123456");
        UserEvent unknown = await(84);
        assertFalse(unknown.success);
        assertEquals(CoreBackend.UNKNOWN_TASK, unknown.code);
    }
}
