/* Stand-in for the host platform: drawing helpers. drawLine paints a model-space line with a
 * shape's attributes through a renderer; the XOR helpers draw device-space rubber-band lines
 * straight on a view (drawing the same again erases them). */
package com.galmetec.plotutil.util;

import com.galmetec.logFrame.BaseView;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

public final class DrawSupport {

    private DrawSupport() {
    }

    public static void drawLine(cgShapeRenderer renderer, cgRect bbox, LineAttribute attr,
            double x1, double y1, double x2, double y2) {
        Graphics2D g = renderer.getGraphics();
        Color oldColor = g.getColor();
        java.awt.Stroke oldStroke = g.getStroke();
        g.setColor(attr.getLineColor());
        g.setStroke(new BasicStroke(attr.getLineWidth()));
        g.draw(new Line2D.Double(x1, y1, x2, y2));
        g.setStroke(oldStroke);
        g.setColor(oldColor);
    }

    public static void drawLineXOR(BaseView view, int x1, int y1, int x2, int y2) {
        Graphics2D g = (Graphics2D) view.getGraphics();
        if (g == null) {
            return;
        }
        g.setXORMode(Color.WHITE);
        g.setColor(Color.BLACK);
        g.drawLine(x1, y1, x2, y2);
        g.dispose();
    }

    public static void drawPolylineXOR(BaseView view, Color color, int[] xs, int[] ys, int n) {
        Graphics2D g = (Graphics2D) view.getGraphics();
        if (g == null) {
            return;
        }
        g.setXORMode(Color.WHITE);
        g.setColor(color);
        g.drawPolyline(xs, ys, n);
        g.dispose();
    }
}
