/* Stand-in for the host platform: the well a log plot shows. It holds the well's data source
 * manager, its tracks (laid out left to right), its annotations (an ordered list) and the depth
 * geometry. Model space is the view's pixel space: y = D2Y(depth) runs down from the top of the
 * track bodies at the current depth scale (1:N, on a 96 dpi screen), in the display depth unit. The
 * drawing depth range is the range of the data of its sources (resetPlotDepth); with
 * modifyByWellDepth set the canvas resets it whenever it adds data sources itself. */
package com.galmetec.logplot.shape.well;

import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;

public class PlotWell {

    /** Blank border around the plot. */
    public static final int MARGIN = 10;
    /** Height of the well title band (shown while the top is visible). */
    public static final int TOP_H = 30;
    /** Height of a track header's label line. */
    public static final int LABEL_H = 18;
    /** Height of one curve head row in a track header. */
    public static final int ROW_H = 30;
    /** Height of the band under the tracks (shown while the bottom is visible). */
    public static final int BOTTOM_H = 20;
    /** Screen pixels per millimetre of paper. */
    private static final double PIXELS_PER_MM = 96 / 25.4;

    private final PlotDataSourceManager dataSourceManager;
    private BaseModel model;
    private final ArrayList<Track> tracks = new ArrayList<>();
    private final ArrayList<BaseShape> annotations = new ArrayList<>();
    private double drawingSdep = 0;
    private double drawingEdep = 100;
    private double depthLevel = 0.125;
    private int depthScale = 200;
    private String dispDepthUnit = "meter";
    private boolean modifyByWellDepth = true;
    private boolean topVisible = true;
    private boolean bottomVisible = true;
    private boolean borderVisible = true;
    private boolean wellNameVisible = true;
    private double horizontalScale = 1;

    public PlotWell(PlotDataSourceManager dataSourceManager) {
        this.dataSourceManager = dataSourceManager;
    }

    public PlotDataSourceManager getDataSourceManager() {
        return dataSourceManager;
    }

    public BaseModel getModel() {
        return model;
    }

    public void setModel(BaseModel model) {
        this.model = model;
    }

    // ---- tracks and curves

    /** Adds a track of that kind (Track.DEPTH or Track.CURVE) at the right. */
    public Track addTrack(int kind) {
        Track track = new Track(this, kind);
        tracks.add(track);
        return track;
    }

    public ArrayList<Track> getTracks() {
        return tracks;
    }

    /** Removes every track (with its curves) and every annotation. */
    public void clearAllShape() {
        tracks.clear();
        clearAnnotation();
    }

    public ArrayList<BaseCurve> getAllCurves() {
        ArrayList<BaseCurve> curves = new ArrayList<>();
        for (Track track : tracks) {
            curves.addAll(track.getCurves());
        }
        return curves;
    }

    // ---- annotations

    public int getTotalAnnotation() {
        return annotations.size();
    }

    public BaseShape getAnnotation(int index) {
        return annotations.get(index);
    }

    public int getAnnotationIndex(BaseShape shape) {
        return annotations.indexOf(shape);
    }

    public void addAnnotation(BaseShape shape) {
        addAnnotation(shape, annotations.size());
    }

    public void addAnnotation(BaseShape shape, int index) {
        if (shape instanceof BaseAnnotationShape) {
            ((BaseAnnotationShape) shape).setWell(this);
        } else {
            shape.setModel(model);
        }
        annotations.add(index, shape);
    }

    /** Removes the annotation, and from the selection. */
    public void deleteAnnotation(BaseShape shape) {
        annotations.remove(shape);
        unselect(shape);
    }

    public void clearAnnotation() {
        for (BaseShape shape : annotations) {
            unselect(shape);
        }
        annotations.clear();
    }

    private void unselect(BaseShape shape) {
        model.getSelectShapes().remove(shape);
        if (model.getCurrentShape() == shape) {
            model.setCurrentShape(null);
        }
    }

