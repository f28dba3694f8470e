/* Stand-in for the host platform: a one-dimensional curve as the plot reads it, one depth window
   at a time, in the display's depth unit. */
package com.galmetec.baseplot.data;

import cif.dataengine.io.LogCurve1D;

import com.galmetec.plotutil.util.Utilities;

import java.io.UncheckedIOException;

public class PlotCurve1D extends PlotCurve {

    private float[] values = new float[0];
    private double[] depths = new double[0];
    private int curDataCount;

    public PlotCurve1D(PlotDataSource dataSource, LogCurve1D logCurve) {
        super(dataSource, logCurve);
    }

    /**
     * Reads the samples between startDepth and endDepth (widened to startDepth2..endDepth2 where
     * those reach further), all in dispDepthUnit; missing values stay -99999. False when the
     * window holds no sample.
     */
    public boolean readData(double startDepth, double endDepth, double startDepth2, double endDepth2,
                            String dispDepthUnit) {
        String unit = getDepthUnit();
        double top = Utilities.convertDepthUnit(Math.min(startDepth, startDepth2), unit, dispDepthUnit);
        double bottom = Utilities.convertDepthUnit(Math.max(endDepth, endDepth2), unit, dispDepthUnit);
        double start = logCurve.getStartDepth();
        double level = logCurve.getDepthLevel();
        int first = Math.max(0, (int) Math.ceil((top - start) / level - 1e-6));
        int last = Math.min(logCurve.getDepthSampleCount() - 1, (int) Math.floor((bottom - start) / level + 1e-6));
        curDataCount = Math.max(0, last - first + 1);
        values = new float[curDataCount];
        depths = new double[curDataCount];
        for (int i = 0; i < curDataCount; i++) {
            values[i] = logCurve.getValue(first + i);
            depths[i] = Utilities.convertDepthUnit(start + (first + i) * level, dispDepthUnit, unit);
        }
        return curDataCount > 0;
    }

    public float[] getValues() {
        return values;
    }

    public double[] getDepths() {
        return depths;
    }

    public int getCurDataCount() {
        return curDataCount;
    }

    /** Resamples the curve (linearly) onto its depth grid, offset deeper; 0 on success. */
    @Override
    public int shiftDepth(double offset) {
        LogCurve1D curve = (LogCurve1D) logCurve;
        double level = curve.getDepthLevel();
        double start = curve.gridCeil(curve.getStartDepth() + offset);
        double end = curve.gridFloor(curve.getEndDepth() + offset);
        int count = Math.max(0, (int) Math.round((end - start) / level) + 1);
        float[] shifted = new float[count];
        for (int i = 0; i < count; i++) {
            shifted[i] = (float) curve.getValue(start + i * level - offset, 1);
        }
        try {
            curve.setData(start, shifted);
        } catch (UncheckedIOException e) {
            return -1;
        }
        return 0;
    }
}
