/*
 * Packs many small deferred actions into one Runnable: a constructor stores a kind code and a
 * payload object, and run() switches on the kind and casts the payload to the type that branch
 * expects. Kinds 0 through 28 each have their own case, and any other value ticks a
 * PlaybackTicker. The branches cover activity recreation, lifecycle and timer bookkeeping, emoji
 * font loading, UI-thread view work, a playback output pump loop, a speech engine start timeout
 * and the teardown of a mounted surface. A kind paired with the wrong payload fails only at the
 * cast inside run(), so callers must match them; the two special constructors fix kinds 14 and 19.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.os.Trace;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.fabric.FabricUIManager;
import com.facebook.react.fabric.FabricUIManagerBinding;
import com.facebook.react.internal.turbomodule.core.TurboModuleManager;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.JavaTimerManager;
import com.facebook.react.modules.debug.DevMenuModule;
import com.facebook.react.modules.debug.DevSettingsModule;
import com.facebook.react.modules.devloading.DevLoadingModule;
import com.facebook.react.runtime.ReactInstance;

import io.loopstring.readme.ShareActivity;
import io.loopstring.readme.playback.PlaybackService;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.jvm.functions.Function1;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Object the selected branch works on; its required type depends on kind, and run() casts it
     * without checking.
     */
    public final Object payload;
    /**
     * Selects the branch in run(); values 0 to 28 have their own case, and every other value falls
     * to the default PlaybackTicker tick.
     */
    public final int kind;

    /**
     * Builds the kind 14 action over the given headless task context.
     */
    public DispatchRunnable2(HeadlessTaskContext context, int flags) {
        kind = 14;
        payload = context;
    }

    /**
     * Kind 25: tears down a SurfaceMounter payload. Pooled recycled views go to a batch action on
     * the UI thread, and every mounted view state is removed under the write lock and collected.
     * The deletion callback then runs for each collected state after the lock is released, and
     * finally the root references, pending attach items and erased tags are dropped.
     */
    private void stopSurface() {
        SurfaceMounter manager = (SurfaceMounter) payload;
        // The pool is touched only when view recycling is enabled and a pool exists.
        if (RuntimeConfig.featureFlags.enableViewRecycling()) {
            RecyclingPool pool = manager.recyclingPool;
            if (pool != null) {
                int surfaceId = manager.surfaceId;
                ArrayList pooled;
                // Values are copied under the pool's monitor, so the batch works on a snapshot
                // that later pool changes do not affect.
                synchronized (pool) {
                    pooled = new ArrayList<>(pool.entries.values());
                }
                ViewBatchAction action = new ViewBatchAction(surfaceId, 2, pooled);
                // Runs the batch immediately when already on the UI thread, and otherwise posts it
                // there wrapped in a UiDispatchRunnable.
                if (UiThreadUtil.isOnUiThread()) {
                    action.execute();
                } else {
                    UiThreadUtil.runOnUiThread(new UiDispatchRunnable(2, action));
                }
            }
        }
        // A fresh sparse array replaces the previous stoppedSurfaceTags; each tag removed below is
        // recorded in it, mapped to this mounter.
        IntSparseArray stoppedTags = manager.stoppedSurfaceTags = new IntSparseArray(0);
        ReentrantReadWriteLock rwLock = manager.viewStateLock;
        ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
        int readHoldCount;
        // When this thread already holds the write lock, no read holds are dropped; otherwise
        // every read hold it has is counted so it can be restored afterwards.
        if (rwLock.getWriteHoldCount() == 0) {
            readHoldCount = rwLock.getReadHoldCount();
        } else {
            readHoldCount = 0;
        }
        // read locks held by this thread are released before taking the write lock
        for (int i = 0; i < readHoldCount; i++) {
            // A ReentrantReadWriteLock cannot upgrade a read hold to the write lock, so asking for
            // the write lock while still reading would block forever.
            readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
        writeLock.lock();
        ArrayList states;
        try {
            // The snapshot list is sized to the current entry count so it does not have to grow
            // while filling.
            states = new ArrayList<>(manager.viewStates.size);
            IntObjectHashMap viewStates = manager.viewStates;
            int[] keys = viewStates.keys;
            Object[] values = viewStates.values;
            long[] metadata = viewStates.metadata;
            // Groups 0 through lastIndex are scanned and the final metadata word is not; an array
            // of one word or fewer gives lastIndex below 0, and then nothing is scanned.
            int lastIndex = metadata.length - 2;
            if (lastIndex >= 0) {
                int group = 0;
                while (true) {
                    long word = metadata[group];
                    // the group holds at least one full slot
                    if ((~word << 7 & word & 0x8080808080808080L) != 0x8080808080808080L) {
                        // slotCount is 8 for every group before the last and 7 for the last. With
                        // group 3 and lastIndex 5, ~(-2) is 1 and 1 >>> 31 is 0, giving 8; with
                        // group 5, ~0 is -1 and -1 >>> 31 is 1, giving 7.
                        int slotCount = 8 - (~(group - lastIndex) >>> 31);
                        for (int slot = 0; slot < slotCount; slot++) {
                            // Each metadata byte describes one slot. A value below 128 has its
                            // high bit clear and marks a full slot, whose key and value sit at
                            // index group * 8 + slot.
                            if ((word & 0xffL) < 128L) {
                                int index = (group << 3) + slot;
                                int tag = keys[index];
                                MountedViewState state = (MountedViewState) values[index];
                                stoppedTags.put(tag, manager);
                                states.add(state);
                            }
                            // Shifting moves the next slot's byte into the low eight bits tested
                            // above.
                            word >>= 8;
                        }
                        // Only the last group yields fewer than 8 slots, so this ends the scan
                        // after it; a last group with no full slots ends the scan at the check
                        // below instead.
                        if (slotCount != 8) {
                            break;
                        }
                    }
                    if (group == lastIndex) {
                        break;
                    }
                    group++;
                }
            }
            // Empties the map in place: size drops to zero and, unless the map still uses the
            // shared empty group, its metadata is reset.
            IntObjectHashMap cleared = manager.viewStates;
            cleared.size = 0;
            long[] clearedMetadata = cleared.metadata;
            if (clearedMetadata != SupportStatics.EMPTY_GROUP) {
                ArrayUtils.resetMetadata(clearedMetadata);
                // The byte for slot index capacity is forced to 0xFF. With capacity 15 that is
                // word 15 >> 3 = 1, shifted by (15 & 7) * 8 = 56 bits, which is the top byte of
                // word 1.
                int sentinelSlot = cleared.capacity;
                int index = sentinelSlot >> 3;
                long sentinel = 255L << ((sentinelSlot & 7) << 3);
                clearedMetadata[index] = clearedMetadata[index] & ~sentinel | sentinel;
            }
            // Values are nulled across the full capacity, so the map no longer references the
            // removed states.
            ArrayUtils.fill(cleared.values, null, 0, cleared.capacity);
            int capacity = cleared.capacity;
            // The growth limit is capacity minus one eighth, except 6 for capacity 7. Capacity 15
            // gives 15 - 1 = 14, less the size, which is now 0.
            cleared.growthLimit = (capacity == 7 ? 6 : capacity - capacity / 8) - cleared.size;
        } finally {
            // Read holds are taken back before the write lock is released, a downgrade this lock
            // allows, so the thread leaves holding the same read count it entered with.
            for (int i = 0; i < readHoldCount; i++) {
                readLock.lock();
            }
            writeLock.unlock();
        }
        // Deletion callbacks run after the write lock is released and walk the snapshot list,
        // because the map is already empty.
        Iterator iterator = states.iterator();
        while (iterator.hasNext()) {
            SurfaceMounter.onViewStateDeleted((MountedViewState) iterator.next());
        }
        // Drops the mounter's root, executor and themed context references.
        manager.rootViewManager = null;
        manager.mountItemExecutor = null;
        manager.themedContext = null;
        manager.rootView = null;
        manager.pendingAttachItems.clear();
        // Empties erasedTags in place by nulling values up to its size and resetting its size and
        // garbage flag, while keeping its arrays.
        IntSparseArray erasedTags = manager.erasedTags;
        int size = erasedTags.size;
        Object[] erasedValues = erasedTags.values;
        for (int i = 0; i < size; i++) {
            erasedValues[i] = null;
        }
        erasedTags.size = 0;
        erasedTags.garbage = false;
        LogUtil.log("o51", "Surface [" + manager.surfaceId + "] was stopped on SurfaceMountingManager.");
    }

    /**
     * Kind 26: runs the pump loop of a PlaybackOutput payload until its stopped flag is set,
     * waiting on output.lock between pumps for the time that pump() returns.
     */
    private void playbackOutputLoop() {
        PlaybackOutput output = (PlaybackOutput) payload;
        // A failure to raise the thread to audio priority is ignored, and the loop runs either
        // way.
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        } catch (Throwable ignored) {
        }
        try {
            while (true) {
                boolean stopped;
                // The stopped flag is read under output.lock, the same monitor the loop waits on.
                synchronized (output.lock) {
                    stopped = output.stopped;
                }
                if (stopped) {
                    break;
                }
                long waitMs;
                try {
                    // pump() returns how long to wait. -1 waits without a timeout when nothing is
                    // pending, a positive value waits that many milliseconds, and 0 or any other
                    // negative loops at once.
                    waitMs = output.pump();
                } catch (Throwable failure) {
                    // On a pump failure the ids reported are the active track ids, followed by the
                    // current and next segment ids that no active track already has. For example,
                    // active track ids [a] with segments a and b give the list [a, b].
                    output.log.warn("playback output failed: ".concat(failure.getClass().getSimpleName()));
                    TrackSet tracks = output.activeTracks;
                    ArrayList trackIds = new ArrayList<>(CollectionUtils.sizeOrDefault(tracks));
                    Iterator iterator = tracks.iterator();
                    while (iterator.hasNext()) {
                        trackIds.add(((OutputTrack) iterator.next()).id);
                    }
                    OutputSegment current = output.currentSegment;
                    String nextId = null;
                    String currentId = current != null ? current.id : null;
                    OutputSegment next = output.nextSegment;
                    if (next != null) {
                        nextId = next.id;
                    }
                    // Null ids are dropped, so a missing current or next segment adds nothing.
                    ArrayList segmentIds = ArrayUtils.filterNotNull(new String[]{currentId, nextId});
                    ArrayList untracked = new ArrayList<>();
                    int segmentCount = segmentIds.size();
                    int segmentIndex = 0;
                    // segment ids that no active track already covers
                    outer:
                    while (segmentIndex < segmentCount) {
                        Object candidate = segmentIds.get(segmentIndex);
                        segmentIndex++;
                        String segmentId = (String) candidate;
                        if (!tracks.isEmpty()) {
                            Iterator trackIterator = tracks.iterator();
                            while (trackIterator.hasNext()) {
                                if (((OutputTrack) trackIterator.next()).id.equals(segmentId)) {
                                    continue outer;
                                }
                            }
                        }
                        untracked.add(candidate);
                    }
                    ArrayList failedIds = ListUtils.concat(trackIds, untracked);
                    // The output is released before listeners hear of the failures, and an error
                    // while releasing is ignored so every id is still reported.
                    try {
                        output.releaseOutput();
                    } catch (Throwable ignored) {
                    }
                    int failedCount = failedIds.size();
                    int failedIndex = 0;
                    while (failedIndex < failedCount) {
                        Object failed = failedIds.get(failedIndex);
                        failedIndex++;
                        output.listener.onTrackFailed((String) failed);
                    }
                    // After a failure the loop waits 10 ms before pumping again.
                    waitMs = 10L;
                }
                synchronized (output.lock) {
                    // stopped is checked again under the lock, so a stop set after the earlier
                    // check skips the wait.
                    if (!output.stopped) {
                        if (waitMs == -1L) {
                            // The untimed wait happens only when the write and read indexes match,
                            // submitted equals completed and no buffers are pending; otherwise the
                            // loop pumps again at once.
                            if (output.writeIndex == output.readIndex && output.submittedCount == output.completedCount && output.pendingBuffers.isEmpty()) {
                                output.lock.wait();
                            }
                        } else if (waitMs > 0L) {
                            output.lock.wait(waitMs);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            // Interruption leaves as an unchecked throw through sneakyThrow and does not reach the
            // releaseOutput call below, which runs only when the loop ends on stopped.
            throw sneakyThrow(e);
        }
        output.releaseOutput();
    }

    @Override
    public void run() {
        switch (kind) {
            // Any kind outside 0 to 28 ticks the PlaybackTicker payload.
            default: {
                ((PlaybackTicker) payload).tick();
                return;
            }
            case 28: {
                Speaker speaker = (Speaker) payload;
                // Kind 28: the engine start timeout for a Speaker. It acts only once and only
                // while the engine is still PENDING, marks it NO_ENGINE and shuts the
                // text-to-speech engine down, ignoring any error from that.
                if (!speaker.startTimeoutHandled && speaker.engineState == EngineState.PENDING) {
                    speaker.startTimeoutHandled = true;
                    speaker.engineState = EngineState.NO_ENGINE;
                    try {
                        TextToSpeech tts = speaker.tts;
                        if (tts != null) {
                            tts.shutdown();
                        }
                    } catch (Throwable ignored) {
                    }
                    PlaybackService service = speaker.service;
                    // The service is reset only when it is not destroyed and this speaker is still
                    // its current one, so a timeout from a replaced speaker changes nothing there.
                    if (!service.destroyed) {
                        Speaker current = service.speaker;
                        if (current == null) {
                            CommonUtils.throwUninitialized("speaker");
                            throw null;
                        }
                        if (speaker == current) {
                            Log.i("ReadMe", "playback engine start timed out ms=30000");
                            // Clears the starting and play flags, publishes the pending engine
                            // status and drops the pending start item before resetting playback
                            // state.
                            service.engineStarting = false;
                            service.playRequested = false;
                            PlaybackStatus.engineStatus = "pending";
                            PlaybackRequest pending = service.pendingStartItem;
                            if (pending != null) {
                                Log.i("ReadMe", "playback start cancelled item=" + pending.itemId);
                            }
                            service.pendingStartItem = null;
                            service.resetPlaybackState();
                            PlaybackQueue queue = service.queue;
                            if (queue == null) {
                                CommonUtils.throwUninitialized("queue");
                                throw null;
                            }
                            // If the queue's current entry has no item, playback stops; otherwise
                            // playback starts again from that entry.
                            if (queue.currentEntry().item == null) {
                                service.stopPlayback();
                            } else {
                                PlaybackQueue currentQueue = service.queue;
                                if (currentQueue == null) {
                                    CommonUtils.throwUninitialized("queue");
                                    throw null;
                                }
                                service.startPlayback(currentQueue.currentEntry());
                            }
                        }
                    }
                }
                return;
            }
            case 27: {
                ((Function1) payload).invoke(-1);
                return;
            }
            case 26: {
                playbackOutputLoop();
                return;
            }
            case 25: {
                stopSurface();
                return;
            }
            case 24: {
                // Kind 24: asks the input method manager from the view's context to show the soft
                // keyboard for this view, with no flags.
                View view = (View) payload;
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
                return;
            }
            case 23: {
                ShareActivity activity = (ShareActivity) payload;
                // compareAndSet lets only the first run show the toast and finish the activity,
                // however many times this kind is posted.
                if (activity.failureReported.compareAndSet(false, true)) {
                    Toast.makeText(activity, "Read Me could not read that file", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                return;
            }
            case 22: {
                // Kind 22: if the holder still yields a container, its children are removed and
                // its id is reset to View.NO_ID; a null container means there is nothing to do.
                RootContainerView container = (RootContainerView) ((RootViewHolder) payload).rootViewRef.get();
                if (container != null) {
                    container.removeAllViews();
                    container.setId(View.NO_ID);
                }
                return;
            }
            case 21: {
                ReactInstance instance = (ReactInstance) payload;
                // Kind 21: inside a trace section, each module named by getEagerInitModuleNames is
                // created up front through getModule.
                Trace.beginSection(SupportStatics.traceSectionName("initializeEagerTurboModules"));
                TurboModuleManager turboModuleManager = instance.b;
                for (String moduleName : turboModuleManager.getEagerInitModuleNames()) {
                    turboModuleManager.getModule(moduleName);
                }
                Trace.endSection();
                return;
            }
            case 20: {
                ProcessLifecycleTracker tracker = (ProcessLifecycleTracker) payload;
                androidx.lifecycle.a registry = tracker.registry;
                // Kind 20: pause goes to the registry when resumedCounter is zero. Stop
                // additionally needs pauseSent, so this branch passes ON_STOP only after it has
                // marked a pause.
                if (tracker.resumedCounter == 0) {
                    tracker.pauseSent = true;
                    registry.d(LifecycleEvent.ON_PAUSE);
                }
                if (tracker.startedCounter == 0 && tracker.pauseSent) {
                    registry.d(LifecycleEvent.ON_STOP);
                    tracker.stopSent = true;
                }
                return;
            }
            case 19: {
                Runnable task = (Runnable) payload;
                try {
                    // Kind 19: lowers the thread to background priority, ignoring any failure, and
                    // then runs the wrapped task on the same thread.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable ignored) {
                }
                task.run();
                return;
            }
            case 18: {
                ((RefreshTarget) payload).refresh();
                return;
            }
            case 17: {
                MessageQueueThreadImpl.Companion.a((SimpleSettableFuture) payload);
                return;
            }
            case 16: {
                ((DeferredWork) payload).perform();
                return;
            }
            case 15: {
                Cancellable cancellable = (Cancellable) payload;
                // Kind 15: a null payload is tolerated; otherwise cancel is called with a null
                // argument.
                if (cancellable != null) {
                    cancellable.cancel(null);
                }
                return;
            }
            case 14: {
                // Kind 14: only listeners whose context has no active headless tasks are acted on,
                // and the others are left untouched.
                for (JavaTimerManager manager : ((HeadlessTaskContext) payload).listeners) {
                    if (HeadlessTaskContexts.forContext(manager.e).activeTasks.isEmpty()) {
                        manager.m.set(false);
                        manager.a();
                        manager.b();
                    }
                }
                return;
            }
            case 13: {
                FontMetadataLoader loader = (FontMetadataLoader) payload;
                // Kind 13: loads emoji font metadata, and does nothing if no callback is
                // registered when it starts.
                synchronized (loader.lock) {
                    if (loader.loaderCallback == null) {
                        return;
                    }
                }
                try {
                    FontResult font = loader.retrieveFontInfo();
                    int resultCode = font.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    if (resultCode != 0) {
                        // Any non-zero result code becomes an exception, which the catch below
                        // turns into onFailed.
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadata metadata;
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        // Both the typeface and the memory-mapped font file are required; either
                        // one being null counts as a failure.
                        Typeface typeface = TypefaceFactory.impl.createFromFontInfo(loader.context, new FontResult[]{font}, 0);
                        MappedByteBuffer buffer = CommonUtils.mapFile(loader.context, font.uri);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        // The inner trace section ends before the outer one, so the sections stay
                        // nested on success and on failure.
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata = new EmojiMetadata(typeface, MetadataReader.read(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    synchronized (loader.lock) {
                        // The callback is read again under the lock instead of reusing the earlier
                        // check, and is skipped if it is now null; cleanUp runs after both success
                        // and failure.
                        LoadCallback callback = loader.loaderCallback;
                        if (callback != null) {
                            callback.onLoaded(metadata);
                        }
                    }
                    loader.cleanUp();
                    return;
                } catch (Throwable failure) {
                    synchronized (loader.lock) {
                        LoadCallback callback = loader.loaderCallback;
                        if (callback != null) {
                            callback.onFailed(failure);
                        }
                    }
                    loader.cleanUp();
                    return;
                }
            }
            case 12: {
                // Kind 12: reportMount is called for each surface id in the taken list, but only
                // when a binding is present and the check on uiManager is false.
                FabricUIManager uiManager = ((MountReportTask) payload).uiManager;
                FabricUIManager.k(uiManager, false);
                List<Integer> mountedSurfaces = FabricUIManager.i(uiManager);
                FabricUIManager.l(uiManager, new ArrayList<>());
                FabricUIManagerBinding binding = FabricUIManager.b(uiManager);
                if (binding != null && !FabricUIManager.c(uiManager)) {
                    for (Integer surfaceId : mountedSurfaces) {
                        binding.reportMount(surfaceId);
                    }
                }
                return;
            }
            case 11: {
                FrameCallbackPoster poster = (FrameCallbackPoster) payload;
                // Kind 11: the posted flag stops repeated posts of the owner's frame callback into
                // the TIMERS_EVENTS queue; without a choreographer instance, Checks.fail is called
                // instead.
                if (!poster.posted) {
                    poster.posted = true;
                    FrameChoreographer choreographer = FrameChoreographer.instance;
                    if (choreographer != null) {
                        choreographer.postFrameCallback(FrameCallbackType.TIMERS_EVENTS, poster.owner.frameCallback);
                    } else {
                        Checks.fail("ReactChoreographer needs to be initialized.");
                    }
                }
                return;
            }
            case 10: {
                UiReadyNotifier notifier = (UiReadyNotifier) payload;
                // Kind 10: must run on the UI thread, and the assertion guards the write to the
                // ready flag.
                UiThreadUtil.assertOnUiThread();
                notifier.state.ready = true;
                return;
            }
            // Kind 9: reports a no-engine error in the UNAVAILABLE category to the listener.
            case 9: {
                ((ErrorListener) payload).onError(new PlaybackError("no-engine", ErrorCategory.UNAVAILABLE, null, null, 24));
                return;
            }
            case 8: {
                ((FrameScheduleState) payload).scheduled = false;
                return;
            }
            case 7: {
                DeviceEventManagerModule.a((HardwareBackHandler) payload);
                return;
            }
            case 6: {
                DevSettingsModule.a((DevSettingsModule) payload);
                return;
            }
            case 5: {
                DevMenuModule.a((DevMenuModule) payload);
                return;
            }
            case 4: {
                DevLoadingModule.b((DevLoadingModule) payload);
                return;
            }
            case 3: {
                ScheduledAction.runScheduled((ScheduledAction) payload);
                return;
            }
            case 2: {
                PendingTaskHolder holder = (PendingTaskHolder) payload;
                Runnable pending = holder.pendingRunnable;
                // Kind 2: runs the held runnable at most once and then clears it; an empty holder
                // does nothing.
                if (pending != null) {
                    pending.run();
                    holder.pendingRunnable = null;
                }
                return;
            }
            case 1: {
                ((BaseCompatActivity) payload).invalidateOptionsMenu();
                return;
            }
            case 0: {
                Activity activity = (Activity) payload;
                // Kind 0: recreates the activity unless it is finishing. API 28 and above call
                // recreate() directly, while older versions try a reflective path first and fall
                // back to recreate().
                if (!activity.isFinishing()) {
                    Handler mainHandler = ActivityRecreateHelper.mainHandler;
                    Method relaunchMethod = ActivityRecreateHelper.relaunchMethod;
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= Build.VERSION_CODES.P) {
                        activity.recreate();
                    } else {
                        // The reflective path needs a performStop method and, on API 26 and 27,
                        // the relaunch method as well; without them recreate() is called directly.
                        if (((sdk != Build.VERSION_CODES.O && sdk != Build.VERSION_CODES.O_MR1) || relaunchMethod != null)
                                && (ActivityRecreateHelper.performStopMethod != null || ActivityRecreateHelper.performStopFallbackMethod != null)) {
                            try {
                                // A null token or activity thread, or any throwable from the
                                // reflective steps, falls through to the plain recreate() below.
                                Object token = ActivityRecreateHelper.tokenField.get(activity);
                                if (token != null) {
                                    Object activityThread = ActivityRecreateHelper.mainThreadField.get(activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        // Lifecycle callbacks are registered for this activity,
                                        // and a BiDispatchRunnable carrying them and the token is
                                        // posted to the main handler before the relaunch starts.
                                        RecreateLifecycleCallbacks callbacks = new RecreateLifecycleCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        mainHandler.post(new BiDispatchRunnable(callbacks, token, 2, false));
                                        try {
                                            // API 26 and 27 relaunch through the activity thread
                                            if (sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1) {
                                                relaunchMethod.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // The second post, with the application and callbacks,
                                            // is queued even when the relaunch throws.
                                            mainHandler.post(new BiDispatchRunnable(application, callbacks, 3, false));
                                        }
                                        return;
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        activity.recreate();
                    }
                }
                return;
            }
        }
    }

    /**
     * General constructor: the payload must be of the type that the chosen kind's branch casts to.
     */
    public DispatchRunnable2(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Builds the kind 19 action, which runs task at background priority.
     */
    public DispatchRunnable2(BackgroundThreadFactory factory, Runnable task) {
        kind = 19;
        payload = task;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e), because the
        // method never returns.
        throw (T) thrown;
    }
}
