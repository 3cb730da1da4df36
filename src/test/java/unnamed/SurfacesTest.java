/*
 * Robolectric tests that each build a target, call new DispatchRunnable2(selector, target).run()
 * on the test thread and assert on the target's public fields. Each test pins down what one
 * selector does to one kind of target, from stopping a surface and clearing a root view to
 * reporting mounts, resetting headless timers, React host calls and an exception-guarded frame
 * callback. Static state such as RuntimeConfig.featureFlags and FrameChoreographer.instance is set
 * by the tests and not restored afterwards.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.fabric.FabricUIManager;
import com.facebook.react.fabric.FabricUIManagerBinding;
import com.facebook.react.internal.turbomodule.core.TurboModuleManager;
import com.facebook.react.modules.core.JavaTimerManager;
import com.facebook.react.modules.debug.DevMenuModule;
import com.facebook.react.modules.debug.DevSettingsModule;
import com.facebook.react.modules.devloading.DevLoadingModule;
import com.facebook.react.runtime.ReactInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.loopstring.readme.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The test thread is Robolectric's main thread, so direct run() calls take the UI-thread branches;
 * AppTest.offMainThread is used where the other branch is wanted.
 */
@RunWith(RobolectricTestRunner.class)
public class SurfacesTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stoppingASurfaceDeletesEveryViewStateWithAndWithoutRecycling() {
        // The same scenario runs with view recycling off, then on; the flag is static and the loop
        // leaves it true.
        for (boolean recycling : new boolean[]{false, true}) {
            RuntimeConfig.featureFlags.viewRecycling = recycling;
            SurfaceMounter surface = new SurfaceMounter(11);
            List<MountedViewState> states = new ArrayList<>();
            // This stores twelve states under the even tags 2 to 24, and states.get(tag - 1) is
            // the one just stored, so index i pairs with tag 2i + 2.
            for (int tag = 1; tag <= 12; tag++) {
                states.add(new MountedViewState(tag * 2, new View(context)));
                surface.viewStates.put(tag * 2, states.get(tag - 1));
            }
            // The pooled view gets a parent so the check at the end can tell whether stopping
            // detached it.
            FrameLayout parent = new FrameLayout(context);
            View pooled = new View(context);
            parent.addView(pooled);
            surface.recyclingPool = new RecyclingPool();
            surface.recyclingPool.entries.put("view", pooled);
            surface.rootView = new View(context);
            surface.pendingAttachItems.add("item");
            surface.erasedTags.put(5, "erased");

            new DispatchRunnable2(25, surface).run();

            // Every tag is recorded in stoppedSurfaceTags in ascending order, 2, 4, ..., 24, and
            // every state's view is dropped.
            assertEquals(12, surface.stoppedSurfaceTags.size);
            for (int i = 0; i < 12; i++) {
                assertEquals(i * 2 + 2, surface.stoppedSurfaceTags.keys[i]);
                assertNull(states.get(i).view);
            }
            IntObjectHashMap map = surface.viewStates;
            // After clearing, the table still has capacity 15, with size 0 and growthLimit 14, and
            // the two metadata words must hold these exact patterns.
            assertEquals(15, map.capacity);
            assertEquals(0, map.size);
            assertEquals(14, map.growthLimit);
            assertEquals(0x8080808080808080L, map.metadata[0]);
            assertEquals(0xFF80808080808080L, map.metadata[1]);
            assertTrue(Arrays.stream(map.values).allMatch(v -> v == null));
            // With recycling on, pooled views are detached from their parent; with it off, the
            // pooled view stays under the FrameLayout.
            assertEquals(recycling ? null : parent, pooled.getParent());
            assertNull(surface.rootView);
            assertTrue(surface.pendingAttachItems.isEmpty());
            assertEquals(0, surface.erasedTags.size);
            // erasedTags has its value slots nulled as well as its size reset.
            assertNull(surface.erasedTags.values[0]);
        }
    }

    @Test
    public void rootViewIsClearedUnlessCollected() {
        // A child and id 5 let the test see selector 22 remove children and reset the id to
        // View.NO_ID (-1).
        RootContainerView root = new RootContainerView(context);
        root.addView(new View(context));
        root.setId(5);
        RootViewHolder holder = new RootViewHolder(root);
        new DispatchRunnable2(22, holder).run();
        assertEquals(0, root.getChildCount());
        assertEquals(-1, root.getId());
        // The rerun after the reference is cleared has no assertion, so it passes as long as the
        // cleared reference causes no exception.
        holder.rootViewRef.clear();
        new DispatchRunnable2(22, holder).run();
    }

    @Test
    public void frameCallbackIsPostedOnceAndNeedsAChoreographer() {
        JavaTimerManager timers = new JavaTimerManager(null);
        FrameCallbackPoster poster = new FrameCallbackPoster(timers);
        FrameChoreographer.instance = null;
        // Without a FrameChoreographer instance, selector 11 fails with an AssertionError carrying
        // this message.
        assertEquals("ReactChoreographer needs to be initialized.", assertThrows(AssertionError.class, new DispatchRunnable2(11, poster)::run).getMessage());

        FrameChoreographer.instance = new FrameChoreographer();
        poster = new FrameCallbackPoster(timers);
        new DispatchRunnable2(11, poster).run();
        new DispatchRunnable2(11, poster).run();
        // This advances the main looper's clock by 100 ms so any callback it holds runs before
        // frames is counted; two runs on one poster still give one frame.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(1, timers.frames);
    }

    @Test
    public void mountsAreReportedOnceWhenBoundAndAlive() {
        FabricUIManager manager = new FabricUIManager();
        manager.mountNotificationScheduled = true;
        manager.mountedSurfaceIds.addAll(List.of(1, 2));
        // With no binding, the run still clears the scheduled flag and empties the pending ids, so
        // 1 and 2 are dropped without being reported.
        new DispatchRunnable2(12, new MountReportTask(manager)).run();
        assertFalse(manager.mountNotificationScheduled);
        assertTrue(manager.mountedSurfaceIds.isEmpty());

        manager.binding = new FabricUIManagerBinding();
        manager.mountedSurfaceIds.addAll(List.of(3, 4));
        new DispatchRunnable2(12, new MountReportTask(manager)).run();
        // The second run finds the list empty, so 3 and 4 are reported once, and after destroyed
        // is set, id 5 is not reported.
        new DispatchRunnable2(12, new MountReportTask(manager)).run();
        manager.destroyed = true;
        manager.mountedSurfaceIds.add(5);
        new DispatchRunnable2(12, new MountReportTask(manager)).run();
        assertEquals(List.of(3, 4), manager.binding.reportedMounts);
    }

    @Test
    public void headlessTimersResetOnlyWithoutActiveTasks() {
        JavaTimerManager idle = new JavaTimerManager(new ReactContext(null)), busy = new JavaTimerManager(new ReactContext(null));
        HeadlessTaskContexts.forContext(busy.e).activeTasks.add(7);
        HeadlessTaskContext headless = new HeadlessTaskContext();
        for (JavaTimerManager manager : List.of(idle, busy)) {
            manager.m.set(true);
            manager.frameCallbackPosted = manager.idleCallbackPosted = true;
            headless.listeners.add(manager);
        }
        // One run visits both listeners: idle has m and both posted flags cleared, while busy
        // keeps all three because task 7 is registered under busy.e.
        new DispatchRunnable2(headless, 0).run();
        assertFalse(idle.m.get() || idle.frameCallbackPosted || idle.idleCallbackPosted);
        assertTrue(busy.m.get() && busy.frameCallbackPosted && busy.idleCallbackPosted);
    }

    @Test
    public void uiReadyOnlyOnTheUiThreadAndFrameScheduleCleared() throws Exception {
        UiReadyNotifier notifier = new UiReadyNotifier();
        // Off the main thread, selector 10 throws IllegalStateException and leaves ready false.
        assertTrue(AppTest.offMainThread(new DispatchRunnable2(10, notifier)) instanceof IllegalStateException);
        assertFalse(notifier.state.ready);
        new DispatchRunnable2(10, notifier).run();
        assertTrue(notifier.state.ready);

        FrameScheduleState state = new FrameScheduleState();
        state.scheduled = true;
        new DispatchRunnable2(8, state).run();
        assertFalse(state.scheduled);
    }

    @Test
    public void reactNativeHostCalls() throws Exception {
        List<String> created = new ArrayList<>();
        ReactInstance instance = new ReactInstance();
        instance.b = new TurboModuleManager(List.of("A", "B"), name -> created.add(name) ? name : null);
        new DispatchRunnable2(21, instance).run();
        // The second eager-init run creates nothing new, because the factory returns a non-null
        // name that TurboModuleManager caches, so created stays [A, B].
        new DispatchRunnable2(21, instance).run();
        assertEquals(List.of("A", "B"), created);

        DevLoadingModule loading = new DevLoadingModule();
        DevMenuModule menu = new DevMenuModule();
        DevSettingsModule settings = new DevSettingsModule();
        new DispatchRunnable2(4, loading).run();
        new DispatchRunnable2(5, menu).run();
        new DispatchRunnable2(6, settings).run();
        // Selector 7 ends in the handler's invokeDefaultOnBackPressed, which appends back at index
        // 2, after A and B.
        new DispatchRunnable2(7, (HardwareBackHandler) () -> created.add("back")).run();
        SimpleSettableFuture looper = new SimpleSettableFuture();
        // Selector 17 stores Looper.myLooper(), which is the main looper here; get() would block
        // for ever if nothing had been set.
        new DispatchRunnable2(17, looper).run();
        assertFalse(loading.loadingViewShown);
        assertTrue(menu.menuShown);
        assertEquals(1, settings.reloads);
        assertEquals("back", created.get(2));
        assertSame(Looper.getMainLooper(), looper.get());
    }

    @Test
    public void guardedFrameCallbackHandsFailuresToTheContext() {
        List<Object> seen = new ArrayList<>();
        ExceptionSafeFrameCallback callback = new ExceptionSafeFrameCallback(new ReactContext(seen::add)) {
            @Override
            public void runFrame(long frameTimeNanos) {
                seen.add(frameTimeNanos);
                if (frameTimeNanos == 2) {
                    throw new IllegalStateException("frame");
                }
            }
        };
        callback.doFrame(1);
        callback.doFrame(2);
        // The first two entries are frame times 1 and 2 from runFrame, and the third is the
        // exception from frame 2, which goes to the context's handler instead of escaping doFrame.
        assertEquals(3, seen.size());
        assertEquals("frame", ((Exception) seen.get(2)).getMessage());
    }

    @Test
    public void readableTypeSwitchMap() {
        int[] map = ReadableTypeMap.caseByOrdinal;
        assertEquals(1, map[ReadableType.String.ordinal()]);
        assertEquals(2, map[ReadableType.Number.ordinal()]);
        assertEquals(3, map[ReadableType.Boolean.ordinal()]);
        // Map has no case, so its slot keeps the zero that a new int array holds.
        assertEquals(0, map[ReadableType.Map.ordinal()]);
    }
}
