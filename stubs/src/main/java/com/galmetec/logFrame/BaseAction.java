/* Stand-in for the host platform: an action of a plot canvas. Its name, icons, tip and mnemonic
 * come from the overridable getters (read when a button or menu item asks); performing it runs
 * execute. */
package com.galmetec.logFrame;

import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

public abstract class BaseAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    protected BasePlotCanvas controller;

    public BaseAction(BasePlotCanvas controller) {
        this.controller = controller;
    }

    public ImageIcon getSmallIcon() {
        return null;
    }

    public ImageIcon getLargeIcon() {
        return null;
    }

    public String getName() {
        return "";
    }

    public String getTipName() {
        return getName();
    }

    public Integer getMnemonic() {
        return 0;
    }

    public abstract void execute(ActionEvent e) throws BaseException;

    @Override
    public Object getValue(String key) {
        switch (key) {
            case Action.NAME:
                return getName();
            case Action.SHORT_DESCRIPTION:
                return getTipName();
            case Action.SMALL_ICON:
                return getSmallIcon();
            case Action.LARGE_ICON_KEY:
                return getLargeIcon();
            case Action.MNEMONIC_KEY:
                Integer mnemonic = getMnemonic();
                return mnemonic == null || mnemonic == 0 ? null : mnemonic;
            default:
                return super.getValue(key);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        execute(e);
    }
}
