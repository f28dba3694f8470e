/*
 * Toggle action that switches the CorrectCanvas controller to its interactive correction tool, for
 * moving correction lines by hand. Its icons and localized text come from resources.
 */
package com.galmetec.depthcor.actions;

import com.galmetec.depthcor.controller.CorrectCanvas;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class InteractiveCorrectAction extends BaseToggleAction {
	
	private static final long serialVersionUID = 1L;
	
	public InteractiveCorrectAction(BasePlotCanvas controller){
		// Starts enabled, and as a BaseToggleAction it sits alongside the zoom toggle actions,
		// which set other canvas tools.
		super(controller);
	}

	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/movecorline16.png", true);
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/movecorline24.png", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(InteractiveCorrectAction.class, "InteractiveCorrectAction.getName");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(InteractiveCorrectAction.class, "InteractiveCorrectAction.getTipName");
	}

	@Override
	public Integer getMnemonic() {
		return 0;
	}

	public void execute(ActionEvent e) throws BaseException {
		((CorrectCanvas)controller).setInteractiveCorrectTool();
	}
}
