/* Stand-in for the host's 2D library: a rectangle in model space. The four-number constructor
 * takes two corners (x1, y1, x2, y2); setRect is Rectangle2D's x, y, width, height. */
package com.interactive.jcarnac2d.util;

import java.awt.geom.Rectangle2D;

public class cgRect extends Rectangle2D.Double {

    private static final long serialVersionUID = 1L;

    public cgRect() {
    }

    public cgRect(double x1, double y1, double x2, double y2) {
        super(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }
}
