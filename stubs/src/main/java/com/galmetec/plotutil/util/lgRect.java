/* Stand-in for the host platform: a rectangle in model space (public x, y, width, height). */
package com.galmetec.plotutil.util;

import java.awt.geom.Rectangle2D;

public class lgRect extends Rectangle2D.Double {

    private static final long serialVersionUID = 1L;

    public lgRect() {
    }

    public lgRect(double x, double y, double width, double height) {
        super(x, y, width, height);
    }
}
