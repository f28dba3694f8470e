/* Stand-in for the host platform: the head of a curve: which curve it shows (name, data source
 * index), its label, scales, logarithm flag, drawing attributes and whether the user may delete
 * it. The track header shows it as one row in the curve's colour (label, a line sample, the left
 * and right scale under it); its bounding box is its track's data area, so a press on the track body selects it. */
package com.galmetec.logplot.shape.curve;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.LineAttribute;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

public class BaseCurveHead extends BaseShape {

    private final BaseCurve curve;
    private final LineAttribute attribute = new LineAttribute();
    private String name = "";
    private String label = "";
    private int dataPathIndex;
    private double leftScale = 0;
    private double rightScale = 100;
    private boolean logarithm;
    private boolean dataLocked;
    private String groupId = "";
    private boolean deleteable = true;

    public BaseCurveHead(BaseCurve curve) {
        this.curve = curve;
    }

    public BaseCurve getCurve() {
        return curve;
    }

    public LineAttribute getAttribute() {
        return attribute;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getDataPathIndex() {
        return dataPathIndex;
    }

    public void setDataPathIndex(int dataPathIndex) {
        this.dataPathIndex = dataPathIndex;
    }

    public double getLeftScale() {
        return leftScale;
    }

    public void setLeftScale(double leftScale) {
        this.leftScale = leftScale;
    }

    public double getRightScale() {
        return rightScale;
    }

    public void setRightScale(double rightScale) {
        this.rightScale = rightScale;
    }

    public boolean isLogarithm() {
        return logarithm;
    }

    public void setLogarithm(boolean logarithm) {
        this.logarithm = logarithm;
    }

    public boolean isDataLocked() {
        return dataLocked;
    }

    public void setDataLocked(boolean dataLocked) {
        this.dataLocked = dataLocked;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isDeleteable() {
        return deleteable;
    }

    public void setDeleteable(boolean deleteable) {
        this.deleteable = deleteable;
    }

    @Override
    public lgRect getBoundingBox() {
        _bbox.setRect(curve.getTrack().getBodyBox());
        return _bbox;
    }

    /** Its row in the track header. */
    public lgRect getRowBox() {
        Track track = curve.getTrack();
        lgRect box = track.getBoundingBox();
        int row = track.getCurves().indexOf(curve);
        return new lgRect(box.x, box.y + PlotWell.LABEL_H + row * PlotWell.ROW_H, box.width, PlotWell.ROW_H);
    }

    @Override
    public BaseShape select(lgPoint point) {
        return getBoundingBox().contains(point) || getRowBox().contains(point) ? this : null;
    }

    /** Deletes its curve from the track when the head is deleteable. */
    @Override
    public void delete() {
        if (deleteable) {
            curve.getTrack().removeCurve(curve);
            getModel().getSelectShapes().remove(this);
            if (getModel().getCurrentShape() == this) {
                getModel().setCurrentShape(null);
            }
        }
    }

    @Override
    protected void draw(cgShapeRenderer renderer, cgRect area) {
        Graphics2D g = renderer.getGraphics();
        lgRect row = getRowBox();
        FontMetrics fm = g.getFontMetrics();
        String text = label == null || label.isEmpty() ? name : label;
        String left = formatScale(leftScale);
        String right = formatScale(rightScale);
        double lineY = row.y + fm.getAscent() + 3;
        g.setColor(attribute.getLineColor());
        g.drawString(text, (float) (row.getCenterX() - fm.stringWidth(text) / 2.0), (float) (row.y + fm.getAscent()));
        g.setStroke(new BasicStroke(attribute.getLineWidth()));
        g.draw(new Line2D.Double(row.x + 2, lineY, row.getMaxX() - 2, lineY));
        g.setStroke(new BasicStroke(1f));
        float baseline = (float) (lineY + fm.getAscent() + 1);
        g.drawString(left, (float) row.x + 2, baseline);
        g.drawString(right, (float) (row.getMaxX() - 2 - fm.stringWidth(right)), baseline);
    }

    @Override
    public void drawSelection(cgShapeRenderer renderer, cgRect area) {
        Graphics2D g = renderer.getGraphics();
        g.setColor(new Color(0xCCE0FF));
        g.fill(getRowBox());
        draw(renderer, area);
    }

    private static String formatScale(double value) {
        return Math.abs(value - Math.rint(value)) < 1e-9 ? String.valueOf((long) Math.rint(value))
                : String.valueOf((float) value);
    }
}
