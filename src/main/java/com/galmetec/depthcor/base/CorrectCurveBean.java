/*
 * Holds the user's choices for one curve to be depth-corrected: whether it is selected, its source
 * name, the name to save under, its dimension and its interpolation mode. The metadata constructor
 * fills name and dimension and picks the default mode from the dimension; clone gives an
 * independent copy, and compareTo sorts by dimension, then by name.
 */
package com.galmetec.depthcor.base;

import com.galmetec.baseplot.data.CurveMetaInfo;

import org.openide.util.Exceptions;

/**
 * 校深曲线实体
 * 
 */
public class CorrectCurveBean implements Cloneable, Comparable<CorrectCurveBean> {

    private boolean checked = false;// 校深曲线选中
    private String curveName = "";// 校深曲线名称
    private String writeName = "";// 保存后曲线名称
    /**
     * Stays -1 until set from metadata or by the setter.
     */
    private byte curveType = -1;// 曲线类型，即曲线维数
    private byte interpolationMode = 0;// 插值方式，0：雷达采样，1：加权多点，默认雷达采样


    public CorrectCurveBean() {

    }

    /**
     * The type must be set before the test below, since the test reads the field; one-dimensional
     * curves get mode 1, and every other dimension keeps mode 0.
     */
    public CorrectCurveBean(CurveMetaInfo metaInfo) {

        setCurveName(metaInfo.getName());
        setCurveType(metaInfo.getDimension());

        if (curveType == 1) { // 如果是一维数组，默认插值方式是加权多点
            interpolationMode = 1;
        }
    }
    // ------------------------------------Getter&Setter------------------------------------

    public boolean isChecked() {

        return checked;
    }

    public void setChecked(boolean checked) {

        this.checked = checked;
    }

    public String getCurveName() {

        return curveName;
    }

    public void setCurveName(String curveName) {

        this.curveName = curveName;
    }

    public String getWriteName() {

        return writeName;
    }

    public void setWriteName(String writeName) {

        this.writeName = writeName;
    }

    public byte getCurveType() {

        return curveType;
    }

    public void setCurveType(byte curveType) {

        this.curveType = curveType;
    }

    public byte getInterpolationMode() {

        return interpolationMode;
    }

    public void setInterpolationMode(byte interpolationMode) {

        this.interpolationMode = interpolationMode;
    }

    @Override
    public String toString() {

        // For example type 1, name GR and write name GR_C give (1DCurve)GR --> GR_C.
        return String.format("(%dDCurve)%s --> %s", curveType, curveName, writeName);
    }

    @Override
    public CorrectCurveBean clone() {

        // A shallow copy is enough, as every field is a primitive or an immutable String. The
        // class implements Cloneable, so the catch is not expected to run; if it did, the stack
        // trace would be printed and null returned.
        CorrectCurveBean clone = null;
        try {
            clone = (CorrectCurveBean) super.clone();

        } catch (CloneNotSupportedException ex) {
            Exceptions.printStackTrace(ex);
        }
        return clone;
    }

    @Override
    public int compareTo(CorrectCurveBean o) {

        // Orders by dimension first, so every 1-D curve sorts before any 2-D one; within a
        // dimension names compare ignoring case, so gr and GR tie at 0.
        int firstKeyword = Byte.valueOf(curveType).compareTo(o.getCurveType());
        if (firstKeyword != 0) return firstKeyword;

        int secondKeyword = curveName.compareToIgnoreCase(o.curveName);

        return secondKeyword;
    }
}
