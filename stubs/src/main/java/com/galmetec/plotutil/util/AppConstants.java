/* Stand-in for the host platform: shared constants of the plot. ZOOM_FACTOR is the factor one
 * zoom step divides (zoom in) or multiplies (zoom out) the depth scale by. */
package com.galmetec.plotutil.util;

public final class AppConstants {

    public static final double ZOOM_FACTOR = 2.0;

    private AppConstants() {
    }
}