    // ---- depths

    public double getDrawingSdep() {
        return drawingSdep;
    }

    public double getDrawingEdep() {
        return drawingEdep;
    }

    public double getDepthLevel() {
        return depthLevel;
    }

    public void setModifyByWellDepth(boolean modifyByWellDepth) {
        this.modifyByWellDepth = modifyByWellDepth;
    }

    public boolean isModifyByWellDepth() {
        return modifyByWellDepth;
    }

    /**
     * Sets the drawing depth range to the range of the data of all curves of all sources, and the
     * depth level to their finest one, in the display unit. Without data the range is kept.
     */
    public void resetPlotDepth() {
        double top = Double.MAX_VALUE;
        double bottom = -Double.MAX_VALUE;
        double level = Double.MAX_VALUE;
        for (PlotDataSource source : dataSourceManager.getDataSources()) {
            for (PlotCurve curve : source.getAllCurves()) {
                String unit = curve.getDepthUnit();
                double start = Utilities.convertDepthUnit(curve.getDataStartDepth(), dispDepthUnit, unit);
                double end = Utilities.convertDepthUnit(curve.getDataEndDepth(), dispDepthUnit, unit);
                if (start <= end) {
                    top = Math.min(top, start);
                    bottom = Math.max(bottom, end);
                    level = Math.min(level, Math.abs(
                            Utilities.convertDepthUnit(curve.getDataDepthLevel(), dispDepthUnit, unit)));
                }
            }
        }
        if (top <= bottom) {
            drawingSdep = top;
            drawingEdep = bottom > top ? bottom : top + 1;
            depthLevel = level > 0 && level < Double.MAX_VALUE ? level : depthLevel;
        }
    }

    public int getDepthScale() {
        return depthScale;
    }

    public void setDepthScale(int depthScale) {
        this.depthScale = depthScale;
    }

    public String getDispDepthUnit() {
        return dispDepthUnit;
    }

    /** Changes the display depth unit; the drawing range and depth level are converted to it. */
    public void setDispDepthUnit(String unit) {
        if (unit.equals(dispDepthUnit)) {
            return;
        }
        drawingSdep = Utilities.convertDepthUnit(drawingSdep, unit, dispDepthUnit);
        drawingEdep = Utilities.convertDepthUnit(drawingEdep, unit, dispDepthUnit);
        depthLevel = Utilities.convertDepthUnit(depthLevel, unit, dispDepthUnit);
        dispDepthUnit = unit;
    }

    /** Model units (pixels) per display depth unit at the current scale. */
    public double getPixelsPerDepth() {
        double mm = "feet".equals(dispDepthUnit) ? Utilities.FOOT * 1000 : 1000;
        return mm / depthScale * PIXELS_PER_MM;
    }

    public double D2Y(double depth) {
        return getBodyTop() + (depth - drawingSdep) * getPixelsPerDepth();
    }

    public double Y2D(double y) {
        return drawingSdep + (y - getBodyTop()) / getPixelsPerDepth();
    }

    /** The depth step between labelled depths: the smallest of 1-2-5 steps 60 pixels apart. */
    public double getDepthLabelStep() {
        double minStep = 60 / getPixelsPerDepth();
        double step = Math.pow(10, Math.floor(Math.log10(minStep)));
        while (step < minStep) {
            if (step * 2 >= minStep) {
                return step * 2;
            }
            if (step * 5 >= minStep) {
                return step * 5;
            }
            step *= 10;
        }
        return step;
    }

    // ---- layout

    public boolean isTopVisible() {
        return topVisible;
    }

    public void setTopVisible(boolean topVisible) {
        this.topVisible = topVisible;
    }

    public boolean isBottomVisible() {
        return bottomVisible;
    }

    public void setBottomVisible(boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
    }

