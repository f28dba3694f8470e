/*
 * Draws and edits one depth-correction pair on the plot. The pair is a horizontal line across the
 * datum curve's track at baseDepth, a horizontal line across the corrected curve's track at
 * correctDepth, and a slanted connector between them. Model-space end points and the bounding box
 * are cached, and ensureValidity rebuilds them when the valid flag is false and the canvas's
 * correction manager has both curves. Mouse handling calls checkStatus first, which records the
 * line that was hit in selectOperType. drag then paints an XOR preview, and dragTo turns the moved
 * line back into a depth, clamps it with checkPoint and writes the pair into the depth-pair list
 * model.
 */
package com.galmetec.depthcor.editor;

import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.depthcor.base.DepthPairListModel;
import com.galmetec.depthcor.controller.CorrectCanvas;
import com.galmetec.depthcor.controller.CorrectDataManager;
import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.commoncurve.CommonCurveHead;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Annotation shape for a single pair; it cannot be copied and reports no tree node, no icon, no
 * tip, no properties panel and no handles.
 */
public class DepthCorrectLine extends BaseAnnotationShape {
    private static final Color defaultColor = Color.BLUE;
    private static final Color selectedColor = Color.RED;
    /**
     * Distance in model units above a line where its hit box starts; the box is one unit taller
     * than the line's vertical extent, which is zero for these horizontal lines.
     */
    private static final double hitHalfHeight = 0.5;
    /**
     * Together with correctDepth, this is the key that getDepthPairIndex matches in the list
     * model, so delete and dragTo find this pair only while both values equal the stored pair.
     */
    private double baseDepth;
    private double correctDepth;

    /**
     * Model coordinates: x comes from a curve head's bounding box and y from the well's depth-to-Y
     * conversion; the values hold only after ensureValidity has succeeded.
     */
    private lgPoint basePoint0 = new lgPoint();
    private lgPoint basePoint1 = new lgPoint();
    private lgPoint correctPoint0 = new lgPoint();
    private lgPoint correctPoint1 = new lgPoint();
    /**
     * Set by checkStatus: 0 means the base line was hit and 1 the corrected line; a miss returns
     * -1 without resetting it, so the last hit is kept.
     */
    private int selectOperType = -1;
    /**
     * Starts true, so the points stay at their initial values until a depth setter or
     * setValid(false) marks them stale.
     */
    private boolean valid = true;

    public DepthCorrectLine() {
        copiable = false;
        _attr.setLineWidth(1.5f);
        _attr.setLineColor(defaultColor);
    }


    @Override
    public boolean asNode() {
        return false;
    }

    @Override
    public String getIdentityName() {
        return "lineShape";
    }

    public double getBaseDepth() {
        return baseDepth;
    }

    public double getCorrectDepth() {
        return correctDepth;
    }

    public void setBaseDepth(double baseDepth) {
        this.baseDepth = baseDepth;
        valid = false;
    }

    public void setCorrectDepth(double correctDepth) {
        this.correctDepth = correctDepth;
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        // Passing true does not force the flag on; it runs ensureValidity, which leaves valid
        // false when there is no model or a curve is missing.
        if (valid) {
            ensureValidity();
        } else {
            this.valid = valid;
        }
    }

    /**
     * 确保base形状有效
     */
    private void ensureValidity() {
        // On an early return valid stays false, so the next call tries the computation again.
        if (!valid && getModel() != null) {
            CorrectCanvas panel = (CorrectCanvas) getModel().getPlotCanvas();
            CorrectDataManager crtManager = panel.getCorrectDataManager();
            // 基准曲线或校正曲线尚未设置时不计算
            if (crtManager.getDatumCurve() == null || crtManager.getCorrectedCurve() == null) {
                return;
            }
            // Each line spans the width of its own curve's head box, so the base line covers the
            // datum track and the corrected line covers the corrected track.
            lgRect brt = ((CommonCurveHead) crtManager.getDatumCurve().getCurveHead()).getBoundingBox();
            basePoint0.x = brt.x;
            basePoint1.x = brt.getMaxX();

            lgRect crt = ((CommonCurveHead) crtManager.getCorrectedCurve().getCurveHead()).getBoundingBox();
            correctPoint0.x = crt.x;
            correctPoint1.x = crt.getMaxX();
            // Both ends share one y, which keeps each line horizontal at its depth.
            basePoint0.y = (getWell().D2Y(baseDepth));
            basePoint1.y = (getWell().D2Y(baseDepth));
            correctPoint0.y = (getWell().D2Y(correctDepth));
            correctPoint1.y = (getWell().D2Y(correctDepth));

            // Example: base x 0..100 at y 50 and corrected x 120..220 at y 60 give x 0, y 50,
            // width 220 and height 10.
            _bbox.x = Math.min(Math.min(basePoint1.x, basePoint0.x), Math.min(correctPoint0.x, correctPoint1.x));
            _bbox.y = Math.min(Math.min(basePoint1.y, basePoint0.y), Math.min(correctPoint0.y, correctPoint1.y));
            _bbox.width = Math.max(Math.max(basePoint1.x, basePoint0.x), Math.max(correctPoint0.x, correctPoint1.x)) - _bbox.x;
            _bbox.height = Math.abs(basePoint0.y - correctPoint1.y);
            valid = true;
        }
    }

