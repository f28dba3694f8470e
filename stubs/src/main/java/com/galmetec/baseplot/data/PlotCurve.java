/* Stand-in for the host platform: a data source's curve as the plot sees it, over the engine's
   curve (data start/end = first/last non-missing sample). */
package com.galmetec.baseplot.data;

import cif.dataengine.io.LogCurve;

public abstract class PlotCurve {

    protected final PlotDataSource dataSource;
    protected final LogCurve logCurve;

    protected PlotCurve(PlotDataSource dataSource, LogCurve logCurve) {
        this.dataSource = dataSource;
        this.logCurve = logCurve;
    }

    public String getCurveName() {
        return logCurve.getName();
    }

    public int getDimension() {
        return logCurve.getDimension();
    }

    public double getDataStartDepth() {
        int count = logCurve.getDepthSampleCount();
        int i = 0;
        while (i < count - 1 && logCurve.getValue(i) == LogCurve.MISSING) {
            i++;
        }
        return logCurve.getStartDepth() + i * logCurve.getDepthLevel();
    }

    public double getDataEndDepth() {
        int i = logCurve.getDepthSampleCount() - 1;
        while (i > 0 && logCurve.getValue(i) == LogCurve.MISSING) {
            i--;
        }
        return logCurve.getStartDepth() + i * logCurve.getDepthLevel();
    }

    public double getDataDepthLevel() {
        return logCurve.getDepthLevel();
    }

    public String getDepthUnit() {
        return dataSource.getDepthUnit();
    }

    /** Moves the curve offset deeper (its data file is written); 0 on success. */
    public abstract int shiftDepth(double offset);
}
