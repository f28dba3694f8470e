/* Stand-in for the host platform: a point in model or device space (public x, y). */
package com.galmetec.plotutil.util;

import java.awt.geom.Point2D;

public class lgPoint extends Point2D.Double {

    private static final long serialVersionUID = 1L;

    public lgPoint() {
    }

    public lgPoint(double x, double y) {
        super(x, y);
    }
}
