/*
 * A selection tool for the depth-correction view: it keeps the base select behaviour for depth
 * correction lines and passes curve-head presses, moves, drags and releases to an
 * InteractiveCorrectTool, which drafts a new depth pair by dragging one curve onto the other
 * curve's track. mousePressed clears curveSelected and runs the base selection first, so later
 * checks read the shape it picked. mouseClicked sets the flag when that shape is the corrected
 * curve's head, and mouseMoved reads the flag to choose the cursor. On release a correction line
 * is finished by the base tool; any other shape goes through the helper and then this tool's
 * reset.
 */
package com.galmetec.depthcor.tool;

import com.galmetec.depthcor.controller.CorrectCanvas;
import com.galmetec.depthcor.controller.CorrectDataManager;
import com.galmetec.depthcor.editor.DepthCorrectLine;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.SelectTool;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.model.LogPlotModel;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.curve.commoncurve.CommonCurve;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class CorrectLineSelectedTool extends SelectTool {

    /**
     * One helper instance serves every event of this tool, because it keeps drag state such as the
     * pressed depth and the ghost polyline from press to release.
     */
    private InteractiveCorrectTool interactiveCorrectTool = new InteractiveCorrectTool();
    /**
     * Set only in mouseClicked when the current shape is the corrected curve's head, and cleared
     * on every press. While it is true, mouseMoved skips hit testing and keeps the move cursor.
     */
    private boolean curveSelected = false;//选中曲线
    /**
     * Passed to setSelectHorizonalRange on both curves just before select is called in mouseMoved.
     */
    private int selectHorizonalRange = 2;//选择曲线上的点时的水平范围

    @Override
    public void mousePressed(MouseEvent e) {
        BaseView mlv = (BaseView) e.getSource();
        BaseLogPlotModel model = (BaseLogPlotModel) mlv.getModel();
        curveSelected = false;
        // The base press updates the model's current shape, and the instanceof checks below read
        // that result, so it must run first.
        super.mousePressed(e);
        // Right-button presses skip both the helper and the table update; the helper deals with
        // the right button on release instead.
        if (e.getButton() != MouseEvent.BUTTON3) {
            //如果是添加矫正线，那么要作的事情一并交给InteractiveCorrectTool处理.
            if (!(model.getCurrentShape() instanceof DepthCorrectLine)) {
                if (model.getCurrentShape() instanceof BaseCurveHead) {
                    interactiveCorrectTool.mousePressed(e);
                    mlv.setCursor(Utilities.MOVECLICKCursor());
                } else {
                    mlv.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
            // After every non-right press, the canvas is asked to update its table selection to
            // match the newly chosen shape.
            CorrectCanvas controller = (CorrectCanvas) model.getPlotCanvas();
            controller.updateTableSelectedState();
        }
    }

    public void mouseClicked(MouseEvent e) {
        BaseView mlv = (BaseView) e.getSource();
        BaseLogPlotModel model = (BaseLogPlotModel) mlv.getModel();
        CorrectCanvas controller = (CorrectCanvas) model.getPlotCanvas();
        CorrectDataManager crtManager = controller.getCorrectDataManager();

        // The shape is compared by identity with the corrected curve's head; selecting the datum
        // curve's head never sets the flag.
        BaseShape selectedShape = model.getCurrentShape();
        if (selectedShape != null && crtManager.getCorrectedCurve() != null) {
            if (selectedShape == crtManager.getCorrectedCurve().getCurveHead()) {
                curveSelected = true;
            }
        }
    }

    public void mouseMoved(MouseEvent e) {
        BaseView mlv = (BaseView) e.getSource();
        LogPlotModel model = (LogPlotModel) mlv.getModel();
        CorrectCanvas controller = (CorrectCanvas) model.getPlotCanvas();

        // Only the main view gets hover feedback; in other views the cursor is left as it is.
        if (mlv != controller.getMainView()) {
            return;
        }

        //处理下鼠标位置在线上的效果
        if (!curveSelected) {
            //如果未选择曲线，那么检测是否位于矫正线上了
            boolean isSelect = false;
            // Correction lines are stored as well annotations. The first one whose checkStatus is
            // not -1 sets the resize cursor and ends the search, so a correction line wins over a
            // curve lying under the same point.
            int cnt = model.getWell().getTotalAnnotation();
            for (int ii = 0; ii < cnt; ii++) {
                BaseShape shape = model.getWell().getAnnotation(ii);
                if (shape instanceof DepthCorrectLine) {
                    if (shape.checkStatus(mlv, e.getPoint()) != -1) {
                        mlv.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                        isSelect = true;
                        break;
                    }
                }
            }

            //检测是否选中了曲线，如果选中，那么改变鼠标光标
            if (!isSelect) {
                CorrectDataManager crtManager = controller.getCorrectDataManager();
                CommonCurve curve = crtManager.getCorrectedCurve();
                if (curve != null) {
                    // The device point is converted to model coordinates because select works in
                    // model space.
                    lgPoint point = mlv.DP2MP(e.getPoint());
                    curve.setSelectHorizonalRange(selectHorizonalRange);
                    if (curve.select(point) != null) {
                        mlv.setCursor(Utilities.MOVECLICKCursor());
                        isSelect = true;
                    }
                }
                // The datum curve is tested only when the corrected curve missed or is absent.
                if (!isSelect) {
                    curve = crtManager.getDatumCurve();
                    if (curve != null) {
                        lgPoint point = mlv.DP2MP(e.getPoint());
                        curve.setSelectHorizonalRange(selectHorizonalRange);
                        if (curve.select(point) != null) {
                            mlv.setCursor(Utilities.MOVECLICKCursor());
                            isSelect = true;
                        }
                    }
                }
            }

            if (!isSelect) {
                mlv.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } else {
            mlv.setCursor(Utilities.MOVECLICKCursor());
        }

        // The move is forwarded so that, after a press on a curve, the helper can redraw the ghost
        // polyline at the mouse offset.
        if (model.getCurrentShape() instanceof BaseCurveHead) {
            interactiveCorrectTool.mouseMoved(e);
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        BaseView mlv = (BaseView) e.getSource();
        // Correction lines are moved by the base drag and curve heads by the helper's ghost; a
        // drag on any other shape is ignored.
        if (mlv.getModel().getCurrentShape() instanceof DepthCorrectLine) {
            super.mouseDragged(e);
        } else if ((mlv.getModel().getCurrentShape() instanceof BaseCurveHead)) {
            interactiveCorrectTool.mouseDragged(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        BaseView mlv = (BaseView) e.getSource();
        BaseModel model = mlv.getModel();

        // pressed is inherited from the base tool. When no press was registered, the selection is
        // made here so the current-shape checks below see the object under the release point.
        if (!pressed) {
            super.selectObject(e);
        }

        if (model.getCurrentShape() instanceof DepthCorrectLine) {
            super.mouseReleased(e);
        } else {
            // Any shape that is not a correction line, null included, goes to the helper, which
            // may add a depth pair or show the popup menu before this tool's own reset.
            interactiveCorrectTool.mouseReleased(e);
            reset();
        }
        if (model.getCurrentShape() instanceof BaseCurveHead) {
            mlv.setCursor(Utilities.MOVECLICKCursor());
        } else {
            mlv.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void mouseDoubleClicked(MouseEvent e) {
    }
}
