/*
 * Toolbar action that runs the controller's correction without a parameter card, through
 * CorrectCanvas.executeWithoutCard. It starts disabled until other code enables it.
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

/** 开始不需要参数卡的矫正
 * 
 * Corrections without need card
 *
 */

public class ExecutionWithoutCardAction extends BaseAction {
	
	private static final long serialVersionUID = 1L;
	
	public ExecutionWithoutCardAction(BasePlotCanvas controller){
		super(controller);
		setEnabled(false);
	}

	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/execute16.png", true);
	}
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/execute24.png", true);
	}
	public String getName() {
		// Reuses ExecuteAction's resource keys from the same package bundle, so both actions show
		// the same name and tooltip.
		return NbBundle.getMessage(ExecutionWithoutCardAction.class, "ExecuteAction.getName");
	}

	public String getTipName() {
		return NbBundle.getMessage(ExecutionWithoutCardAction.class, "ExecuteAction.getTipName");

	}

	public Integer getMnemonic() {
		return 0;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		((CorrectCanvas)controller).executeWithoutCard();
	}
}
