/* Stand-in for the host platform: the platform's global "Open" command. Here it only names
 * itself and gives the key under which the active window's ActionMap holds the action it calls. */
package cif.base.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallbackSystemAction;

public class OpenFileAction extends CallbackSystemAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Open";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public Object getActionMapKey() {
        return "cif.base.actions.openFile";
    }
}
