/* Stand-in for the host platform: a curve's display settings (name, label, scale, dimension). */
package com.galmetec.baseplot.data;

public class CurveMetaInfo implements Cloneable {

    private String name;
    private String displayName;
    private double leftScale;
    private double rightScale;
    /** 1 = logarithmic, 0 = linear. */
    private int scaleType;
    private boolean autoCheckScale;
    private byte dimension = 1;

    public CurveMetaInfo(String name, double leftScale, double rightScale, int scaleType, boolean autoCheckScale) {
        this.name = name;
        this.displayName = name;
        this.leftScale = leftScale;
        this.rightScale = rightScale;
        this.scaleType = scaleType;
        this.autoCheckScale = autoCheckScale;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public double getLeftScale() {
        return leftScale;
    }

    public void setLeftScale(double leftScale) {
        this.leftScale = leftScale;
    }

    public double getRightScale() {
        return rightScale;
    }

    public void setRightScale(double rightScale) {
        this.rightScale = rightScale;
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public boolean isAutoCheckScale() {
        return autoCheckScale;
    }

    public void setAutoCheckScale(boolean autoCheckScale) {
        this.autoCheckScale = autoCheckScale;
    }

    public byte getDimension() {
        return dimension;
    }

    public void setDimension(byte dimension) {
        this.dimension = dimension;
    }

    @Override
    public CurveMetaInfo clone() {
        try {
            return (CurveMetaInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
