/*
 * Toolbar action that has the CorrectCanvas controller clear all of its depth-correction lines.
 * Its two icon sizes and its localized name and tooltip come from resources.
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

public class DeleteCrtLinesAction extends BaseAction {

	private static final long serialVersionUID = 1L;
	
	public DeleteCrtLinesAction(BasePlotCanvas controller){
		super(controller);
		// Starts disabled, like the automatic-correction action, until other code enables it.
		setEnabled(false);
	}

	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/deleteCrtLines16.png", true);
	}
	
	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/deleteCrtLines24.png", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(DeleteCrtLinesAction.class, "DeleteCrtLinesAction.getName");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(DeleteCrtLinesAction.class, "DeleteCrtLinesAction.getTipName");
	}

	@Override
	public Integer getMnemonic() {
		// A mnemonic of 0 is the same value every action in this package returns.
		return 0;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		((CorrectCanvas) controller).clearDepthCorrectedLine();
	}

}
