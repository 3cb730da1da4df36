/*
 * Robolectric tests for task plumbing: ExecutorDispatcher hands a Response to its callback through
 * an executor and records any exception on the ResultFuture. Several DispatchRunnable2 selectors
 * run or cancel small tasks, and BackgroundThreadFactory threads are checked for background
 * priority. FontMetadataLoader reads emoji font metadata through a fake ContentProvider that
 * serves a hand-built font file, configured through FontProvider's static fields. The semaphore
 * constants and RuntimeConfig.systemPropInt are checked last.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.FontRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    @Test
    public void executorHandsOffResponsesAndFailsTheFutureOnRejection() {
        List<Object> seen = new ArrayList<>();
        Response response = new Response();
        ResultFuture future = new ResultFuture();
        new ExecutorDispatcher(future, seen::add, Runnable::run).deliver(response);
        assertEquals(List.of(response), seen);
        assertNull(future.failure);

        RejectedExecutionException rejected = new RejectedExecutionException("full");
        // A rejecting executor puts its exception into future.failure and the callback does not
        // run, so seen keeps its one response.
        new ExecutorDispatcher(future, seen::add, task -> { throw rejected; }).deliver(response);
        assertSame(rejected, future.failure.exception);
        assertEquals(1, seen.size());

        IllegalStateException thrown = new IllegalStateException("callback");
        // An exception from the callback itself is recorded on the same future, replacing the
        // earlier failure.
        new ExecutorDispatcher(future, r -> { throw thrown; }, Runnable::run).deliver(response);
        assertSame(thrown, future.failure.exception);
    }

    @Test
    public void smallRunnables() {
        List<Object> ran = new ArrayList<>();
        PendingTaskHolder holder = new PendingTaskHolder();
        holder.pendingRunnable = () -> ran.add("pending");
        new DispatchRunnable2(2, holder).run();
        // The second run finds pendingRunnable null, so pending runs once; the ScheduledAction
        // also runs once over two runs.
        new DispatchRunnable2(2, holder).run();
        assertNull(holder.pendingRunnable);
        ScheduledAction action = new ScheduledAction(() -> ran.add("scheduled"));
        new DispatchRunnable2(3, action).run();
        new DispatchRunnable2(3, action).run();
        new DispatchRunnable2(16, (DeferredWork) () -> ran.add("deferred")).run();
        new DispatchRunnable2(18, (RefreshTarget) () -> ran.add("refresh")).run();
        // Selector 15 with a null target must add nothing and not throw.
        new DispatchRunnable2(15, null).run();
        new DispatchRunnable2(15, (Cancellable) cause -> ran.add(cause)).run();
        new DispatchRunnable2(27, (Function1<Object, Object>) ran::add).run();
        // The cancel callback receives a null cause and the Function1 receives -1; Arrays.asList
        // is used because List.of rejects null elements.
        assertEquals(java.util.Arrays.asList("pending", "scheduled", "deferred", "refresh", null, -1), ran);
    }

    @Test
    public void backgroundThreadsRunAtLoweredPriority() throws Exception {
        // A one-element array carries the priority out of the lambda, and join makes the write
        // visible; 10 is Process.THREAD_PRIORITY_BACKGROUND.
        int[] priority = {0};
        Thread thread = new BackgroundThreadFactory().newThread(() -> priority[0] = android.os.Process.getThreadPriority(android.os.Process.myTid()));
        thread.start();
        thread.join();
        assertEquals(10, priority[0]);
    }

    /**
     * query counts calls and returns one row with the id, file id and result code columns that
     * FontsContract reads, and openFile throws FileNotFoundException when file does not exist.
     */
    public static class FontProvider extends ContentProvider {
        static int resultCode;
        static File file;
        static int queries;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            queries++;
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "file_id", "result_code"});
            cursor.addRow(new Object[]{1, 1, resultCode});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** An OpenType file holding only a meta table whose Emji entry is "emoji". */
    static File fontFile() throws Exception {
        // The 61 bytes are a 12-byte header for one table and a 16-byte table record giving offset
        // 28 and length 33. The meta table then has a 16-byte header and a 12-byte map record,
        // which put the five data bytes at offset 28 within it, and 28 + 33 = 61.
        ByteBuffer font = ByteBuffer.allocate(61);
        font.putInt(0x00010000).putShort((short) 1).putShort((short) 16).putInt(0);
        font.putInt(0x6D657461).putInt(0).putInt(28).putInt(33);
        font.putInt(1).putInt(0).putInt(0).putInt(1).putInt(0x456D6A69).putInt(28).putInt(5).put("emoji".getBytes());
        File file = File.createTempFile("emoji", ".ttf");
        Files.write(file.toPath(), font.array());
        return file;
    }

    /**
     * The package's signature bytes 1, 2, 3 match the request's certificate list, and FontProvider
     * is registered under its authority.
     */
    static FontMetadataLoader loader(List<Object> outcome) {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = "fonts.test";
        info.packageName = "fonts.test";
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "fonts.test";
        pkg.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        pkg.providers = new ProviderInfo[]{info};
        shadowOf(context.getPackageManager()).installPackage(pkg);
        Robolectric.setupContentProvider(FontProvider.class, "fonts.test");
        FontRequest request = new FontRequest("fonts.test", "fonts.test", "emoji", List.of(List.of(new byte[]{1, 2, 3})));
        return new FontMetadataLoader(context, request, new LoadCallback() {
            public void onLoaded(EmojiMetadata metadata) { outcome.add(metadata); }
            public void onFailed(Throwable failure) { outcome.add(failure.getMessage()); }
        });
    }

    @Test
    public void emojiFontMetadataLoadsFromTheProvider() throws Exception {
        List<Object> outcome = new ArrayList<>();
        FontProvider.file = fontFile();
        FontMetadataLoader loader = loader(outcome);
        new DispatchRunnable2(13, loader).run();
        EmojiMetadata metadata = (EmojiMetadata) outcome.get(0);
        assertNotNull(metadata.typeface);
        assertEquals("emoji", new String(metadata.data));
        assertNull(loader.loaderCallback);
        int queries = FontProvider.queries;
        // With loaderCallback cleared, the second run makes no query.
        new DispatchRunnable2(13, loader).run();
        assertEquals("cleared callback: no work", queries, FontProvider.queries);
    }

    @Test
    public void emojiFontFailuresReachOnFailed() throws Exception {
        List<Object> outcome = new ArrayList<>();
        FontProvider.file = fontFile();
        // A non-zero result code fails the load and is reset to 0 before the missing-file case,
        // which fails at openFile.
        FontProvider.resultCode = 1;
        FontMetadataLoader loader = loader(outcome);
        new DispatchRunnable2(13, loader).run();
        assertNull(loader.loaderCallback);
        FontProvider.resultCode = 0;
        FontProvider.file = new File("/no/such/font.ttf");
        new DispatchRunnable2(13, loader(outcome)).run();
        assertEquals(List.of("fetchFonts result is not OK. (1)", "Unable to open file."), outcome);
    }

    @Test
    public void semaphoreSettingsComeFromSystemPropertiesOrDefaults() {
        // With no system properties set, the defaults apply, and the four marker objects are
        // distinct.
        assertEquals(100, SemaphoreConstants.maxSpinCycles);
        assertEquals(16, SemaphoreConstants.segmentSize);
        assertEquals(4, java.util.Set.of(SemaphoreConstants.permit, SemaphoreConstants.taken, SemaphoreConstants.broken, SemaphoreConstants.cancelled).size());
        System.setProperty("test.size", "32");
        assertEquals(32, RuntimeConfig.systemPropInt(16, 12, "test.size"));
        // Both a non-number and 4 throw IllegalStateException, and the property is cleared
        // afterwards.
        for (String bad : List.of("many", "4")) {
            System.setProperty("test.size", bad);
            assertThrows(IllegalStateException.class, () -> RuntimeConfig.systemPropInt(16, 12, "test.size"));
        }
        System.clearProperty("test.size");
    }
}
