/*
 * Pairs a curve's chosen settings with the state of one correction run: the name it was read
 * under, a temporary name, success and saved flags, the depth range before and after correction,
 * and an error text. Selection, names, dimension and interpolation mode are not stored here but
 * read through from the bean on every call. Edits to the bean therefore show up at once, and the
 * bean must not be null when those getters are called.
 */
package com.galmetec.depthcor.base;

/**
 * 校深曲线属性信息
 * 
 */
public class CorrectCurveInfo {

    private CorrectCurveBean bean;

    private String readName;
    private String temporaryName;
    private boolean successful;
    private boolean saved;
    /**
     * The four depth bounds start at 0.0 and are outside reset, so they keep the last run's values
     * until set again.
     */
    private double startDepthBeforeCorrected;
    private double endDepthBeforeCorrected;
    private double startDepthAfterCorrected;
    private double endDepthAfterCorrected;
    private String error;

    public CorrectCurveInfo(CorrectCurveBean bean) {

        // reset only clears flags and strings and never reads the bean, so calling it before the
        // assignment is harmless.
        reset();
        this.bean = bean;
    }

    /**
     * Makes the object ready for another run: both flags false, and the read, temporary and error
     * names empty.
     */
    public void reset() {

        successful = false;
        saved = false;
        readName = "";
        temporaryName = "";
        error = "";
    }

    public CorrectCurveBean getBean() {

        return bean;
    }

    public void setBean(CorrectCurveBean bean) {

        this.bean = bean;
    }

    public String getReadName() {

        return readName;
    }

    public void setReadName(String readName) {

        // Null is stored as an empty string, so getReadName never returns null.
        this.readName = readName == null ? "" : readName;
    }

    public String getTemporaryName() {

        return temporaryName;
    }

    public void setTemporaryName(String temporaryName) {

        // Same null-to-empty rule as setReadName.
        this.temporaryName = temporaryName == null ? "" : temporaryName;
    }

    public boolean isSaved() {

        return saved;
    }

    public void setSaved(boolean saved) {

        this.saved = saved;
    }

    public boolean isSuccessful() {

        return successful;
    }

    public void setSuccessful(boolean successful) {

        this.successful = successful;
    }

    public boolean isChecked() {

        return bean.isChecked();
    }

    public String getWriteName() {

        return bean.getWriteName();
    }

    public String getCurveName() {

        return bean.getCurveName();
    }

    public boolean isOneDimensional() {

        // Only dimension 1 counts; the unset value -1 and all higher dimensions give false.
        return bean.getCurveType() == 1;
    }

    public byte getInterpolationMode() {

        return bean.getInterpolationMode();
    }

    public double getEndDepthAfterCorrected() {

        return endDepthAfterCorrected;
    }

    public void setEndDepthAfterCorrected(double endDepthAfterCorrected) {

        this.endDepthAfterCorrected = endDepthAfterCorrected;
    }

    public double getEndDepthBeforeCorrected() {

        return endDepthBeforeCorrected;
    }

    public void setEndDepthBeforeCorrected(double endDepthBeforeCorrected) {

        this.endDepthBeforeCorrected = endDepthBeforeCorrected;
    }

    public double getStartDepthAfterCorrected() {

        return startDepthAfterCorrected;
    }

    public void setStartDepthAfterCorrected(double startDepthAfterCorrected) {

        this.startDepthAfterCorrected = startDepthAfterCorrected;
    }

    public double getStartDepthBeforeCorrected() {

        return startDepthBeforeCorrected;
    }

    public void setStartDepthBeforeCorrected(double startDepthBeforeCorrected) {

        this.startDepthBeforeCorrected = startDepthBeforeCorrected;
    }

    @Override
    public String toString() {

        // The bean's toString supplies the leading part, e.g. (1DCurve)GR -->
        // GR_C,temp:,successful:false,saved:false just after reset.
        String format = "%s,temp:%s,successful:%b,saved:%b";
        return String.format(format, bean, temporaryName, successful, saved);
    }
}
