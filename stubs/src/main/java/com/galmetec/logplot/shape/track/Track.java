/* Stand-in for the host platform: a track of a well: a column of the plot, laid out left to right
 * in the well in its width. A depth track (DEPTH) shows the depth scale; a curve track (CURVE)
 * holds curves drawn over a grid. Its bounding box spans its header and body. */
package com.galmetec.logplot.shape.track;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.ObjectInfo;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

public class Track extends BaseShape {

    public static final int DEPTH = 1;
    public static final int CURVE = 2;

    private final int kind;
    private final PlotWell well;
    private double trackWidth;
    private final TrackHead trackHead = new TrackHead();
    private final ArrayList<BaseCurve> curves = new ArrayList<>();

    public Track(PlotWell well, int kind) {
        this.well = well;
        this.kind = kind;
        this.trackWidth = kind == DEPTH ? 60 : 150;
        setModel(well.getModel());
    }

    public int getKind() {
        return kind;
    }

    public PlotWell getWell() {
        return well;
    }

    public double getTrackWidth() {
        return trackWidth;
    }

    public void setTrackWidth(double trackWidth) {
        this.trackWidth = trackWidth;
    }

    public TrackHead getTrackHead() {
        return trackHead;
    }

    public ArrayList<BaseCurve> getCurves() {
        return curves;
    }

    /** Creates the curve the info describes and adds it to this track. */
    public BaseCurve addCurve(ObjectInfo info, boolean select, boolean undoable) {
        BaseCurve curve = (BaseCurve) info.newShape();
        curve.setTrack(this);
        curves.add(curve);
        return curve;
    }

    public void removeCurve(BaseCurve curve) {
        curves.remove(curve);
    }

    @Override
    public lgRect getBoundingBox() {
        _bbox.setRect(well.getTrackX(this), well.getHeadTop(), trackWidth * well.getHorizontalScale(),
                well.getBodyBottom() - well.getHeadTop());
        return _bbox;
    }

    /** The track's data area, below its header. */
    public lgRect getBodyBox() {
        lgRect box = getBoundingBox();
        return new lgRect(box.x, well.getBodyTop(), box.width, well.getBodyBottom() - well.getBodyTop());
    }

    @Override
    protected void draw(cgShapeRenderer renderer, cgRect area) {
        Graphics2D g = renderer.getGraphics();
        lgRect box = getBoundingBox();
        lgRect body = getBodyBox();
        Rectangle oldClip = renderer.getClipping();

        g.setColor(new Color(0xF2F2F2));
        g.fill(new lgRect(box.x, box.y, box.width, body.y - box.y));
        g.setColor(Color.BLACK);
        FontMetrics fm = g.getFontMetrics();
        String label = trackHead.getShownLabel();
        g.drawString(label, (float) (box.getCenterX() - fm.stringWidth(label) / 2.0),
                (float) (box.y + PlotWell.LABEL_H - 5));

        renderer.setClipping(body.getBounds().intersection(oldClip));
        if (kind == DEPTH) {
            drawDepthScale(g, body);
        } else {
            drawGrid(g, body);
        }
        renderer.setClipping(oldClip);

        for (BaseCurve curve : curves) {
            curve.getCurveHead().render(renderer, area,
                    getModel().getSelectShapes().contains(curve.getCurveHead()));
        }
        for (BaseCurve curve : curves) {
            if (curve.isVisible()) {
                curve.render(renderer, area, false);
            }
        }
        g.setColor(Color.BLACK);
        g.draw(box);
        g.draw(new lgRect(box.x, box.y, box.width, body.y - box.y));
    }

    private void drawDepthScale(Graphics2D g, lgRect body) {
        double step = well.getDepthLabelStep();
        double minor = step / 5;
        double first = Math.ceil(well.getDrawingSdep() / minor) * minor;
        FontMetrics fm = g.getFontMetrics();
        for (double d = first; d <= well.getDrawingEdep() + 1e-9; d += minor) {
            double y = well.D2Y(d);
            boolean major = Math.abs(d / step - Math.rint(d / step)) < 1e-6;
            double tick = major ? 10 : 5;
            g.setColor(Color.BLACK);
            g.draw(new java.awt.geom.Line2D.Double(body.x, y, body.x + tick, y));
            g.draw(new java.awt.geom.Line2D.Double(body.getMaxX() - tick, y, body.getMaxX(), y));
            if (major) {
                String text = formatDepth(d);
                g.drawString(text, (float) (body.getCenterX() - fm.stringWidth(text) / 2.0),
                        (float) (y + fm.getAscent() / 2.0 - 1));
            }
        }
    }

    private static String formatDepth(double depth) {
        return Math.abs(depth - Math.rint(depth)) < 1e-6 ? String.valueOf((long) Math.rint(depth))
                : String.format("%.1f", depth);
    }

    private void drawGrid(Graphics2D g, lgRect body) {
        g.setColor(new Color(0xD8D8D8));
        for (int i = 1; i < 4; i++) {
            double x = body.x + body.width * i / 4;
            g.draw(new java.awt.geom.Line2D.Double(x, body.y, x, body.getMaxY()));
        }
        double step = well.getDepthLabelStep();
        double first = Math.ceil(well.getDrawingSdep() / step) * step;
        for (double d = first; d <= well.getDrawingEdep() + 1e-9; d += step) {
            double y = well.D2Y(d);
            g.draw(new java.awt.geom.Line2D.Double(body.x, y, body.getMaxX(), y));
        }
    }
}
