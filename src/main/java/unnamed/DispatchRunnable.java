/*
 * A single Runnable carries an integer selector and a payload object, and run casts the payload
 * according to the selector and performs one small deferred job. The jobs include auto-scrolling a
 * list, peeking a drawer, publishing a pending LiveData value, a playback watchdog, flushing a
 * buffered reference, draining a task queue and several UI callbacks. Several cases reschedule
 * this same instance by posting on animation, posting with a delay or resubmitting to an executor,
 * so kind and payload stay paired for the runnable's whole life. Cases 10 and 12 delegate to
 * private helpers that coordinate with their payload under its monitor.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import io.loopstring.readme.playback.PlaybackService;

import java.util.ArrayList;
import java.util.logging.Level;

/** Runnable whose work is selected by {@code kind} and applied to {@code payload}. */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; each value expects a specific payload type, and any value without
     * its own case falls to the default case, which casts the payload to PendingUpdateTarget.
     */
    public final int kind;
    /**
     * Cast on every run, so a payload whose type does not match kind fails with ClassCastException
     * only when the runnable executes.
     */
    public final Object payload;

    public DispatchRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /** Processes the pending reference once, then reschedules itself if new data arrived meanwhile. */
    private void flushBuffer() {
        PostprocessConsumer sink = (PostprocessConsumer) this.payload;
        CloseableRef data;
        int status;
        // Reading the reference and nulling it under the sink's monitor gives this call sole
        // ownership of data, so input arriving later is stored as a new reference instead of
        // reusing this one.
        synchronized (sink) {
            data = sink.sourceRef;
            status = sink.status;
            sink.sourceRef = null;
            sink.dirty = false;
        }
        // A null or invalid reference skips processing and goes straight to the running and dirty
        // check.
        if (CloseableRef.isValid(data)) {
            try {
                sink.process(data, status);
            } catch (Throwable throwable) {
                CloseableRef.closeSafely(data);
                throw throwable;
            }
            data.close();
        }
        boolean runAgain;
        // Clearing running and asking markRunningIfDirty in one locked block decides whether data
        // arrived during processing; if it did, a fresh kind-10 runnable is queued rather than
        // looping here, so each executor task does one flush.
        synchronized (sink) {
            sink.running = false;
            runAgain = sink.markRunningIfDirty();
        }
        if (runAgain) {
            sink.producer.executor.execute(new DispatchRunnable(10, sink));
        }
    }

    /** Runs queued tasks until none is left; on failure hands itself back to the executor. */
    private void drainTasks() {
        TaskScheduler scheduler = (TaskScheduler) payload;
        while (true) {
            ScheduledTask task;
            // nextTask is called under the scheduler's monitor, and a null result means nothing is
            // ready, which ends the loop.
            synchronized (scheduler) {
                task = scheduler.nextTask();
            }
            if (task == null) {
                return;
            }

            TaskGroup group = task.group;
            long startNanos = -1L;
            // The level is read once per task, so the start and finish messages stay paired for
            // that task; startNanos stays -1 when logging is off.
            boolean logging = TaskScheduler.logger.isLoggable(Level.FINE);
            if (logging) {
                startNanos = System.nanoTime();
                TaskLog.log(task, group, "starting");
            }

            try {
                TaskScheduler.runTask(scheduler, task);
            } catch (Throwable throwable) {
                // On failure this runnable is resubmitted to the backend executor before the
                // throwable propagates, so the remaining queued tasks are drained by a fresh run;
                // the finally block logs the failed duration even if execute itself throws.
                try {
                    scheduler.backend.executor.execute(this);
                    throw throwable;
                } finally {
                    if (logging) {
                        TaskLog.log(task, group, "failed a run in ".concat(TaskLog.formatDuration(System.nanoTime() - startNanos)));
                    }
                }
            }
            if (logging) {
                TaskLog.log(task, group, "finished run in ".concat(TaskLog.formatDuration(System.nanoTime() - startNanos)));
            }
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ListAutoScroller autoScroller = (ListAutoScroller) payload;
                DropDownList listView = autoScroller.target;
                ScrollRamp ramp = autoScroller.scroller;
                // Once animating is false nothing happens, so stopping is done by clearing the
                // flag rather than removing the posted callback.
                if (autoScroller.animating) {
                    // On the first frame after a restart the ramp is reset: stopTime -1 means not
                    // stopping, deltaTime equal to startTime makes the first delta near zero, and
                    // stopValue becomes 0.5.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        ramp.startTime = AnimationUtils.currentAnimationTimeMillis();
                        ramp.stopTime = -1;
                        ramp.deltaTime = ramp.startTime;
                        ramp.stopValue = 0.5f;
                    }
                    // Scrolling continues while no stop was requested (stopTime <= 0) or until
                    // rampDownDuration has passed after stopTime; after that animating is cleared.
                    if (ramp.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= ramp.stopTime + ramp.rampDownDuration) {
                        if (!autoScroller.shouldAnimate()) {
                            autoScroller.animating = false;
                            return;
                        }
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long now = SystemClock.uptimeMillis();
                            // The cancel makes the list drop its in-progress touch handling
                            // before it is scrolled programmatically.
                            MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            listView.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                        // A zero deltaTime is treated as a ramp that was never started, and is
                        // raised as an error instead of scrolling.
                        if (ramp.deltaTime != 0) {
                            long currentTime = AnimationUtils.currentAnimationTimeMillis();
                            float value = ramp.valueAt(currentTime);
                            // Parabolic easing: 4v - 4v^2
                            int delta = (int) (((float) (currentTime - ramp.deltaTime)) * (4.0f * value - 4.0f * value * value) * ramp.targetVelocity);
                            ramp.deltaTime = currentTime;
                            autoScroller.scrollTarget.scrollListBy(delta);
                            // The chain of frames continues only through this repost; every other
                            // return leaves it ended.
                            listView.postOnAnimation(this);
                            return;
                        }
                        RuntimeErrors.raise("Cannot compute scroll delta before calling start()");
                        return;
                    }
                    autoScroller.animating = false;
                    return;
                }
                return;
            }
            case 1: {
                ActivityHost activity = (ActivityHost) this.payload;
                // An IllegalStateException carrying exactly this message is swallowed, so the call
                // becomes a no-op after state is saved; any other IllegalStateException is
                // rethrown.
                String stateLossMessage = "Can not perform this action after onSaveInstanceState";
                try {
                    androidx.activity.a.g(activity);
                    return;
                } catch (IllegalStateException e) {
                    if (TextUtils.equals(stateLossMessage, e.getMessage())) {
                        return;
                    }
                    throw e;
                }
            }
            case 2: {
                DevLog.log("e", "Attempting to drain the message queue after 100ms");
                ((com.facebook.react.devsupport.e) payload).b();
                return;
            }
            case 3: {
                CallbackQueue callbacks = (CallbackQueue) payload;
                ArrayList<QueuedCallback> swapped;
                // Swapping incoming and processing under the lock lets producers keep appending to
                // incoming while the callbacks run without holding the lock.
                synchronized (callbacks.lock) {
                    ArrayList<QueuedCallback> previous = callbacks.processing;
                    swapped = callbacks.incoming;
                    callbacks.processing = swapped;
                    callbacks.incoming = previous;
                }
                // size comes from the swapped list, which processing now refers to; callbacks
                // queued during the loop go to incoming and run on a later pass.
                int size = swapped.size();
                for (int index = 0; index < size; index++) {
                    callbacks.processing.get(index).invoke();
                }
                // Clearing after the loop leaves this list empty for when it is swapped back in as
                // incoming.
                callbacks.processing.clear();
                return;
            }
            case 4: {
                DialogHost dialogHost = (DialogHost) payload;
                dialogHost.dismissListener.onDismiss(dialogHost.dialog);
                return;
            }
            case 5: {
                DrawerDragCallback callback = (DrawerDragCallback) payload;
                int gravity = callback.gravity;
                SlidingDrawerLayout drawerLayoutView = callback.drawer;
                int edgeSize = callback.dragHelper.edgeSize;
                boolean leftEdge = gravity == Gravity.LEFT;
                View drawer = leftEdge
                    ? drawerLayoutView.findDrawerWithGravity(Gravity.LEFT)
                    : drawerLayoutView.findDrawerWithGravity(Gravity.RIGHT);
                // peek is the left coordinate that exposes edgeSize pixels of the drawer: a
                // 300-pixel left drawer with edgeSize 20 gives -300 + 20 = -280, and a right
                // drawer in a 1080-wide layout gives 1080 - 20 = 1060.
                int peek = leftEdge
                    ? (drawer != null ? -drawer.getWidth() : 0) + edgeSize
                    : drawerLayoutView.getWidth() - edgeSize;
                if (drawer != null) {
                    // Proceeds only when the drawer shows less than the peek amount, meaning a
                    // left drawer further left or a right drawer further right; a drawer already
                    // open further is left alone.
                    if (!(leftEdge && drawer.getLeft() < peek || !leftEdge && drawer.getLeft() > peek)) {
                        return;
                    }
                    // Any lock mode other than 0 blocks the peek.
                    if (drawerLayoutView.getDrawerLockMode(drawer) != 0) {
                        return;
                    }

                    DrawerLayoutParams lp = (DrawerLayoutParams) drawer.getLayoutParams();
                    callback.dragHelper.smoothSlideViewTo(drawer, peek, drawer.getTop());
                    lp.isPeeking = true;
                    drawerLayoutView.invalidate();
                    // The drawer on the opposite side, if present, is closed while this one peeks.
                    View other = drawerLayoutView.findDrawerWithGravity(gravity == Gravity.LEFT ? Gravity.RIGHT : Gravity.LEFT);
                    if (other != null) {
                        drawerLayoutView.closeDrawer(other);
                    }

                    // Children receive one shared ACTION_CANCEL, and the flag stops it being sent
                    // again on a later peek until something clears it.
                    if (!drawerLayoutView.childrenCanceledTouch) {
                        long time = SystemClock.uptimeMillis();
                        MotionEvent cancel = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                        int count = drawerLayoutView.getChildCount();
                        for (int child = 0; child < count; ++child) {
                            drawerLayoutView.getChildAt(child).dispatchTouchEvent(cancel);
                        }
                        cancel.recycle();
                        drawerLayoutView.childrenCanceledTouch = true;
                    }
                }
                return;
            }
            case 6: {
                DropDownList target = (DropDownList) payload;
                // hoverRunnable is cleared before the drawable state is refreshed.
                target.hoverRunnable = null;
                target.drawableStateChanged();
                return;
            }
            case 7: {
                ((PendingActionHost) payload).executePendingActions(true);
                return;
            }
            case 8: {
                Object freshValue;
                // The pending value is taken and reset to NOT_SET under the data lock, so a later
                // post starts again from NOT_SET.
                synchronized (((LiveData) payload).mDataLock) {
                    freshValue = ((LiveData) payload).mPendingData;
                    ((LiveData) payload).mPendingData = LiveData.NOT_SET;
                }
                LiveData that = (LiveData) payload;
                // The remaining steps match setValue: a main-thread check, a version bump so
                // observers see a newer value, then dispatch to all observers, with null meaning
                // no single target.
                LiveData.assertMainThread("setValue");
                that.mVersion += 1;
                that.mData = freshValue;
                that.dispatchingValue(null);
                return;
            }
            case 9: {
                // Watchdog: restarts speech when the playhead stalls and keeps the wake lock renewed.
                if (!((PlaybackService) payload).destroyed) {
                    PlaybackQueue queue = ((PlaybackService) payload).queue;
                    if (queue == null) {
                        KotlinIntrinsics.throwUninitializedProperty("queue");
                        throw null;
                    }
                    stallCheck: {
                        int currentUtterance;
                        synchronized (queue.lock) {
                            long playheadMs = queue.reader.position + queue.positionOffset;
                            // The stall count resets whenever speech is idle or paused, or the
                            // playhead (reader position plus offset) moved since the last check;
                            // only an unchanged playhead while speaking and unpaused counts as a
                            // stall.
                            if (!queue.speaking || queue.pauseTime != 0L || playheadMs != queue.lastPlayhead) {
                                queue.lastPlayhead = playheadMs;
                                queue.stallCount = 0;
                                break stallCheck;
                            }
                            int stalls = queue.stallCount + 1;
                            queue.stallCount = stalls;
                            // With the 5-second repost, fewer than 3 stalls (about 15 s) are
                            // tolerated, and from 24 stalls (about 2 minutes) speech restarts
                            // without further checks; in between, the voice check below decides.
                            if (stalls < 3) {
                                break stallCheck;
                            }
                            if (stalls >= 24) {
                                queue.restartSpeech();
                                break stallCheck;
                            }
                            // The utterance id is captured so the later restart happens only if
                            // the same utterance is still stuck.
                            currentUtterance = queue.utteranceId;
                        }

                        TtsEngine tts = queue.tts;
                        boolean canProceed = false;
                        // The voice is queried outside the queue lock; a released engine, a
                        // missing engine, a thrown error or a null voice all leave canProceed
                        // false.
                        if (!tts.released) {
                            Object result;
                            try {
                                TextToSpeech engine = tts.textToSpeech;
                                if (engine != null) {
                                    result = engine.getVoice();
                                } else {
                                    result = null;
                                }
                            } catch (Throwable throwable) {
                                result = new FailureResult(throwable);
                            }

                            if ((result instanceof FailureResult ? null : result) != null) {
                                canProceed = true;
                            }
                        }

                        synchronized (queue.lock) {
                            // The conditions are checked again under the lock because speaking,
                            // the utterance or the stall count may have changed while the engine
                            // was queried.
                            if (!canProceed && queue.speaking && queue.utteranceId == currentUtterance && queue.stallCount >= 3) {
                                queue.restartSpeech();
                            }
                        }
                    }

                    PlaybackService service = (PlaybackService) payload;
                    PowerManager.WakeLock wakeLock = service.wakeLock;
                    if (wakeLock != null) {
                        long now = SystemClock.elapsedRealtime();
                        PlaybackQueue queue2 = service.queue;
                        if (queue2 == null) {
                            KotlinIntrinsics.throwUninitializedProperty("queue");
                            throw null;
                        }
                        // While playing, the wake lock is renewed at most once an hour, each time
                        // with a 4-hour timeout, so it stays held as long as this check keeps
                        // firing.
                        if (queue2.currentState().playing && now - service.lastWakeLockRenewal >= DateUtils.HOUR_IN_MILLIS) {
                            long timeoutMs = 4 * DateUtils.HOUR_IN_MILLIS;
                            wakeLock.acquire(timeoutMs);
                            service.lastWakeLockRenewal = now;
                        }
                    }
                    // The watchdog reposts every 5 seconds and stops once destroyed is set.
                    service.handler.postDelayed(this, 5000L);
                }
                return;
            }
            case 10: {
                flushBuffer();
                return;
            }
            case 11: {
                SearchView.SearchAutoComplete sac = (SearchView.SearchAutoComplete) payload;
                // The keyboard is shown only while a request is pending, and the flag is then
                // cleared so a repeated post does nothing.
                if (sac.mHasPendingShowSoftInputRequest) {
                    ((InputMethodManager) sac.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(sac, 0);
                    sac.mHasPendingShowSoftInputRequest = false;
                }
                return;
            }
            case 12: {
                drainTasks();
                return;
            }
            case 13: {
                Toolbar tb = (Toolbar) this.payload;
                ActionMenuView amv = tb.mMenuView;
                // If the menu view or its presenter is absent, nothing is shown.
                if (amv != null) {
                    MenuPresenter presenter = amv.mPresenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                    }
                }
                return;
            }
            default: {
                // Every kind not matched above, not only 14, lands here.
                PendingUpdateTarget holder = (PendingUpdateTarget) this.payload;
                holder.dispatchUpdate(0);
                return;
            }
        }
    }
}
