/* Stand-in for the host platform: the drawing attributes of a shape or curve (line colour and
 * width), as the plot paints them. */
package com.galmetec.plotutil.util;

import java.awt.Color;

public class LineAttribute {

    private Color lineColor = Color.BLACK;
    private float lineWidth = 1f;

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
