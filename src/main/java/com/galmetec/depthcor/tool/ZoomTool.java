/*
 * On mouse release, changes the depth scale by selecting "1:<scale>" in the canvas combo box. The
 * scale is divided by ZOOM_FACTOR to zoom in or multiplied by it to zoom out, clamped between 10
 * and 3000. The view position is fixed at the click's y and the correction lines are refreshed
 * before the combo changes.
 */
package com.galmetec.depthcor.tool;

import com.galmetec.depthcor.controller.CorrectCanvas;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.model.LogPlotModel;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.Function;

import java.awt.event.MouseEvent;

public class ZoomTool extends BaseTool {

    private boolean zoomIn;

    public ZoomTool(boolean zoomIn) {
        this.zoomIn = zoomIn;
    }

    public void mouseReleased(MouseEvent e) {
        BaseView mlv = (BaseView) e.getSource();
        LogPlotModel model = (LogPlotModel) mlv.getModel();
        int depthScale = model.getWell().getDepthScale();

        int newDepthScale;
        // The right button reverses the direction the tool was built with.
        boolean zoom = e.getButton() == MouseEvent.BUTTON3 ? !zoomIn : zoomIn;
        if (zoom) {//放大
            newDepthScale = Function.sToInteger(Math.abs(depthScale / AppConstants.ZOOM_FACTOR));
            // A smaller scale denominator zooms in; it is kept at 10 or more, and zooming out
            // keeps it at 3000 or less.
            if(newDepthScale < 10){
                newDepthScale = 10;
            }
        } else {//缩小
            newDepthScale = Function.sToInteger(Math.abs(depthScale * AppConstants.ZOOM_FACTOR));
            if(newDepthScale > 3000){
                newDepthScale = 3000;
            }
        }
        CorrectCanvas controller = (CorrectCanvas) model.getPlotCanvas();
        controller.setViewFixedPosition(e.getPoint().y);
        controller.getCorrectDataManager().refreshCorrectLines();//刷新矫正线

        controller.depthCmb.setSelectedItem("1:" + newDepthScale);
    }
}
