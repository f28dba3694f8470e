/*
 * Registers the depth-correction window with the host platform. It reports the window's class
 * name, localized display name, icons and presence in the task pane, and it opens windows through
 * CorrectTopComponent.createTopComponent.
 */
package com.galmetec.depthcor;

import cif.base.ComponentAssistance;
import cif.base.MutualInvoker;

import org.openide.util.NbBundle;

public class CorrectAssistance implements ComponentAssistance {

    @Override
    public void openComponent(Object[] args) {
        // The args array is passed on as is; createTopComponent treats exactly four elements as a
        // document to load and any other length as an empty window.
        CorrectTopComponent.createTopComponent(args);
    }

    @Override
    public String getComponentClassName() {
        return CorrectTopComponent.class.getSimpleName();
    }

    @Override
    public String getComponentDisplayName() {
        return NbBundle.getMessage(CorrectAssistance.class, "CTL_CorrectTopComponent");
    }

    @Override
    public String getComponentIcon() {
        return CorrectTopComponent.ICON_PATH;
    }

    @Override
    public boolean isAddedToTaskPane() {
        return true;
    }

    @Override
    public String getTaskPaneIcon() {
        return "correctDepth.png";
    }

    @Override
    public MutualInvoker openComponent(MutualInvoker parent,Object[] args) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