    @Override
    public lgRect getBoundingBox() {
        // Recomputes first so callers get a box that matches the current depths.
        ensureValidity();
        return super.getBoundingBox();
    }

    protected void draw(cgShapeRenderer rd, cgRect bbox) {
        // 每次绘制前重新计算线的位置
        setValid(false);
        ensureValidity();

        Rectangle oldClipping = rd.getClipping();
        // Limits painting vertically to the part of bbox that lies inside the well's drawing depth
        // range.
        double minY = (Math.max(bbox.y, well.D2Y(well.getDrawingSdep())));
        double maxY = (Math.min(bbox.getMaxY(), well.D2Y(well.getDrawingEdep())));
        cgRect clipping = new cgRect(bbox.x, minY, bbox.getMaxX(), maxY);
        rd.setClipping(Utilities.MP2DP(rd, clipping));

        // Saves the hints so the antialiasing switch can be undone after painting.
        RenderingHints renderHints = rd.getGraphics().getRenderingHints();
        rd.getGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        DrawSupport.drawLine(rd, bbox, _attr, basePoint0.x, basePoint0.y, basePoint1.x,
                basePoint1.y);
        DrawSupport.drawLine(rd, bbox, _attr, correctPoint0.x, correctPoint0.y, correctPoint1.x,
                correctPoint1.y);
        // The connector joins the facing ends: with base x 0..100 and corrected x 120..220 it runs
        // from (100, base y) to (120, corrected y); when the corrected track lies to the left it
        // runs from the corrected right end to the base left end.
        if (basePoint0.x < correctPoint0.x) {
            DrawSupport.drawLine(rd, bbox, _attr, basePoint1.x, basePoint1.y, correctPoint0.x,
                    correctPoint0.y);
        } else {
            DrawSupport.drawLine(rd, bbox, _attr, correctPoint1.x, correctPoint1.y, basePoint0.x,
                    basePoint0.y);
        }

        // Restores the saved hints and clipping so shapes painted later are not affected.
        rd.getGraphics().setRenderingHints(renderHints);
        rd.setClipping(null);
        rd.setClipping(oldClipping);
    }


    @Override
    public String getNodeName() { // 节点名称
        return "";
    }

    @Override
    public ImageIcon getNodeIcon() { // 节点图标
        return null;
    }

    @Override
    public String getTipName() { // 节点鼠标提示
        return "";
    }

    @Override
    public PropertiesPanel getPropertiesPanel() { // 操作面板
        return null;
    }


    @Override
    public BaseShape select(lgPoint pt) {
        ensureValidity();
        cgRect rt = new cgRect();
        // The hit box starts hitHalfHeight above the line and is one unit tall. For a line at y=100 it
        // covers 99.5 to 100.5 in model units.
        rt.setRect(basePoint0.x, basePoint0.y - hitHalfHeight, Math.abs(basePoint1.x - basePoint0.x),
                Math.abs(basePoint1.y - basePoint0.y) + 1);
        // The base line is tested first, but a hit on either line returns this same shape.
        if (rt.contains(pt)) {
            return this;
        }
        cgRect rt1 = new cgRect();
        rt1.setRect(correctPoint0.x, correctPoint0.y - hitHalfHeight,
                Math.abs(correctPoint1.x - correctPoint0.x), Math.abs(correctPoint1.y - correctPoint0.y) + 1);
        if (rt1.contains(pt)) {
            return this;
        }
        return null;
    }

    /**
     * 选中
     */
    public void drawSelection(cgShapeRenderer render, cgRect bbox) {
        // The colour is swapped only for this paint and then restored, so _attr keeps its normal
        // colour.
        Color backupColor = _attr.getLineColor();
        _attr.setLineColor(selectedColor);
        draw(render, bbox);
        _attr.setLineColor(backupColor);
    }

    /**
     * 删除
     */
    public void delete() {
        // Finds the list entry by the current depth pair and removes it from the model.
        CorrectCanvas panel = (CorrectCanvas) getModel().getPlotCanvas();
        DepthPairListModel depthPairListModel = panel.getCorrectDataManager().getDepthPairListModel();
        depthPairListModel.removeDepthPair(depthPairListModel.getDepthPairIndex(baseDepth, correctDepth));
    }

