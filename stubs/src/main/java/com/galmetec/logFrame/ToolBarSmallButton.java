/* Stand-in for the host platform: a small tool bar button for an action (its small icon, else its
 * name). */
package com.galmetec.logFrame;

import javax.swing.Action;
import javax.swing.JButton;

public class ToolBarSmallButton extends JButton {

    private static final long serialVersionUID = 1L;

    public ToolBarSmallButton(Action action) {
        super(action);
        if (action.getValue(Action.SMALL_ICON) != null) {
            setIcon((javax.swing.Icon) action.getValue(Action.SMALL_ICON));
            setHideActionText(true);
        }
        setFocusable(false);
    }
}
