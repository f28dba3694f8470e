package com.galmetec.depthcor.data;

import static org.junit.Assert.assertEquals;

import cif.dataengine.io.LogCurve1D;

import com.galmetec.depthcor.process.DepthCorrectHelper;

import org.junit.Test;

/** The module's correction call (DepthCorrectHelper into the data engine's DepthCorrector). */
public class DataCorrectorTest {

    private final DepthCorrectHelper helper = new DepthCorrectHelper();

    private static LogCurve1D curve(double start, double level, float... values) {
        return new LogCurve1D("C", start, level, values);
    }

    private static double valueAt(LogCurve1D curve, double depth) {
        return curve.getValue((int) Math.round((depth - curve.getStartDepth()) / curve.getDepthLevel()));
    }

    @Test
    public void shiftsOutsideThePairsAndStretchesLinearlyBetween() {
        // The value of each sample is its own depth - 1000, so the result tells where it came from.
        float[] values = new float[31];
        for (int i = 0; i < values.length; i++) {
            values[i] = i;
        }
        LogCurve1D target = curve(1000, 1, values);
        LogCurve1D result = curve(1000, 1, new float[1]);
        double[][] pairs = {{1012, 1010}, {1024, 1020}};

        assertEquals(1, helper.correctDepth2Overwrite(target, result, pairs, (byte) 1));

        assertEquals(1002, result.getStartDepth(), 1e-9); // +2 above the first pair
        assertEquals(1034, result.getEndDepth(), 1e-9);   // +4 below the last pair
        assertEquals(3, valueAt(result, 1005), 1e-4);
        assertEquals(10, valueAt(result, 1012), 1e-4);
        assertEquals(15, valueAt(result, 1018), 1e-4);    // 1010 + (1018 - 1012) * 10 / 12
        assertEquals(20, valueAt(result, 1024), 1e-4);
        assertEquals(26, valueAt(result, 1030), 1e-4);
        assertEquals(1, target.getValue(1), 0);           // the target is left as it was
    }

    @Test
    public void readsBetweenSamplesByTheInterpolationMode() {
        double[][] pairs = {{1000.25, 1000}};
        // {mode, value at 1001, value at 1002}: corrected depths 1000.75 and 1001.75
        double[][] expected = {{0, 10, 350}, {1, 95, 265}, {3, 5, 355}};
        for (double[] row : expected) {
            LogCurve1D target = curve(1000, 1, 350, 10, 350, 10, 350);
            LogCurve1D result = curve(1000, 1, new float[1]);

            assertEquals(1, helper.correctDepth2Overwrite(target, result, pairs, (byte) row[0]));

            assertEquals(1001, result.getStartDepth(), 1e-9);
            assertEquals("mode " + row[0], row[1], valueAt(result, 1001), 1e-3);
            assertEquals("mode " + row[0], row[2], valueAt(result, 1002), 1e-3);
        }
    }
}