    @Override
    public int getHandleCount() {
        return 0;
    }

    @Override
    public int checkStatus(BaseView panel, Point vp) {
        ensureValidity();
        cgRect rt = new cgRect();
        cgRect rt1 = new cgRect();
        // The hit boxes are in model units, so the device point is converted before the test.
        lgPoint pt = panel.DP2MP(vp);
        rt.setRect(basePoint0.x, basePoint0.y - hitHalfHeight, Math.abs(basePoint1.x - basePoint0.x),
                Math.abs(basePoint1.y - basePoint0.y) + 1);
        rt1.setRect(correctPoint0.x, correctPoint0.y - hitHalfHeight,
                Math.abs(correctPoint1.x - correctPoint0.x), Math.abs(correctPoint1.y - correctPoint0.y) + 1);
        if (rt.contains(pt)) {
            // Both lines return 0; the caller tells them apart only through selectOperType.
            selectOperType = 0;
            return 0;
        }
        if (rt1.contains(pt)) {
            selectOperType = 1;
            return 0;
        }
        return -1;
    }

    @Override
    public void setToolCursor(MouseEvent e, boolean drag) {
        BaseView panel = (BaseView) e.getSource();
        int operType = checkStatus(panel, e.getPoint());
        // checkStatus returns only -1 or 0, so the cursor ends up either the default arrow or the
        // north-resize cursor.
        int cursor = Cursor.CROSSHAIR_CURSOR;
        switch (operType) {
            case -1:
                cursor = Cursor.DEFAULT_CURSOR;
                break;
            case 0:
                cursor = Cursor.N_RESIZE_CURSOR;
                break;
        }
        panel.setCursor(Cursor.getPredefinedCursor(cursor));
    }

    @Override
    public void drag(BaseView panel, int operType, double dx, double dy, MouseEvent e) {
        // Live preview only: nothing is stored. The cached points are moved into device space and
        // the selected line is shifted by dy pixels.
        ensureValidity();
        // 判断拖到哪里
        lgPoint bp1 = panel.MP2DP(basePoint0);
        lgPoint bp2 = panel.MP2DP(basePoint1);
        lgPoint cp1 = panel.MP2DP(correctPoint0);
        lgPoint cp2 = panel.MP2DP(correctPoint1);
        switch (selectOperType) {
            case 0:
                bp1.y += dy;
                bp2.y += dy;
                break;
            case 1:
                cp1.y += dy;
                cp2.y += dy;
                break;
        }

        CorrectCanvas canvas = (CorrectCanvas) getModel().getPlotCanvas();
        CorrectDataManager crtManager = canvas.getCorrectDataManager();
        lgRect crt = ((CommonCurveHead) crtManager.getCorrectedCurve().getCurveHead()).getBoundingBox();
        lgRect brt = ((CommonCurveHead) crtManager.getDatumCurve().getCurveHead()).getBoundingBox();
        if (selectOperType == 0) {
            DrawSupport.drawLineXOR(panel, (int) bp1.x, (int) bp1.y, (int) bp2.x, (int) bp2.y);
        } else if (selectOperType == 1) {
            DrawSupport.drawLineXOR(panel, (int) cp1.x, (int) cp1.y, (int) cp2.x, (int) cp2.y);
        }

        // Uses the same left/right rule as draw, but here it compares the curve-head boxes instead
        // of the cached points.
        if (brt.getX() < crt.getX()) {
            DrawSupport.drawLineXOR(panel, (int) bp2.x, (int) bp2.y, (int) cp1.x, (int) cp1.y);
        } else {
            DrawSupport.drawLineXOR(panel, (int) cp2.x, (int) cp2.y, (int) bp1.x, (int) bp1.y);
        }
    }


