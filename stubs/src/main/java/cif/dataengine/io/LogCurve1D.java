/* Stand-in for the host platform: a one-dimensional curve; reads its samples at any depths
   (nearest, linear or angle interpolation). */
package cif.dataengine.io;

public class LogCurve1D extends LogCurve {

    public LogCurve1D(String name, double startDepth, double depthLevel, float[] values) {
        super(name, startDepth, depthLevel, values);
    }

    @Override
    public int getDimension() {
        return 1;
    }

    @Override
    public LogCurve1D copy(String newName) {
        float[] values = new float[getDepthSampleCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = getValue(i);
        }
        return new LogCurve1D(newName, getStartDepth(), getDepthLevel(), values);
    }

    /**
     * Fills values[0..count) with the curve at startDepth, startDepth + depthLevel, ...; outside
     * the data -99999. A null mode reads the nearest sample.
     */
    public void readData(double startDepth, double depthLevel, int count, double[] values, ReadMode mode) {
        int interpolation = mode == null ? 0 : mode.interpolationMode;
        for (int i = 0; i < count; i++) {
            values[i] = getValue(startDepth + i * depthLevel, interpolation);
        }
    }

    /** The curve's value at depth: 0 nearest, 1 linear, 3 angle in [0,360) the short way round. */
    public double getValue(double depth, int interpolation) {
        int count = getDepthSampleCount();
        double pos = (depth - getStartDepth()) / getDepthLevel();
        if (count == 0 || pos < -1e-6 || pos > count - 1 + 1e-6) {
            return MISSING;
        }
        int i = (int) Math.floor(pos + 1e-6);
        double t = Math.max(0, pos - i);
        if (interpolation == 0 || t < 1e-6 || i >= count - 1) {
            return getValue((int) Math.min(count - 1, Math.round(pos)));
        }
        double v0 = getValue(i);
        double v1 = getValue(i + 1);
        if (v0 == MISSING || v1 == MISSING) {
            return t < 0.5 ? v0 : v1;
        }
        if (interpolation != 3) {
            return v0 + t * (v1 - v0);
        }
        double diff = v1 - v0;
        if (diff > 180) {
            diff -= 360;
        } else if (diff < -180) {
            diff += 360;
        }
        double angle = (v0 + t * diff) % 360;
        return angle < 0 ? angle + 360 : angle;
    }
}
