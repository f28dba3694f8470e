/* Stand-in for the host platform: depth correction of a curve by depth pairs, computed from the
   curve's samples. */
package cif.datautil.correctdepth;

import cif.dataengine.io.LogCurve;
import cif.dataengine.io.LogCurve1D;

import java.io.UncheckedIOException;

public class DepthCorrector {

    public DepthCorrector() {
    }

    /**
     * Each pair is {base depth, corrected depth}, both rising (equal neighbours allowed). The
     * sample of target at corrected depth c goes to base depth b: linearly between pairs, shifted
     * by the nearest pair's offset above the first and below the last. result gets target's values
     * on the moved range, on its own depth level (target's grid), read with interpolationMode.
     * Returns 1 on success, 0 when the pairs or curves can't be used or the result can't be
     * written.
     */
    public int correctDepth2Overwrite(LogCurve target, LogCurve result, double[][] depthCouples, byte interpolationMode) {
        if (!(target instanceof LogCurve1D) || result.getDimension() != 1 || depthCouples.length == 0) {
            return 0;
        }
        for (int i = 1; i < depthCouples.length; i++) {
            if (depthCouples[i][0] < depthCouples[i - 1][0] || depthCouples[i][1] < depthCouples[i - 1][1]) {
                return 0;
            }
        }
        LogCurve1D source = (LogCurve1D) target;
        double level = result.getDepthLevel();
        double start = source.gridCeil(toBase(source.getStartDepth(), depthCouples));
        double end = source.gridFloor(toBase(source.getEndDepth(), depthCouples));
        int count = Math.max(0, (int) Math.round((end - start) / level) + 1);
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = (float) source.getValue(toCorrected(start + i * level, depthCouples), interpolationMode);
        }
        try {
            result.setData(start, values);
        } catch (UncheckedIOException e) {
            return 0;
        }
        return 1;
    }

    /** Column from (0 base, 1 corrected) mapped to column to, piecewise linear between pairs. */
    private static double map(double depth, double[][] pairs, int from, int to) {
        int last = pairs.length - 1;
        if (depth <= pairs[0][from]) {
            return depth + pairs[0][to] - pairs[0][from];
        }
        if (depth >= pairs[last][from]) {
            return depth + pairs[last][to] - pairs[last][from];
        }
        int i = 1;
        while (pairs[i][from] < depth) {
            i++;
        }
        double t = (depth - pairs[i - 1][from]) / (pairs[i][from] - pairs[i - 1][from]);
        return pairs[i - 1][to] + t * (pairs[i][to] - pairs[i - 1][to]);
    }

    private static double toBase(double correctedDepth, double[][] pairs) {
        return map(correctedDepth, pairs, 1, 0);
    }

    private static double toCorrected(double baseDepth, double[][] pairs) {
        return map(baseDepth, pairs, 0, 1);
    }
}
