/*
 * Toggle action that puts the CorrectCanvas controller into its zoom-out tool. Its 16- and
 * 24-pixel icons and its localized text come from resources.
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

/** 缩小工具
 * 
 *
 */

public class ZoomOutAction extends BaseToggleAction {
	
	private static final long serialVersionUID = 1L;

	public ZoomOutAction(BasePlotCanvas controller){
		// As a BaseToggleAction it sits alongside the zoom-in and interactive correction toggles,
		// each of which sets a different canvas tool.
		super(controller);
	}
	
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/zoomout16.png", true);
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/zoomout24.png", true);
	}

	public String getName() {
		return NbBundle.getMessage(ZoomOutAction.class,"ZoomOutAction.getName.text");
	}

	public String getTipName() {
		return NbBundle.getMessage(ZoomOutAction.class,"ZoomOutAction.getTipName.text");
	}

	public Integer getMnemonic() {
		return 0;
	}

	public void execute(ActionEvent e) throws BaseException {
			((CorrectCanvas)controller).setZoomOutTool();
	}
}