    public void setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
    }

    public void setWellNameVisible(boolean wellNameVisible) {
        this.wellNameVisible = wellNameVisible;
    }

    public double getHorizontalScale() {
        return horizontalScale;
    }

    /** Track widths are multiplied by it. */
    public void setHorizontalScale(double horizontalScale) {
        this.horizontalScale = horizontalScale;
    }

    /** Top of the track headers. */
    public double getHeadTop() {
        return MARGIN + (topVisible ? TOP_H : 0);
    }

    /** Top of the track bodies (drawing top depth). */
    public double getBodyTop() {
        int rows = 1;
        for (Track track : tracks) {
            rows = Math.max(rows, track.getCurves().size());
        }
        return getHeadTop() + LABEL_H + rows * ROW_H + 2;
    }

    /** Bottom of the track bodies (drawing bottom depth). */
    public double getBodyBottom() {
        return D2Y(drawingEdep);
    }

    public double getTrackX(Track track) {
        double x = MARGIN;
        for (Track t : tracks) {
            if (t == track) {
                break;
            }
            x += t.getTrackWidth() * horizontalScale;
        }
        return x;
    }

    /** The size of the whole plot. */
    public Dimension getExtent() {
        double width = MARGIN;
        for (Track track : tracks) {
            width += track.getTrackWidth() * horizontalScale;
        }
        double height = getBodyBottom() + (bottomVisible ? BOTTOM_H : 0) + MARGIN;
        return new Dimension((int) Math.ceil(Math.max(width, 2 * MARGIN) + MARGIN), (int) Math.ceil(height));
    }

    /** The well's name: its first data file's name. */
    public String getWellName() {
        if (dataSourceManager.getDataSources().isEmpty()) {
            return "";
        }
        return new File(dataSourceManager.getDataSource(0).getDataPath()).getName();
    }

    // ---- hit test and paint

    /** The topmost shape at the point: an annotation, else a curve head. */
    public BaseShape findShape(lgPoint point) {
        for (int i = annotations.size() - 1; i >= 0; i--) {
            if (annotations.get(i).select(point) != null) {
                return annotations.get(i);
            }
        }
        for (Track track : tracks) {
            ArrayList<BaseCurve> curves = track.getCurves();
            for (int i = curves.size() - 1; i >= 0; i--) {
                BaseShape hit = curves.get(i).getCurveHead().select(point);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    public void paint(cgShapeRenderer renderer, cgRect area) {
        Graphics2D g = renderer.getGraphics();
        Dimension extent = getExtent();
        double right = extent.width - MARGIN;
        FontMetrics fm = g.getFontMetrics();
        if (topVisible) {
            Rectangle2D band = new Rectangle2D.Double(MARGIN, MARGIN, right - MARGIN, TOP_H);
            g.setColor(Color.BLACK);
            g.draw(band);
            String name = wellNameVisible ? getWellName() : "";
            g.drawString(name, (float) (band.getCenterX() - fm.stringWidth(name) / 2.0),
                    (float) (band.getCenterY() + fm.getAscent() / 2.0 - 2));
        }
        for (Track track : tracks) {
            if (track.getBoundingBox().intersects(area)) {
                track.render(renderer, area, false);
            }
        }
        for (BaseShape shape : new ArrayList<>(annotations)) {
            shape.render(renderer, area, model.getSelectShapes().contains(shape));
        }
        if (bottomVisible) {
            g.setColor(Color.BLACK);
            for (Track track : tracks) {
                Rectangle2D box = new Rectangle2D.Double(getTrackX(track), getBodyBottom(),
                        track.getTrackWidth() * horizontalScale, BOTTOM_H);
                g.draw(box);
                String label = track.getTrackHead().getShownLabel();
                g.drawString(label, (float) (box.getCenterX() - fm.stringWidth(label) / 2.0),
                        (float) (box.getMaxY() - 5));
            }
        }
        if (borderVisible) {
            g.setColor(Color.GRAY);
            g.draw(new Rectangle2D.Double(MARGIN / 2.0, MARGIN / 2.0, right, extent.height - MARGIN));
        }
    }
}
