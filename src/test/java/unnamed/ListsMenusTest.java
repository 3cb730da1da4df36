/*
 * Robolectric tests for the UI helpers that DispatchRunnable and DispatchRunnable2 select by kind.
 * They cover list auto-scroll, hover reset, back press, queue draining, drawer peeking, LiveData
 * posting, postprocess flushing, soft input, task scheduling, toolbar overflow, activity
 * recreation and process lifecycle events. Each test builds its target by hand, sets the fields
 * that kind reads, runs the runnable synchronously on the test thread and checks the state it
 * leaves.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.PopupMenu;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import io.loopstring.readme.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ListsMenusTest {
    /**
     * The Robolectric application, used as the context for every view and dialog built here.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's fake clock by the given milliseconds, running tasks due in that
     * span.
     */
    static void idleMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void autoScrollRampsScrollsAndStops() {
        DropDownList list = new DropDownList(context);
        String[] rows = new String[200];
        Arrays.fill(rows, "row");
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        // Measured and laid out at 300 by 400 so that the 200 rows overflow and the list can
        // scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 400);
        ListAutoScroller scroller = new ListAutoScroller(list);
        // A negative target velocity with the list at its top cannot scroll, so a single run must
        // end the animation.
        scroller.scroller.targetVelocity = -1f;
        scroller.animating = true;
        new DispatchRunnable(0, scroller).run();
        assertFalse("cannot scroll up from the top", scroller.animating);

        scroller.scroller.targetVelocity = 1f;
        scroller.animating = true;
        // Until needsReset is set the ramp was never started, so kind 0 refuses to compute a delta
        // and throws with this message.
        assertEquals("Cannot compute scroll delta before calling start()", assertThrows(IllegalStateException.class, new DispatchRunnable(0, scroller)::run).getMessage());
        // Setting needsReset lets the next run start the ramp before scrolling.
        scroller.needsReset = true;
        // Twenty frames, each 16 ms of fake time, let the ramp-up move the list past row 0 while
        // animation continues.
        for (int frame = 0; frame < 20; frame++) {
            new DispatchRunnable(0, scroller).run();
            idleMs(16);
        }
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertTrue(scroller.animating);
        // Setting stopTime to the last deltaTime starts the ramp-down from that moment; after 1000
        // ms of idling, the next run must find it finished and stop.
        scroller.scroller.stopTime = scroller.scroller.deltaTime;
        idleMs(1000);
        new DispatchRunnable(0, scroller).run();
        assertFalse("ramp-down ended", scroller.animating);
    }

    @Test
    public void hoverClearedRefreshesDrawableState() {
        DropDownList list = new DropDownList(context);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFFF0000));
        list.setBackground(background);
        // While a hover runnable is pending, setting pressed must not reach the background
        // drawable; kind 6 clears the runnable and refreshes the drawable state, so pressed then
        // shows.
        list.hoverRunnable = () -> { };
        list.setPressed(true);
        assertFalse(pressed(background.getState()));
        new DispatchRunnable(6, list).run();
        assertNull(list.hoverRunnable);
        assertTrue(pressed(background.getState()));
    }

    /**
     * True when the drawable state set includes state_pressed.
     */
    static boolean pressed(int[] state) {
        return Arrays.stream(state).anyMatch(s -> s == android.R.attr.state_pressed);
    }

    @Test
    public void backPressFinishesAndOnlyStateLossIsSwallowed() {
        ActivityHost activity = Robolectric.buildActivity(ActivityHost.class).setup().get();
        // Kind 1 calls onBackPressed, which finishes an ordinary activity.
        new DispatchRunnable(1, activity).run();
        assertTrue(activity.isFinishing());
        // An IllegalStateException with the state-loss message must be swallowed, and one with any
        // other message must propagate.
        for (String message : List.of("Can not perform this action after onSaveInstanceState", "other")) {
            ActivityHost failing = new ActivityHost() {
                @Override
                public void onBackPressed() {
                    throw new IllegalStateException(message);
                }
            };
            Runnable press = new DispatchRunnable(1, failing);
            if (message.equals("other")) {
                assertThrows(IllegalStateException.class, press::run);
            } else {
                press.run();
            }
        }
    }

    @Test
    public void queuesRunWhatWasQueued() {
        List<String> ran = new ArrayList<>();
        com.facebook.react.devsupport.e messages = new com.facebook.react.devsupport.e();
        messages.queue.add(() -> ran.add("message"));
        // Kind 2 must run the queued entry and leave the queue empty.
        new DispatchRunnable(2, messages).run();
        assertTrue(messages.queue.isEmpty());

        CallbackQueue callbacks = new CallbackQueue();
        // This callback queues another while the drain is running. Kind 3 runs only what was
        // queued when it started, so "later" waits for the second run.
        callbacks.incoming.add(() -> {
            ran.add("a");
            callbacks.incoming.add(() -> ran.add("later"));
        });
        callbacks.incoming.add(() -> ran.add("b"));
        new DispatchRunnable(3, callbacks).run();
        assertEquals(List.of("message", "a", "b"), ran);
        new DispatchRunnable(3, callbacks).run();
        assertEquals(List.of("message", "a", "b", "later"), ran);

        PendingActionHost host = new PendingActionHost();
        host.pendingActions.add(() -> ran.add("action"));
        // Kind 7 runs and clears the host's pending actions; "action" is the fifth entry, at index
        // 4.
        new DispatchRunnable(7, host).run();
        assertTrue(host.pendingActions.isEmpty());
        assertEquals("action", ran.get(4));

        DialogHost dialogHost = new DialogHost();
        dialogHost.dialog = new Dialog(context);
        dialogHost.dismissListener = d -> ran.add(d == dialogHost.dialog ? "dismissed" : "wrong");
        // Kind 4 hands the host's own dialog to its dismiss listener. Kind 99 with an update
        // target calls it with flags 0.
        new DispatchRunnable(4, dialogHost).run();
        new DispatchRunnable(99, (PendingUpdateTarget) flags -> ran.add("update " + flags)).run();
        assertEquals(List.of("dismissed", "update 0"), ran.subList(5, 7));
    }

    @Test
    public void drawerPeeksFromEitherEdge() {
        SlidingDrawerLayout layout = new SlidingDrawerLayout(context);
        View left = new View(context), right = new View(context);
        int[] cancels = new int[1];
        View content = new View(context) {
            @Override
            public boolean dispatchTouchEvent(android.view.MotionEvent event) {
                cancels[0]++;
                return true;
            }
        };
        // Content has gravity 0, and the drawers have gravity 3 and 5, Gravity.LEFT and RIGHT,
        // each 300 wide. After layout at 1080 wide, the left drawer sits at -300 and the right at
        // 1080.
        layout.addView(content, new DrawerLayoutParams(0, 0));
        layout.addView(left, new DrawerLayoutParams(300, 3));
        layout.addView(right, new DrawerLayoutParams(300, 5));
        layout.layout(0, 0, 1080, 1920);

        ((DrawerLayoutParams) left.getLayoutParams()).lockMode = 1;
        // Kind 5 with gravity 3 and a 20 px peek; lock mode 1 must keep the left drawer closed.
        new DispatchRunnable(5, new DrawerDragCallback(3, layout, 20)).run();
        assertEquals("locked drawer stays", -300, left.getLeft());
        ((DrawerLayoutParams) left.getLayoutParams()).lockMode = 0;

        // Unlocked, the right drawer peeks 20 px in, from 1080 to 1060.
        new DispatchRunnable(5, new DrawerDragCallback(5, layout, 20)).run();
        assertEquals(1060, right.getLeft());
        // Peeking the left drawer moves it to -280 and sets isPeeking, while the right drawer
        // returns to 1080; by now exactly one touch event has reached the content.
        new DispatchRunnable(5, new DrawerDragCallback(3, layout, 20)).run();
        assertEquals(-280, left.getLeft());
        assertTrue(((DrawerLayoutParams) left.getLayoutParams()).isPeeking);
        assertEquals("other drawer closed", 1080, right.getLeft());
        assertEquals(1, cancels[0]);

        // Moved 200 px from -280 to -80, past the peek point, the drawer stays there when peeked
        // again.
        left.offsetLeftAndRight(200);
        new DispatchRunnable(5, new DrawerDragCallback(3, layout, 20)).run();
        assertEquals("already further out", -80, left.getLeft());
    }

    @Test
    public void liveDataSetsPostedValueOnTheMainThreadOnly() throws Exception {
        LiveData data = new LiveData();
        List<Object> seen = new ArrayList<>();
        data.observers.add(seen::add);
        // Kind 8 must move the posted value into mData, leave version 0, reset mPendingData to
        // NOT_SET and pass the value to the observer.
        data.mPendingData = "v";
        new DispatchRunnable(8, data).run();
        assertEquals("v", data.mData);
        assertEquals(0, data.mVersion);
        assertSame(LiveData.NOT_SET, data.mPendingData);
        assertEquals(List.of("v"), seen);

        // Run off the main thread, kind 8 must throw IllegalStateException.
        assertTrue(AppTest.offMainThread(new DispatchRunnable(8, data)) instanceof IllegalStateException);
    }

    @Test
    public void postprocessFlushRerunsForNewDataAndClosesOnFailure() {
        List<Runnable> executor = new ArrayList<>();
        List<Object> results = new ArrayList<>();
        PostprocessConsumer[] holder = new PostprocessConsumer[1];
        CloseableRef first = new CloseableRef("a"), second = new CloseableRef("b");
        // The callback feeds itself: after delivering "a!" with no source left, it installs the
        // second ref and marks the consumer dirty, as if new data arrived during delivery.
        PostprocessConsumer consumer = holder[0] = new PostprocessConsumer(executor::add, v -> v + "!", (v, status) -> {
            results.add(v + ":" + status);
            if (holder[0].sourceRef == null && v.equals("a!")) {
                holder[0].sourceRef = second;
                holder[0].dirty = true;
            }
        });
        consumer.sourceRef = first;
        consumer.status = 1;
        consumer.running = true;
        // Kind 10 processes and closes the first source, and because dirty was set it posts
        // exactly one rerun to the executor. That executor only collects runnables, so the second
        // value is processed only when the test runs it.
        new DispatchRunnable(10, consumer).run();
        assertTrue(first.closed);
        assertEquals(1, executor.size());
        executor.get(0).run();
        assertTrue(second.closed);
        assertEquals(List.of("a!:1", "b!:1"), results);

        // A ref holding null makes v.toString() throw NullPointerException, and the source must be
        // closed even so.
        CloseableRef bad = new CloseableRef(null);
        PostprocessConsumer failing = new PostprocessConsumer(executor::add, v -> v.toString(), (v, s) -> { });
        failing.sourceRef = bad;
        assertThrows(NullPointerException.class, new DispatchRunnable(10, failing)::run);
        assertTrue(bad.closed);
    }

    @Test
    public void softInputShowsForPendingSearchRequestAndAnyView() {
        InputMethodManager imm = context.getSystemService(InputMethodManager.class);
        SearchView.SearchAutoComplete field = new SearchView.SearchAutoComplete(context);
        // Without a pending request kind 11 shows nothing; with one it shows the keyboard and
        // clears the request.
        new DispatchRunnable(11, field).run();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        field.mHasPendingShowSoftInputRequest = true;
        new DispatchRunnable(11, field).run();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertFalse(field.mHasPendingShowSoftInputRequest);

        // Hides the keyboard first, so that kind 24 on a plain view can be seen to show it again.
        imm.hideSoftInputFromWindow(null, 0);
        new DispatchRunnable2(24, new View(context)).run();
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void schedulerDrainsTasksLogsAndSurvivesAThrowingTask() throws Exception {
        // A pool with one thread, so the drain and every task it runs share one worker, in queue
        // order.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        TaskScheduler scheduler = new TaskScheduler(executor);
        List<String> ran = new CopyOnWriteArrayList<>(), logged = new CopyOnWriteArrayList<>();
        // FINE must be enabled on the shared logger, or TaskLog's lines never reach the handler.
        TaskScheduler.logger.setLevel(Level.FINE);
        TaskScheduler.logger.addHandler(new Handler() {
            public void publish(LogRecord r) { logged.add(r.getMessage()); }
            public void flush() { }
            public void close() { }
        });
        TaskGroup group = new TaskGroup("Q1");
        scheduler.queue.add(new ScheduledTask(group, () -> ran.add("one")));
        // The middle task throws; the drain must log the failure and still run the third task.
        scheduler.queue.add(new ScheduledTask(group, () -> { throw new RuntimeException("boom"); }));
        scheduler.queue.add(new ScheduledTask(group, () -> ran.add("three")));
        executor.execute(new DispatchRunnable(12, scheduler));
        // Waits up to about 2 s for the two tasks that do not throw, then shuts the pool down and
        // requires it to end within 2 s.
        for (int i = 0; i < 200 && ran.size() < 2; i++) {
            Thread.sleep(10);
        }
        executor.shutdown();
        assertTrue(executor.awaitTermination(2, TimeUnit.SECONDS));
        assertEquals(List.of("one", "three"), ran);
        // Lines begin with the group name as TaskLog writes them: at least one finished run and
        // one failed run.
        assertTrue(logged.stream().anyMatch(m -> m.startsWith("Q1 finished run in ")));
        assertTrue(logged.stream().anyMatch(m -> m.startsWith("Q1 failed a run in ")));
    }

    @Test
    public void toolbarShowsOverflowOnlyWithMenuViewAndPresenter() {
        Toolbar toolbar = new Toolbar(context);
        // With no menu view, and then with a menu view but no presenter, kind 13 shows no popup;
        // only with both does the presenter's popup appear.
        new DispatchRunnable(13, toolbar).run();
        toolbar.mMenuView = new ActionMenuView(context);
        new DispatchRunnable(13, toolbar).run();
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        PopupMenu popup = new PopupMenu(context, toolbar);
        toolbar.mMenuView.mPresenter = new MenuPresenter(popup);
        new DispatchRunnable(13, toolbar).run();
        assertSame(popup, ShadowPopupMenu.getLatestPopupMenu());
    }

    /**
     * Counts onCreateOptionsMenu calls, so an invalidated menu shows up as one more call.
     */
    public static class MenuActivity extends BaseCompatActivity {
        int menus;

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            menus++;
            return true;
        }
    }

    @Test
    public void activitiesRecreateAndInvalidateTheirMenu() {
        ActivityController<ActivityHost> controller = Robolectric.buildActivity(ActivityHost.class).setup();
        ActivityHost finishing = controller.get();
        // Kind 0 leaves a finishing activity alone; on a live one it recreates, and once the
        // looper idles the old instance is destroyed.
        finishing.finish();
        new DispatchRunnable2(0, finishing).run();
        assertFalse(finishing.isDestroyed());
        ActivityHost other = Robolectric.buildActivity(ActivityHost.class).setup().get();
        new DispatchRunnable2(0, other).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isDestroyed());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        int before = menu.menus;
        // Kind 1 invalidates the options menu; after idling, onCreateOptionsMenu must have run
        // exactly once more.
        new DispatchRunnable2(1, menu).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, menu.menus);
    }

    @Test
    public void processLifecycleSendsPauseThenStop() {
        ProcessLifecycleTracker tracker = new ProcessLifecycleTracker();
        // While one activity is still resumed, kind 20 sends no event.
        tracker.resumedCounter = 1;
        new DispatchRunnable2(20, tracker).run();
        assertTrue(tracker.registry.handled.isEmpty());
        tracker.resumedCounter = 0;
        // With nothing resumed but one activity started, kind 20 sends only ON_PAUSE.
        tracker.startedCounter = 1;
        new DispatchRunnable2(20, tracker).run();
        assertEquals(List.of(LifecycleEvent.ON_PAUSE), tracker.registry.handled);
        // With nothing started either, ON_PAUSE is sent again and then ON_STOP, and stopSent
        // becomes true.
        tracker.startedCounter = 0;
        new DispatchRunnable2(20, tracker).run();
        assertEquals(List.of(LifecycleEvent.ON_PAUSE, LifecycleEvent.ON_PAUSE, LifecycleEvent.ON_STOP), tracker.registry.handled);
        assertTrue(tracker.stopSent);
    }
}
