/* Stand-in for the host platform: holds the data files the platform has selected (a new
 * LogPlotCanvas opens them as its well's sources) and sets the title of the main window. */
package cif.base;

import org.openide.windows.WindowManager;

public final class PlatformUIManager {

    private static String[] selectedDataPaths = new String[0];

    private PlatformUIManager() {
    }

    /** Replaces the platform's selection of data files. */
    public static void setSelectedDataPaths(String... paths) {
        selectedDataPaths = paths == null ? new String[0] : paths.clone();
    }

    /** The selected data files, in selection order; empty when none is selected. */
    public static String[] getSelectedDataPaths() {
        return selectedDataPaths.clone();
    }

    /** Sets the title of the NetBeans main window (null clears it). */
    public static void setMainWindowTitle(String title) {
        WindowManager.getDefault().getMainWindow().setTitle(title);
    }
}
