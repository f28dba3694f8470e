/* Stand-in for the host's 2D library: the renderer a plot view paints its shapes with; it wraps
 * the view's Graphics2D, and its clipping is that Graphics2D's clip (null clears it). */
package com.interactive.jcarnac2d.model;

import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class cgGraphicsRenderer implements cgShapeRenderer {

    private final Graphics2D graphics;

    public cgGraphicsRenderer(Graphics2D graphics) {
        this.graphics = graphics;
    }

    @Override
    public Rectangle getClipping() {
        return graphics.getClipBounds();
    }

    @Override
    public void setClipping(Rectangle clip) {
        graphics.setClip(clip);
    }

    @Override
    public Graphics2D getGraphics() {
        return graphics;
    }
}
