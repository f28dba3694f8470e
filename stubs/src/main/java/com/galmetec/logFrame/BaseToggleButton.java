/* Stand-in for the host platform: a tool bar toggle button for a toggle action (icon only when
 * the action has one). */
package com.galmetec.logFrame;

import javax.swing.Action;
import javax.swing.JToggleButton;

public class BaseToggleButton extends JToggleButton {

    private static final long serialVersionUID = 1L;

    public BaseToggleButton(Action action) {
        super(action);
        setHideActionText(action.getValue(Action.SMALL_ICON) != null
                || action.getValue(Action.LARGE_ICON_KEY) != null);
        setFocusable(false);
    }
}
