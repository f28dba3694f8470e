/* Stand-in for the host platform: a view of a plot model. Model space is this component's pixel
 * space, so MP2DP and DP2MP are identity copies. It paints its model (plain white background),
 * sizes itself to the model's extent, and hands its mouse events to the canvas's current tool
 * (with itself as the event source). */
package com.galmetec.logFrame;

import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.cgGraphicsRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JViewport;

public class BaseView extends JComponent {

    private static final long serialVersionUID = 1L;

    private final BasePlotCanvas canvas;
    private final BaseModel model;

    public BaseView(BasePlotCanvas canvas, BaseModel model) {
        this.canvas = canvas;
        this.model = model;
        setOpaque(true);
        setBackground(Color.WHITE);
        addMouseListener(canvas.mouseKeyEventManager);
        addMouseMotionListener(canvas.mouseKeyEventManager);
    }

    public BaseModel getModel() {
        return model;
    }

    public BasePlotCanvas getPlotCanvas() {
        return canvas;
    }

    public lgPoint DP2MP(Point2D point) {
        return new lgPoint(point.getX(), point.getY());
    }

    public lgRect DP2MP(Rectangle rect) {
        return new lgRect(rect.x, rect.y, rect.width, rect.height);
    }

    public lgPoint MP2DP(Point2D point) {
        return new lgPoint(point.getX(), point.getY());
    }

    /** The view point shown at the top left of its scroll pane (0, 0 when not scrolled). */
    public Point getViewPosition() {
        if (getParent() instanceof JViewport) {
            return ((JViewport) getParent()).getViewPosition();
        }
        return new Point(0, 0);
    }

    @Override
    public Dimension getPreferredSize() {
        return model.getExtent();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Rectangle clip = g.getClipBounds();
        if (clip == null) {
            clip = new Rectangle(0, 0, getWidth(), getHeight());
        }
        paintArea((Graphics2D) g, clip);
    }

    /** Paints the model's part inside the device rectangle (also used for picture export). */
    public void paintArea(Graphics2D g, Rectangle area) {
        g.clip(area);
        g.setColor(getBackground());
        g.fillRect(area.x, area.y, area.width, area.height);
        lgRect modelArea = DP2MP(area);
        model.paint(new cgGraphicsRenderer(g), new cgRect(modelArea.x, modelArea.y,
                modelArea.getMaxX(), modelArea.getMaxY()));
    }
}
