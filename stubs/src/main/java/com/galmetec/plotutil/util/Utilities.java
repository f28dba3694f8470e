/* Stand-in for the host platform: plot helpers (the move cursor, depth unit conversion, opening a
 * resource file, model-to-device rectangles). Model space is the view's pixel space here, so
 * MP2DP is the enclosing integer rectangle. */
package com.galmetec.plotutil.util;

import cif.resource.ResourceObject;

import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class Utilities {

    /** Metres in one foot. */
    public static final double FOOT = 0.3048;

    private Utilities() {
    }

    /** The cursor shown over a shape that can be dragged. */
    public static Cursor MOVECLICKCursor() {
        return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    }

    /**
     * Converts depth from fromUnit to toUnit ("meter", "feet", "s"); the module passes the unit it
     * wants first. Unchanged when the units are equal, when either is empty or "s" (time converts
     * to nothing else).
     */
    public static double convertDepthUnit(double depth, String toUnit, String fromUnit) {
        if (fromUnit == null || toUnit == null || fromUnit.isEmpty() || toUnit.isEmpty()
                || fromUnit.equalsIgnoreCase(toUnit)
                || "s".equalsIgnoreCase(fromUnit) || "s".equalsIgnoreCase(toUnit)) {
            return depth;
        }
        if ("feet".equalsIgnoreCase(fromUnit) && "meter".equalsIgnoreCase(toUnit)) {
            return depth * FOOT;
        }
        if ("meter".equalsIgnoreCase(fromUnit) && "feet".equalsIgnoreCase(toUnit)) {
            return depth / FOOT;
        }
        return depth;
    }

    /** Opens the resource's file, or null when it has none or it does not exist. */
    public static InputStream getInputStreamFromResourceFile(ResourceObject resource) {
        File file = resource == null ? null : resource.getFile();
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** The device rectangle of a model rectangle drawn through the renderer. */
    public static Rectangle MP2DP(cgShapeRenderer renderer, cgRect rect) {
        return rect.getBounds();
    }
}
