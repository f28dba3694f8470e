/* Stand-in for the host platform: a curve of a track. It draws the data of its PlotCurve (the one
 * set by setPlotCurve, else its head's name in the well's data source at the head's data path
 * index) as a polyline between its head's left and right scale, broken at missing values (-99999).
 * With "scale in log properties" set, the head's scales are taken from the data's value range. */
package com.galmetec.logplot.shape.curve;

import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;

public abstract class BaseCurve extends BaseShape {

    public static final float MISSING = -99999f;

    private final BaseCurveHead curveHead;
    private Track track;
    private PlotCurve plotCurve;
    private boolean scaleInLogProperties;
    private boolean visible = true;
    /** Which data the head's scales were last taken from (source path and curve name). */
    private String scaledFrom;

    protected BaseCurve() {
        curveHead = createCurveHead();
    }

    protected abstract BaseCurveHead createCurveHead();

    /** 1 for a one-dimensional (common) curve. */
    public abstract int getCurveType();

    public BaseCurveHead getCurveHead() {
        return curveHead;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
        setModel(track.getModel());
        curveHead.setModel(track.getModel());
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isScaleInLogProperties() {
        return scaleInLogProperties;
    }

    public void setScaleInLogProperties(boolean scaleInLogProperties) {
        this.scaleInLogProperties = scaleInLogProperties;
        scaledFrom = null;
    }

    /** Draws this data instead of the head's curve (null: the head's curve again). */
    public void setPlotCurve(PlotCurve plotCurve) {
        this.plotCurve = plotCurve;
    }

    /** The data drawn: the set plot curve, else the curve of that name in the data source. */
    public PlotCurve getPlotCurve(String curveName) {
        if (plotCurve != null) {
            return plotCurve;
        }
        PlotDataSource source = getPlotDataSource();
        return source == null || curveName == null ? null : source.getCurve(curveName);
    }

    /** The well's data source at the head's data path index, or null. */
    public PlotDataSource getPlotDataSource() {
        PlotWell well = track.getWell();
        int index = curveHead.getDataPathIndex();
        if (index < 0 || index >= well.getDataSourceManager().getDataSources().size()) {
            return null;
        }
        return well.getDataSourceManager().getDataSource(index);
    }

    protected PlotCurve1D getCurve1D() {
        PlotCurve curve = getPlotCurve(curveHead.getName());
        if (curve == null || curve instanceof PlotCurve1D) {
            return (PlotCurve1D) curve;
        }
        PlotDataSource source = getPlotDataSource();
        return source == null ? null : source.getCurve1D(curve.getCurveName());
    }

    /** The model x of a value on this curve's scale. */
    public double getX(double value) {
        lgRect body = track.getBodyBox();
        double left = curveHead.getLeftScale();
        double right = curveHead.getRightScale();
        double ratio;
        if (curveHead.isLogarithm() && left > 0 && right > 0 && value > 0) {
            ratio = (Math.log10(value) - Math.log10(left)) / (Math.log10(right) - Math.log10(left));
        } else {
            ratio = (value - left) / (right - left);
        }
        if (Double.isNaN(ratio) || Double.isInfinite(ratio)) {
            ratio = 0;
        }
        return body.x + ratio * body.width;
    }

    /** Takes the head's scales from the data's value range when scale-in-log-properties is set. */
    private void applyLogScale(PlotCurve1D data) {
        PlotDataSource source = getPlotDataSource();
        String key = (source == null ? "" : source.getDataPath()) + "|" + data.getCurveName();
        if (!scaleInLogProperties || key.equals(scaledFrom)) {
            return;
        }
        scaledFrom = key;
        double start = data.getDataStartDepth();
        double end = data.getDataEndDepth();
        if (!data.readData(start, end, start, end, data.getDepthUnit())) {
            return;
        }
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        float[] values = data.getValues();
        for (int i = 0; i < data.getCurDataCount(); i++) {
            if (values[i] != MISSING) {
                min = Math.min(min, values[i]);
                max = Math.max(max, values[i]);
            }
        }
        if (min < max) {
            curveHead.setLeftScale(min);
            curveHead.setRightScale(max);
        }
    }

    @Override
    public lgRect getBoundingBox() {
        _bbox.setRect(track.getBodyBox());
        return _bbox;
    }

    @Override
    protected void draw(cgShapeRenderer renderer, cgRect area) {
        PlotCurve1D data = getCurve1D();
        if (data == null) {
            return;
        }
        applyLogScale(data);
        PlotWell well = track.getWell();
        lgRect body = track.getBodyBox();
        double top = Math.max(well.getDrawingSdep(), well.Y2D(area.y) - well.getDepthLevel());
        double bottom = Math.min(well.getDrawingEdep(), well.Y2D(area.getMaxY()) + well.getDepthLevel());
        if (top > bottom || !data.readData(top, bottom, top, bottom, well.getDispDepthUnit())) {
            return;
        }
        Path2D.Double path = new Path2D.Double();
        boolean open = false;
        float[] values = data.getValues();
        double[] depths = data.getDepths();
        for (int i = 0; i < data.getCurDataCount(); i++) {
            if (values[i] == MISSING || Float.isNaN(values[i])) {
                open = false;
                continue;
            }
            double x = getX(values[i]);
            double y = well.D2Y(depths[i]);
            if (open) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                open = true;
            }
        }
        Graphics2D g = renderer.getGraphics();
        Rectangle oldClip = renderer.getClipping();
        renderer.setClipping(body.getBounds().intersection(oldClip));
        g.setColor(curveHead.getAttribute().getLineColor());
        g.setStroke(new BasicStroke(curveHead.getAttribute().getLineWidth()));
        g.draw(path);
        g.setStroke(new BasicStroke(1f));
        renderer.setClipping(oldClip);
    }

    /** Hit when the polyline passes within range model units across from the point. */
    protected BaseShape selectNear(lgPoint point, int range) {
        PlotCurve1D data = getCurve1D();
        if (data == null || !track.getBodyBox().contains(point)) {
            return null;
        }
        PlotWell well = track.getWell();
        double depth = well.Y2D(point.y);
        double reach = 2 * well.getDepthLevel();
        if (!data.readData(depth - reach, depth + reach, depth - reach, depth + reach,
                well.getDispDepthUnit())) {
            return null;
        }
        float[] values = data.getValues();
        double[] depths = data.getDepths();
        for (int i = 0; i < data.getCurDataCount(); i++) {
            if (values[i] == MISSING) {
                continue;
            }
            double x = getX(values[i]);
            double y = well.D2Y(depths[i]);
            boolean near = Math.abs(x - point.x) <= range && Math.abs(y - point.y) <= range;
            if (!near && i + 1 < data.getCurDataCount() && values[i + 1] != MISSING) {
                double y2 = well.D2Y(depths[i + 1]);
                if (y <= point.y && point.y <= y2 && y2 > y) {
                    double xAt = x + (getX(values[i + 1]) - x) * (point.y - y) / (y2 - y);
                    near = Math.abs(xAt - point.x) <= range;
                }
            }
            if (near) {
                return this;
            }
        }
        return null;
    }
}