    @Override
    public void dragTo(BaseView panel, int operType, double dx, double dy, MouseEvent e) {
        ensureValidity();
        CorrectCanvas canvas = (CorrectCanvas) getModel().getPlotCanvas();
        DepthPairListModel depthPairListModel = canvas.getCorrectDataManager().getDepthPairListModel();
        // The lookup must run before the depths change, because the model is matched on the old
        // pair; if the pair is not found, nothing is done.
        int index = depthPairListModel.getDepthPairIndex(baseDepth, correctDepth);
        if (index < 0) {
            return;
        }

        lgPoint bp1 = panel.MP2DP(basePoint0);
        lgPoint bp2 = panel.MP2DP(basePoint1);
        lgPoint cp1 = panel.MP2DP(correctPoint1);
        lgPoint cp2 = panel.MP2DP(correctPoint1);
        // 按住ALT键时线不移动
        if (e.isAltDown()) {
            dy = 0;
        }
        switch (selectOperType) {
            case 0:
                bp1.y += dy;
                bp2.y += dy;
                // The shifted device point goes back to model space and then to a depth; the sign
                // of dy chooses which bound checkPoint applies.
                baseDepth = checkPoint(panel.DP2MP(bp1), true, dy < 0);
                break;
            case 1:
                cp1.y += dy;
                cp2.y += dy;
                correctDepth = checkPoint(panel.DP2MP(cp1), false, dy < 0);
                break;
        }

        // Marks the cache stale so the next ensureValidity uses the new depth, then stores the
        // pair and has the manager refresh its lines.
        valid = false;
        depthPairListModel.updateDepthPair(index, baseDepth, correctDepth);
        canvas.getCorrectDataManager().refreshCorrectLines();
    }

    /**
     * 检测点是否合理
     */
    private double checkPoint(lgPoint p1, boolean isBaseLine,
                              boolean isMoveUp) {
        CorrectCanvas canvas = (CorrectCanvas) getModel().getPlotCanvas();
        CorrectDataManager crtManager = canvas.getCorrectDataManager();
        double depth = well.Y2D(p1.y);
        // The annotations at index-1 and index+1 are treated as the lines above and below, and
        // each is cast to this class.
        int index = well.getAnnotationIndex(this);
        // Lets a base line at either end go up to 10 depth units beyond the drawing range.
        double maxDepthOffset = 10;

        if (isMoveUp) {
            double upperDepth;
            // The bound keeps at least one depth level past the neighbour's depth of the same
            // kind; with an upper base of 1000 and a level of 0.125, a drag to 999 gives 1000.125.
            if (index > 0) {
                DepthCorrectLine upperLine = (DepthCorrectLine) well
                        .getAnnotation(index - 1);
                upperDepth = isBaseLine ? upperLine.getBaseDepth() : upperLine
                        .getCorrectDepth();
                upperDepth += crtManager.getDepthLevel();
            } else {
                BaseCurve correctedCurve = crtManager.getCorrectedCurve();

                PlotCurve plotCurve = correctedCurve == null ? null
                        : correctedCurve.getPlotCurve(correctedCurve.getCurveHead().getName());
                if (plotCurve != null) {
                    // For the first line, a base line may reach the drawing start minus the
                    // offset, while a corrected line stops at the later of the drawing start and
                    // the curve's first data depth.
                    upperDepth = isBaseLine ? (well.getDrawingSdep() - maxDepthOffset)
                            : Math.max(well.getDrawingSdep(), plotCurve.getDataStartDepth());
                } else {
                    upperDepth = well.getDrawingSdep();
                }
            }
            // Moving up means a smaller depth, so max keeps the result at or below the upper
            // bound.
            depth = Math.max(upperDepth, depth);

        } else {
            double underDepth;
            if (index < well.getTotalAnnotation() - 1) {
                DepthCorrectLine underLine = (DepthCorrectLine) well
                        .getAnnotation(index + 1);
                underDepth = isBaseLine ? underLine.getBaseDepth() : underLine
                        .getCorrectDepth();
                // Mirror of the upward case: the lower neighbour's depth minus one depth level.
                underDepth -= crtManager.getDepthLevel();
            } else {
                BaseCurve correctedCurve = crtManager.getCorrectedCurve();

                PlotCurve plotCurve = correctedCurve == null ? null
                        : correctedCurve.getPlotCurve(correctedCurve.getCurveHead().getName());
                if (plotCurve != null) {
                    // For the last line, a base line may reach the drawing end plus the offset,
                    // while a corrected line stops at the earlier of the drawing end and the
                    // curve's last data depth.
                    underDepth = isBaseLine ? (well.getDrawingEdep() + maxDepthOffset)
                            : Math.min(well.getDrawingEdep(), plotCurve.getDataEndDepth());
                } else {
                    underDepth = well.getDrawingEdep();
                }
            }
            depth = Math.min(underDepth, depth);

        }
        return depth;

    }

    @Override
    public JPopupMenu getPopupMenu(MouseEvent e) {
        JPopupMenu menu = new JPopupMenu();
        // The menu offers only the canvas's shared delete action.
        menu.add(getModel().getPlotCanvas().deleteAction);
        return menu;
    }

    @Override
    public String toString() {
        // The space flag in "% 5.3f" pads a positive base depth with a leading space where a minus
        // sign would go.
        return String.format("base:% 5.3f corrected: %5.3f", baseDepth,
                correctDepth);
    }
}
