/*
 * Adds one correction line at a depth given beforehand through setDepth. It asks the CorrectCanvas
 * controller to add a line, passing that depth as both of its depth arguments. A negative index in
 * the result means no position was found, and a message is then shown over the main window.
 */
package com.galmetec.depthcor.actions;

import com.galmetec.depthcor.controller.CorrectCanvas;
import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/** 添加一条矫正线，该深度以上所有曲线加上该矫正值
 * 
 * Adding a piece of correction line，then all curves above
 * the depth will add a correction value
 *	
 */

public class AddDepthLineAction extends BaseAction {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0.0 until setDepth is called. execute reads it on every run, so setDepth must be
	 * called before each execution that needs a new depth.
	 */
	private double depth;
	
	public AddDepthLineAction(BasePlotCanvas controller){
		super(controller);
	}
	
	public double getDepth() {
		return depth;
	}

	public void setDepth(double d){
		depth = d;
	}

	@Override
	public ImageIcon getSmallIcon() {
		return null;
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(AddDepthLineAction.class, "AddDepthLineAction.getName");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(AddDepthLineAction.class, "AddDepthLineAction.getTipName");
	}

	@Override
	public Integer getMnemonic() {
		return 0;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {		
		int index;
		// The controller must be a CorrectCanvas, or the cast throws ClassCastException.
		index = ((CorrectCanvas)controller).addDepthCorrectedLine(depth, depth);
		
		// Any index of zero or more is taken as success, and nothing is shown.
		if(index < 0){
			//未找到位置
                    JOptionPane.showMessageDialog(
                            WindowManager.getDefault().getMainWindow(), 
                            NbBundle.getMessage(AddDepthLineAction.class, "AddDepthLineAction.execute.message"));		
		}
	}
}
