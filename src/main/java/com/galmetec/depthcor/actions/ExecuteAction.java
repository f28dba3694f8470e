/*
 * Toolbar action that runs the CorrectCanvas controller's main correction. Its icons and localized
 * text come from the module's resources.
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

public class ExecuteAction extends BaseAction {
		
	private static final long serialVersionUID = 1L;
	
	public ExecuteAction(BasePlotCanvas controller){
		// Starts enabled, unlike the automatic and no-card correction actions, which disable
		// themselves when they are constructed.
		super(controller);
	}

	@Override
	public ImageIcon getSmallIcon() {
		// Uses the same execute16 and execute24 icons as ExecutionWithoutCardAction, so the two
		// look alike in a toolbar.
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/execute16.png", true);
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/execute24.png", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(ExecuteAction.class, "ExecuteAction.getName");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(ExecuteAction.class, "ExecuteAction.getTipName");
	}

	@Override
	public Integer getMnemonic() {
		return 0;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
			((CorrectCanvas)controller).execute();
	}
}
