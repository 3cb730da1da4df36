/*
 * Gathers the state of one surface id: a read-write lock next to a map of view states, the root
 * view with its themed context, pending attach items and erased tags. onViewStateDeleted only
 * drops a state's view reference.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** The view states of one mounted surface; DispatchRunnable2 kind 25 stops it. */
public class SurfaceMounter {
    public final int surfaceId;
    public RecyclingPool recyclingPool;
    public IntSparseArray stoppedSurfaceTags;
    public final ReentrantReadWriteLock viewStateLock = new ReentrantReadWriteLock();
    public final IntObjectHashMap viewStates = new IntObjectHashMap();
    public Object rootViewManager;
    public Object mountItemExecutor;
    public Context themedContext;
    public View rootView;
    public final ArrayList<Object> pendingAttachItems = new ArrayList<>();
    public final IntSparseArray erasedTags = new IntSparseArray(0);

    public SurfaceMounter(int surfaceId) {
        this.surfaceId = surfaceId;
    }

    /**
     * Static and touches only the given state; the maps and other fields are left as they are.
     */
    public static void onViewStateDeleted(MountedViewState state) {
        state.view = null;
    }
}
