/* Stand-in for the host platform: copies samples from one curve to another at given starts and
   depth levels. */
package cif.datautil.correctdepth;

import cif.dataengine.io.LogCurve;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.ReadMode;

public class LogValueTransfer {

    private LogCurve source;
    private LogCurve target;
    private ReadMode mode;

    public LogValueTransfer() {
    }

    /** mode: how the source is read between its samples; null reads the nearest sample. */
    public void initSourceTarget(LogCurve src, LogCurve dest, ReadMode mode) {
        this.source = src;
        this.target = dest;
        this.mode = mode;
    }

    /**
     * Sample k of count goes from the source at srcStart + k * srcLevel to the target at
     * destStart + k * destLevel (target samples outside its range are dropped). Returns the
     * number of samples written.
     */
    public int transferCurveData(double srcStart, double srcLevel, double destStart, double destLevel, int count) {
        int interpolation = mode == null ? 0 : mode.interpolationMode;
        float[] values = new float[target.getDepthSampleCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = target.getValue(i);
        }
        int written = 0;
        for (int k = 0; k < count; k++) {
            int i = (int) Math.round((destStart + k * destLevel - target.getStartDepth()) / target.getDepthLevel());
            if (i >= 0 && i < values.length) {
                values[i] = (float) ((LogCurve1D) source).getValue(srcStart + k * srcLevel, interpolation);
                written++;
            }
        }
        target.setData(target.getStartDepth(), values);
        return written;
    }
}
