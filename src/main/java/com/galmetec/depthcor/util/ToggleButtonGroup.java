/*
 * A button group whose selected button can be deselected. Plain ButtonGroup acts only on select
 * requests, so here a request to deselect the current selection clears the group and leaves
 * nothing selected. Other requests pass through unchanged, and a null model is ignored.
 */
package com.galmetec.depthcor.util;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * changes the mode to select/deselect JButtons
 */
public class ToggleButtonGroup extends ButtonGroup {

    private static final long serialVersionUID = 1L;

    public ToggleButtonGroup() {
        initComponents();
    }

    @Override
    public void setSelected(ButtonModel m, boolean b) {
        if (m == null) {
            return;
        }
        ButtonModel selection = getSelection();
        if (m == selection && b == false) {
            clearSelection();
        } else {
            super.setSelected(m, b);
        }
    }

    private void initComponents() {
    }
}
