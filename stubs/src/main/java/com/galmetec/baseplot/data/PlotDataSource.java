/* Stand-in for the host platform: one opened data file of the stand-in data engine and its curves
   as the plot sees them. */
package com.galmetec.baseplot.data;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogDataFile;

import java.util.List;

public class PlotDataSource {

    private final LogDataFile dataFile;

    public PlotDataSource(LogDataFile dataFile) {
        this.dataFile = dataFile;
    }

    protected LogDataFile getDataFile() {
        return dataFile;
    }

    public String getDataPath() {
        return dataFile.getFile().getPath();
    }

    public String getDepthUnit() {
        return dataFile.getDepthUnit();
    }

    /** The curve of that name, ignoring case; null when there is none. */
    public PlotCurve getCurve(String name) {
        LogCurve1D curve = dataFile.getCurve(name);
        return curve == null ? null : new PlotCurve1D(this, curve);
    }

    public PlotCurve1D getCurve1D(String name) {
        PlotCurve curve = getCurve(name);
        return curve instanceof PlotCurve1D ? (PlotCurve1D) curve : null;
    }

    public PlotCurve[] getAllCurves() {
        List<LogCurve1D> curves = dataFile.getCurves();
        PlotCurve[] result = new PlotCurve[curves.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new PlotCurve1D(this, curves.get(i));
        }
        return result;
    }

    public LogCategory getCategory() {
        return new LogCategory(dataFile.getCurves());
    }

    /** The stand-in engine keeps no file open (it writes on each change), so nothing to release. */
    public void close() {
    }
}
