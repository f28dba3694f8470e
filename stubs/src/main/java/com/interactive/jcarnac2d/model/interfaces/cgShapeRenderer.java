/* Stand-in for the host's 2D library: what a shape draws through (a Graphics2D and its clip, in
 * device space). */
package com.interactive.jcarnac2d.model.interfaces;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface cgShapeRenderer {

    Rectangle getClipping();

    void setClipping(Rectangle clip);

    Graphics2D getGraphics();
}
