/* Stand-in for the host platform: describes a plot object to create (a track creates the curve of
 * the info it is given). */
package com.galmetec.logFrame;

public abstract class ObjectInfo {

    public abstract BaseShape newShape();
}
