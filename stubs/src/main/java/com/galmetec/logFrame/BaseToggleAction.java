/* Stand-in for the host platform: a toggle action of a plot canvas (a tool choice). Its state is
 * the action's SELECTED_KEY, which toggle buttons built on it follow (a ButtonGroup of the buttons
 * keeps tool choices exclusive). Turning it on by a button runs execute; turning it off by a button
 * returns the canvas to its default tool. */
package com.galmetec.logFrame;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public abstract class BaseToggleAction extends BaseAction {

    private static final long serialVersionUID = 1L;

    public BaseToggleAction(BasePlotCanvas controller) {
        super(controller);
        putValue(Action.SELECTED_KEY, Boolean.FALSE);
    }

    public boolean isToggle() {
        return Boolean.TRUE.equals(getValue(Action.SELECTED_KEY));
    }

    public void setToggle(boolean toggle) {
        putValue(Action.SELECTED_KEY, toggle);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (isToggle()) {
            execute(e);
        } else {
            controller.setDefaultMouseKeyTool();
        }
    }
}
