/*
 * Toolbar action that asks the CorrectCanvas controller to run its automatic correction. Its 16-
 * and 24-pixel icons and its localized name and tooltip come from the module's resources.
 */
package com.galmetec.depthcor.actions;

import com.galmetec.depthcor.controller.CorrectCanvas;
import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/** 开始自动矫正
 * 
 * Automatic correction
 *
 */

public class AutoCorrectAction extends BaseAction {
	
	private static final long serialVersionUID = 1L;
	
	public AutoCorrectAction(BasePlotCanvas controller){
		super(controller);
		// Starts disabled, so it cannot be triggered until some other code enables it.
		setEnabled(false);
	}

	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/autoAddCrtLine16.png", true);
	}
	
	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/autoAddCrtLine24.png", true);
	}
	
	public String getName() {
		return NbBundle.getMessage(AutoCorrectAction.class, "AutoCorrectAction.getName");
	}

	public String getTipName() {
		return NbBundle.getMessage(AutoCorrectAction.class, "AutoCorrectAction.getTipName");

	}

	public Integer getMnemonic() {
		return 0;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		((CorrectCanvas) controller).autoExecute();
	}
}
