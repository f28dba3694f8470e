/* Stand-in for the host platform: the platform's base dialog, a JDialog owned by the window that
 * holds the given component. */
package cif.baseutil.components;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class CifDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public CifDialog(Component owner, boolean modal) {
        super(windowOf(owner), modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
    }

    private static Window windowOf(Component owner) {
        return owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
    }
}
