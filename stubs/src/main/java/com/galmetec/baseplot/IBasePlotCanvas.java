/* Stand-in for the host platform: the type a window operator hands back for a new plot window.
 * Every plot canvas of the stand-in (BasePlotCanvas) is one. */
package com.galmetec.baseplot;

public interface IBasePlotCanvas {
}
