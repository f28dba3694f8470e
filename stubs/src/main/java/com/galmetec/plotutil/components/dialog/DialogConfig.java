/* Stand-in for the host platform: the memory of dialog sizes. Plain no-ops here; dialogs keep
 * their packed size. */
package com.galmetec.plotutil.components.dialog;

public final class DialogConfig {

    private DialogConfig() {
    }

    public static void initDialogSize(Class<?> dialogClass) {
    }

    public static void writeDialogSize() {
    }
}
