/*
 * Holds the FabricUIManager that a mount report is made for.
 */
package unnamed;

import com.facebook.react.fabric.FabricUIManager;

public class MountReportTask {
    public final FabricUIManager uiManager;

    public MountReportTask(FabricUIManager uiManager) {
        this.uiManager = uiManager;
    }
}
