/* Stand-in for the host platform: the shape properties dialog. Property dialogs are plain no-ops
 * here; only the type is used (the dialog-size memory is keyed by it). */
package com.galmetec.logFrame;

import javax.swing.JDialog;

public class PropertiesDialog extends JDialog {

    private static final long serialVersionUID = 1L;
}
