/*
 * Action that opens the parameter settings through the CorrectCanvas controller's
 * setParameterAction. Its large icon and localized text come from resources.
 */
package com.galmetec.depthcor.actions;

import com.galmetec.depthcor.controller.CorrectCanvas;
import com.galmetec.logFrame.BaseAction;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class SetParameterAction extends BaseAction {
	
	private static final long serialVersionUID = 1L;

	/**
	 * The constructor takes a CorrectCanvas rather than a BasePlotCanvas, so callers can pass in
	 * only the type that execute casts to.
	 */
	public SetParameterAction(CorrectCanvas controller){
		super(controller);
	}
    
	public ImageIcon getSmallIcon() {
		// Gives no small icon; only a 24-pixel icon is supplied for this action.
		return null;
	}
	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/setParameter24.png", true);
	}

	public String getName() {
		return NbBundle.getMessage(SetParameterAction.class,"SetParameterAction.getName.text");
	}

	public String getTipName() {
		return NbBundle.getMessage(SetParameterAction.class,"SetParameterAction.getTipName.text");
	}

	public Integer getMnemonic() {
		return 0;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
			((CorrectCanvas)controller).setParameterAction();
	}

}
