/* Stand-in for the host platform: a shape a well carries as an annotation (in an ordered list).
 * The well sets itself and its model on the shape when the shape is added. */
package com.galmetec.logFrame;

import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.LineAttribute;

public abstract class BaseAnnotationShape extends BaseShape {

    protected boolean copiable = true;
    protected LineAttribute _attr = new LineAttribute();
    protected PlotWell well;

    public PlotWell getWell() {
        return well;
    }

    public void setWell(PlotWell well) {
        this.well = well;
        setModel(well == null ? null : well.getModel());
    }
}
