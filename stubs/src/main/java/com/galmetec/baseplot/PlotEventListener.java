/* Stand-in for the host platform: told by a plot canvas when its model's modified flag is set or
 * cleared (canvasModified) and when the canvas's data sources change (dataModified). */
package com.galmetec.baseplot;

public interface PlotEventListener {

    void canvasModified(boolean modified);

    void dataModified();
}
