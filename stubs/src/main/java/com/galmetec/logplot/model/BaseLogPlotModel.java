/* Stand-in for the host platform: the model of a log plot canvas. */
package com.galmetec.logplot.model;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BasePlotCanvas;

public class BaseLogPlotModel extends BaseModel {

    public BaseLogPlotModel(BasePlotCanvas canvas) {
        super(canvas);
    }
}
