/* Stand-in for the host platform: one curve's samples (start depth, depth level, values) as the
   data engine holds them. A curve stored in a data file writes that file whenever it changes. */
package cif.dataengine.io;

public abstract class LogCurve {

    public static final float MISSING = -99999f;

    private final String name;
    private final double depthLevel;
    private double startDepth;
    private float[] values;
    /** The data file this curve is stored in; null for a curve held only in memory. */
    LogDataFile file;

    protected LogCurve(String name, double startDepth, double depthLevel, float[] values) {
        this.name = name;
        this.startDepth = startDepth;
        this.depthLevel = depthLevel;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public abstract int getDimension();

    /** A copy of this curve's samples under another name, held in memory only. */
    public abstract LogCurve copy(String newName);

    public double getStartDepth() {
        return startDepth;
    }

    public double getEndDepth() {
        return startDepth + (values.length - 1) * depthLevel;
    }

    public double getDepthLevel() {
        return depthLevel;
    }

    public int getDepthSampleCount() {
        return values.length;
    }

    public float getValue(int index) {
        return values[index];
    }

    /** The stand-in engine keeps one kind of curve: depth-indexed, one float sample per depth. */
    public int getLoggingType() {
        return getDimension();
    }

    public int getDataType() {
        return 4;
    }

    public int getTimeSampleCount() {
        return 1;
    }

    public int getArrayNum() {
        return 1;
    }

    /** Replaces the samples; start depth is the depth of values[0]. */
    public void setData(double startDepth, float[] values) {
        this.startDepth = startDepth;
        this.values = values;
        changed();
    }

    /**
     * Resizes the curve to start..end on its own depth grid, keeping the samples that still fall
     * inside; new samples are missing. The flag is the host's and is not used by the stand-in.
     */
    public void changeDepthRange(double start, double end, boolean flag) {
        int count = Math.max(0, (int) Math.round((end - start) / depthLevel) + 1);
        int shift = (int) Math.round((start - startDepth) / depthLevel);
        float[] resized = new float[count];
        for (int i = 0; i < count; i++) {
            int j = i + shift;
            resized[i] = j >= 0 && j < values.length ? values[j] : MISSING;
        }
        setData(startDepth + shift * depthLevel, resized);
    }

    /** The first depth of this curve's grid at or below depth. */
    public double gridCeil(double depth) {
        return startDepth + Math.ceil((depth - startDepth) / depthLevel - 1e-6) * depthLevel;
    }

    /** The last depth of this curve's grid at or above depth. */
    public double gridFloor(double depth) {
        return startDepth + Math.floor((depth - startDepth) / depthLevel + 1e-6) * depthLevel;
    }

    private void changed() {
        if (file != null) {
            file.write();
        }
    }
}
