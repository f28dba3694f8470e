/*
 * Toolbar action for a global rigid adjustment that calls the CorrectCanvas controller's
 * rigidCrtCurve. Its icons and localized name and tooltip come from resources.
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

/** 全局矫正：刚度调整
 * 
 *
 */
public class RigidAction extends BaseAction {
	
	private static final long serialVersionUID = 1L;
	
	public RigidAction(BasePlotCanvas controller){
		// Starts enabled; nothing in this class checks the canvas state before execute runs.
		super(controller);
	}

	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/rigid16.png", true);
	}
	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/rigid24.png", true);
	}

	public String getName() {
		return NbBundle.getMessage(RigidAction.class, "RigidAction.getName");
	}

	public String getTipName() {
		return NbBundle.getMessage(RigidAction.class, "RigidAction.getTipName");
	}

	public Integer getMnemonic() {
		return 0;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
			((CorrectCanvas)controller).rigidCrtCurve();
	}

}
