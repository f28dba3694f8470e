/* Stand-in for the host platform: a small tool bar toggle button for a toggle action (its small
 * icon, else its name). */
package com.galmetec.logFrame;

import javax.swing.Action;
import javax.swing.JToggleButton;

public class ToolBarSmallToggleButton extends JToggleButton {

    private static final long serialVersionUID = 1L;

    public ToolBarSmallToggleButton(Action action) {
        super(action);
        if (action.getValue(Action.SMALL_ICON) != null) {
            setIcon((javax.swing.Icon) action.getValue(Action.SMALL_ICON));
            setHideActionText(true);
        }
        setFocusable(false);
    }
}
