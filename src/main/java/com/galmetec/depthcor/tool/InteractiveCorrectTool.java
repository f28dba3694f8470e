/*
 * Lets the user pair a depth on the datum curve with a depth on the corrected curve by dragging a
 * ghost copy of one curve onto the other's track, or add a correction line from a right-click
 * menu. A press in the main view records the pressed depth, decides which curve is dragged and
 * which track receives the drop, and converts a window of that curve's samples into device points
 * in xx and yy. Moves and drags redraw that polyline with XOR, shifted by the mouse offset, and a
 * release inside the drop track stores a depth pair. isFirst tells whether a ghost is on screen,
 * and reset clears both the arrays and the flag.
 */
package com.galmetec.depthcor.tool;

import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.depthcor.actions.AddDepthLineAction;
import com.galmetec.depthcor.controller.CorrectCanvas;
import com.galmetec.depthcor.controller.CorrectDataManager;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.model.LogPlotModel;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.commoncurve.CommonCurve;
import com.galmetec.logplot.shape.curve.commoncurve.CommonCurveHead;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class InteractiveCorrectTool extends MouseAdapter {

    /**
     * Device coordinates of the dragged curve's samples, taken at press time. Null means no drag
     * was prepared, which turns off both drawing and the drop branch of mouseReleased.
     */
    private int[] xx;
    private int[] yy;

    /**
     * Stays true until the first XOR draw. False means a ghost is on screen and must be erased
     * before the next draw, and presses are ignored until reset sets it back.
     */
    private boolean isFirst = true;
    /**
     * ptFirst is the press point and ptCur the point where the ghost was last drawn; the ghost is
     * shifted by ptCur minus ptFirst.
     */
    protected Point ptFirst;
    protected Point ptCur;
    private double pressedDepth;
    private Color color = Color.black;
    /**
     * Compared with the release point, so a click that did not move keeps its drag state instead
     * of being reset and repainted.
     */
    private Point pressedPoint = new Point();

    //右键菜单
    private JPopupMenu popupMenu;//右键菜单
    /**
     * Taken from the canvas once, when the popup is first built; later calls only update its
     * depth.
     */
    private AddDepthLineAction addDepthLineAction;

    protected InteractiveCorrectTool() {
    }

    protected void reset() {
        xx = null;
        yy = null;
        isFirst = true;
    }

    /**
     * Returns true only when both curves exist and the model point lies inside the bounding box of
     * either curve's track.
     */
    private boolean checkCanAddCorrectLine(CorrectDataManager crtManager, lgPoint mpt) {
        BaseCurve baseCurve = crtManager.getDatumCurve();
        BaseCurve correctCurve = crtManager.getCorrectedCurve();
        if (baseCurve == null || correctCurve == null) {
            return false;
        }
        return baseCurve.getTrack().getBoundingBox().contains(mpt) || correctCurve.getTrack().getBoundingBox().contains(mpt);
    }

    /**
     * The menu is built on the first call from the canvas of that event and then reused. The depth
     * is set on every call, so the action always uses the latest right-click depth.
     */
    private JPopupMenu getPopupMenu(MouseEvent e, double depth) {
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();

            BaseView mlv = (BaseView) e.getSource();
            LogPlotModel model = (LogPlotModel) mlv.getModel();
            CorrectCanvas controller = (CorrectCanvas) model.getPlotCanvas();
            addDepthLineAction = controller.getAddDepthLineAction();
            popupMenu.add(addDepthLineAction);
        }

        addDepthLineAction.setDepth(depth);
        return popupMenu;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        BaseView mlv = (BaseView) e.getSource();
        LogPlotModel model = (LogPlotModel) mlv.getModel();
        PlotWell well = model.getWell();
        CorrectCanvas controller = (CorrectCanvas) model.getPlotCanvas();
        CorrectDataManager correctDataManager = controller.getCorrectDataManager();
        lgPoint modelPoint = mlv.DP2MP(e.getPoint());
        //右键时，对点击到曲线的位置进行处理
        if (e.getButton() == MouseEvent.BUTTON3) {
            // The menu is offered only when no ghost is drawn, the view is named "mainView" and
            // the point lies on one of the two curve tracks.
            if (isFirst && mlv.getName().equals("mainView")
                    && checkCanAddCorrectLine(correctDataManager, modelPoint)) {
                double depth = well.Y2D(modelPoint.y);
                // The allowed range defaults to the well's drawing range and is replaced by the
                // corrected curve's data range, converted using the display and curve depth units,
                // when that curve's data is found.
                double startDepth = well.getDrawingSdep();
                double endDepth = well.getDrawingEdep();
                //单位转换
                BaseCurve curve = correctDataManager.getCorrectedCurve();
                PlotCurve1D curve1D = curve.getPlotDataSource().getCurve1D(curve.getCurveHead().getName());
                if (null != curve1D) {
                    startDepth = Utilities.convertDepthUnit(curve1D.getDataStartDepth(), model.getDispDepthUnit(), curve1D.getDepthUnit());
                    endDepth = Utilities.convertDepthUnit(curve1D.getDataEndDepth(), model.getDispDepthUnit(), curve1D.getDepthUnit());
                }
                //曲线范围内，弹出菜单
                if (depth >= startDepth && depth <= endDepth) {
                    JPopupMenu menu = getPopupMenu(e, depth);
                    menu.show(mlv, e.getX(), e.getY());
                }
            } //若点击在空白处，则将Well面板上得Select给清掉。 
            else {
                // Any right click that fails the menu conditions clears the canvas selection and
                // repaints.
                controller.setSelectedObj(null);
                controller.refresh(false, false);
            }
            // Drag state is dropped after every right-button release.
            reset();
        } else if (xx != null && dropTrack != null && dropTrack.getBoundingBox().contains(modelPoint)) {
            // Both depths are clamped to the drawing range; with a range of 1000 to 2000, a
            // pressed depth of 980 becomes 1000.
            pressedDepth = pressedDepth < well.getDrawingSdep() ? well.getDrawingSdep() : pressedDepth;
            pressedDepth = pressedDepth > well.getDrawingEdep() ? well.getDrawingEdep() : pressedDepth;
            double releasedDepth = well.Y2D(modelPoint.y);
            releasedDepth = releasedDepth < well.getDrawingSdep() ? well.getDrawingSdep() : releasedDepth;
            releasedDepth = releasedDepth > well.getDrawingEdep() ? well.getDrawingEdep() : releasedDepth;

            // The depth on the datum track is always the base and the depth on the corrected track
            // the correction: dragging the corrected curve from 1520 to 1500 on the datum track
            // gives the pair (1500, 1520).
            double baseDepth = dragCorrectedCurve ? releasedDepth : pressedDepth;
            double correctDepth = dragCorrectedCurve ? pressedDepth : releasedDepth;
            int index = correctDataManager.getDepthPairListModel().addDepthPair(baseDepth, correctDepth);
            // A negative index means the list refused the pair, and a bundle message is shown.
            if (index < 0) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                        NbBundle.getMessage(InteractiveCorrectTool.class, "InteractiveCorrectTool.mouseRealsed.message"));
            }
            // The repaint comes before reset so that no XOR ghost stays on screen.
            controller.refresh(false, false);//此处要将ploy line擦除，然后重画一下图。
            reset();
        } else {
            // Any other release, such as a left release outside the drop track or with no
            // polyline, drops the drag state and repaints only if the mouse moved since the press.
            if (!pressedPoint.equals(e.getPoint())) {
                reset();
                controller.refresh(false, false);
            }
        }
    }
    /**
     * True when the press fell inside the corrected curve's track. It decides which release depth
     * becomes the base and which the correction.
     */
    private boolean dragCorrectedCurve;
    private Track dropTrack;//两条曲线的不同位置的track,即：应该放在位置的那个track.

    @Override
    public void mousePressed(MouseEvent e) {
        BaseView mlv = (BaseView) e.getSource();
        LogPlotModel model = (LogPlotModel) mlv.getModel();
        CorrectCanvas controller = (CorrectCanvas) model.getPlotCanvas();
        //处理拖动动作
        if (!isFirst || mlv != controller.getMainView()) {
            return;
        }

        CorrectDataManager correctDataManager = controller.getCorrectDataManager();
        CommonCurve datumCurve = correctDataManager.getDatumCurve();
        CommonCurve correctedCurve = correctDataManager.getCorrectedCurve();

        if (datumCurve == null || correctedCurve == null) {
            return;
        }

        // Both points start at the press point, so the first ghost offset is zero.
        ptFirst = ptCur = e.getPoint();
        pressedPoint = e.getPoint();
        PlotWell well = model.getWell();
        lgPoint modelPoint = mlv.DP2MP(e.getPoint());
        pressedDepth = well.Y2D(modelPoint.y);

        // The corrected curve's track is checked first, so it is the one dragged when the tracks
        // overlap. A press in neither track leaves dragCorrectedCurve, dropTrack and xx unchanged.
        if (correctedCurve != null && correctedCurve.getTrack().getBoundingBox().contains(modelPoint)) {
            dragCorrectedCurve = true;
            preparePolyLine(mlv, well, correctedCurve);
            dropTrack = datumCurve.getTrack();
        } else if (datumCurve != null && datumCurve.getTrack().getBoundingBox().contains(modelPoint)) {
            dragCorrectedCurve = false;
            preparePolyLine(mlv, well, datumCurve);
            dropTrack = correctedCurve.getTrack();
        }
    }

    private void preparePolyLine(BaseView mlv, PlotWell well, CommonCurve dragCurve) {
        // An early return leaves xx as it was, null after a reset, so no ghost is drawn and no
        // drop is possible.
        if (dragCurve.getPlotDataSource() == null) {
            return;
        }

        PlotCurve1D curve1D = dragCurve.getPlotDataSource().getCurve1D(((CommonCurveHead) dragCurve.getCurveHead()).getName());
        if (curve1D == null) {
            return;
        }

        color = dragCurve.getAttribute().getLineColor();

        // The samples read span one screen height of depth on each side of the pressed depth,
        // clipped to the drawing range. With 1400 to 1500 visible, a press at 1450 and a range of
        // 1000 to 2000, the depths read are 1350 to 1550.
        lgRect modelVisibleRect = mlv.DP2MP(mlv.getVisibleRect());
        double screenTopDepth = well.Y2D(modelVisibleRect.getY());
        double screenBottomDepth = well.Y2D(modelVisibleRect.getMaxY());
        double screenHeight = Math.abs(screenBottomDepth - screenTopDepth);
        double startDepth = Math.max(pressedDepth - screenHeight, well.getDrawingSdep());
        double endDepth = Math.min(pressedDepth + screenHeight, well.getDrawingEdep());
        boolean readSuccess = curve1D.readData(startDepth, endDepth, startDepth, endDepth, well.getDispDepthUnit());
        if (!readSuccess) {
            return;
        }
        int curDataCount = curve1D.getCurDataCount();
        float[] values = curve1D.getValues();
        double[] depths = curve1D.getDepths();



        xx = new int[curDataCount];
        yy = new int[curDataCount];
        for (int i = 0; i < curDataCount; i++) {
            double value = values[i];
            // Each sample goes through the curve's value-to-X and the well's depth-to-Y mappings,
            // then from model to device coordinates, truncated to int.
            double modelX = dragCurve.getX(value);
            double modelY = well.D2Y(depths[i]);

            lgPoint devicePoint = mlv.MP2DP(new lgPoint(modelX, modelY));
            xx[i] = (int) devicePoint.x;
            yy[i] = (int) devicePoint.y;
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        drawPolyLine(e);

    }

    @Override
    public void mouseMoved(MouseEvent e) {
        drawPolyLine(e);
    }

    private void drawPolyLine(MouseEvent e) {
        BaseView mlv = (BaseView) e.getSource();
        BaseLogPlotModel model = (BaseLogPlotModel) mlv.getModel();
        CorrectCanvas controller = (CorrectCanvas) model.getPlotCanvas();
        if (mlv != controller.getMainView()) {
            return;
        }

        if (ptCur == null || ptFirst == null) {
            return;
        }
        if (xx == null) {
            return;
        }

        // The first call only clears the flag. Later calls first redraw the previous ghost at its
        // old offset, because drawing the same XOR line twice restores the pixels.
        if (isFirst) {//第一次绘制

            isFirst = false;
        } else {//擦除上一次绘制的
            drawPolyLineXOR(mlv, ptCur.x - ptFirst.x, ptCur.y - ptFirst.y);
        }
        ptCur = e.getPoint();
        drawPolyLineXOR(mlv, ptCur.x - ptFirst.x, ptCur.y - ptFirst.y);
    }

    /**
     * Shifted copies are drawn so that xx and yy keep the press-time positions the offsets are
     * measured from.
     */
    private void drawPolyLineXOR(BaseView baseView, int dx, int dy) {
        int[] xPts = new int[xx.length];
        int[] yPts = new int[yy.length];
        for (int i = 0; i < xx.length; i++) {
            xPts[i] = xx[i] + dx;
        }
        for (int i = 0; i < yy.length; i++) {
            yPts[i] = yy[i] + dy;
        }
        DrawSupport.drawPolylineXOR(baseView, color, xPts, yPts, xPts.length);
    }
}
