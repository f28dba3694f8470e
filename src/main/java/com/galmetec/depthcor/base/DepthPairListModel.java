/*
 * Holds an ordered list of depth pairs, each row a base depth (column 0) and a corrected depth
 * (column 1), for list and table views. addDepthPair refuses any pair that would tie or cross a
 * neighbour, while edits through updateDepthPair or setValueAt clamp each value between its
 * neighbours with a gap of depthLevel. Only the corrected column has outer limits, set by
 * setMinAndMaxDepth; the base column is bounded only by infinities. Changes made through these
 * methods fire list events.
 */
package com.galmetec.depthcor.base;

import java.util.Arrays;

import javax.swing.AbstractListModel;

import org.openide.util.Exceptions;

/**
 * 深度对列表模型
 * 
 */
public class DepthPairListModel extends AbstractListModel implements Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Shared zero-length array that both starts and clears the list; with setDepthPairs ignoring
     * null, depthPairs is never null.
     */
    private static final double[][] empty = new double[0][2];
    private double[][] depthPairs = empty;

    private static final double[] NULL_ARRAY = new double[]{Double.NaN, Double.NaN};
    private final static int INDEX_CORRECTED = 1;

    private double[] minDepthPair = new double[]{Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};
    private double[] maxDepthPair = new double[]{Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY};
    /**
     * Smallest positive normal double by default, so neighbouring values only need to differ.
     */
    private double depthLevel = Double.MIN_NORMAL;

    @Override
    public int getSize() {

        return depthPairs.length;
    }

    @Override
    public double[] getElementAt(int index) {

        if (index >= 0 && index < depthPairs.length) {
            // The live row is returned, so writing into it changes the model without any event.
            return depthPairs[index];
        }
        return NULL_ARRAY;
    }

    public double[][] getDepthPairs() {

        return depthPairs;
    }

    public void setDepthPairs(double[][] depthPairs) {

        if (depthPairs != null) {
            // The array is kept as passed, not copied; null leaves the current pairs in place.
            this.depthPairs = depthPairs;
            fireDataChanged();
        }
    }

    public void clearDepthPair() {

        setDepthPairs(empty);
    }

    protected void fireDataChanged() {

        fireContentsChanged(this, -1, -1);
    }

    /**
     * 设置最浅和最深深度及深度间隔，用于约束深度对的取值范围。
     * 
     * @param minDepth
     * @param maxDepth
     * @param depthLevel
     */
    public void setMinAndMaxDepth(double minDepth, double maxDepth, double depthLevel) {

        // Only index 1 is set, so the base column keeps infinite bounds. The limits apply in later
        // clamping through repairValue, not to rows already stored or to addDepthPair.
        minDepthPair[INDEX_CORRECTED] = minDepth;
        maxDepthPair[INDEX_CORRECTED] = maxDepth;
        this.depthLevel = depthLevel;
    }

    /**
     * 获取插入索引，支持上下插入，当且仅当插入ArrayIndex相同时才允许插入
     * 
     * @param baseDepth
     * @param correctDepth
     * @return
     */
    private int getInsertIndex(double baseDepth, double correctDepth) {

        // Rows wholly above the new pair are skipped, the first row wholly below it gives the
        // position, and a tie or crossing gives -i-1. With rows (10,12),(20,22): (15,17) returns
        // 1, (30,30) returns 2, (15,25) returns -2.
        int i = 0;
        for (; i < depthPairs.length; i++) {
            if (baseDepth > depthPairs[i][0] && correctDepth > depthPairs[i][1])
                continue;
            else if (baseDepth < depthPairs[i][0] && correctDepth < depthPairs[i][1])
                return i;
            else
                return -i - 1;
        }
        return depthPairs.length;
    }

    /**
     * 获取索引，注意：当存在重复或左右相错（值 Vs Corrected深度（实测深度））则返回 -insertPoint – 1，
     * 
     * @param baseDepth
     * @param correctDepth
     * @return
     */
    public int getDepthPairIndex(double baseDepth, double correctDepth) {

        int low = 0;
        int high = depthPairs.length - 1;
        while (low <= high) {
            int mid = (low + high) / 2;

            // Treats a row as smaller when either column is smaller, matching an increasing list.
            // With rows (10,12),(20,22): (20,22) returns 1; (15,17) ends with low 1 and returns
            // -2.
            if (depthPairs[mid][0] < baseDepth || depthPairs[mid][1] < correctDepth)
                low = mid + 1;

            else if (depthPairs[mid][0] > baseDepth || depthPairs[mid][1] > correctDepth)
                high = mid - 1;
            else
                return mid;
        }
        return -(low + 1);
    }

    /**
     * 新增对比深度，可以上下插入，左右插入
     * 
     * @param baseDepth
     * @param correctDepth
     * @return
     */
    public int addDepthPair(double baseDepth, double correctDepth) {

        int index = getInsertIndex(baseDepth, correctDepth);
        if (index >= 0) {
            final int oldSize = depthPairs.length;
            final double[][] src = depthPairs;
            // Rows of the new array are freshly allocated; the copies replace all but the one at
            // index with old row objects.
            depthPairs = new double[oldSize + 1][2];
            System.arraycopy(src, 0, depthPairs, 0, index);
            depthPairs[index][0] = baseDepth;
            depthPairs[index][1] = correctDepth;
            System.arraycopy(src, index, depthPairs, index + 1, oldSize - index);

            fireIntervalAdded(this, index, index);
        }
        return index;
    }

    /**
     * @param index
     * @param baseDepth
     * @param correctedDepth
     */
    public void updateDepthPair(int index, double baseDepth, double correctedDepth) {

        if (index >= 0 && index < depthPairs.length) {
            // 注意：不能与上下深度对比深度相交。此处不是插入排序。
            // 此处调整数值，让其不相交
            depthPairs[index][0] = repairValue(baseDepth, index, 0);
            // Column 0 is clamped first, then column 1; each looks only at the same column of the
            // rows above and below.
            depthPairs[index][1] = repairValue(correctedDepth, index, 1);

            fireContentsChanged(this, index, index);
        }
    }

    public void setValueAt(double value, int rowIndex, int columnIndex) {

        if (rowIndex < 0 || rowIndex >= depthPairs.length) return;
        if (columnIndex < 0 || columnIndex > 1) return;

        double[] depthPair = depthPairs[rowIndex];
        // The raw value is written first and then both columns are clamped, so the stored value
        // may differ from the one given.
        depthPair[columnIndex] = value;
        updateDepthPair(rowIndex, depthPair[0], depthPair[1]);
    }

    public boolean removeDepthPair(int index) {

        if (index >= 0 && index < depthPairs.length) {
            final double[][] src = depthPairs;
            depthPairs = new double[depthPairs.length - 1][2];
            System.arraycopy(src, 0, depthPairs, 0, index);
            // depthPairs.length is now the old length minus one, so length - index counts the rows
            // after the removed one: removing row 1 of 3 copies one row.
            System.arraycopy(src, index + 1, depthPairs, index, depthPairs.length - index);

            fireIntervalRemoved(this, index, index);

            return true;
        }
        return false;
    }

    /**
     * 保证深度对不会相交
     * 
     * @param value
     * @param rowIndex
     * @param columnIndex
     * @return
     */
    private double repairValue(double value, int rowIndex, int columnIndex) {

        // Raises the value to at least the row above plus depthLevel, then lowers it to at most
        // the row below minus depthLevel. With neighbours 10 and 20 and level 0.5, 25 becomes 19.5
        // and 5 becomes 10.5; if the gap is under twice the level, the upper limit wins.
        value = Math.max(getCheckValueAt(rowIndex - 1, columnIndex) + depthLevel, value);
        value = Math.min(getCheckValueAt(rowIndex + 1, columnIndex) - depthLevel, value);
        return value;
    }

    /**
     * 获取检测深度值
     * 
     * @param rowIndex
     * @param columnIndex
     * @return
     */
    protected double getCheckValueAt(int rowIndex, int columnIndex) {

        // Row -1 and row == length stand for the outer limits, so the first and last rows are
        // clamped against them; a column outside 0..1 gives NaN.
        if (columnIndex < 0 || columnIndex > 1) return Double.NaN;
        if (rowIndex < 0) return minDepthPair[columnIndex];
        if (rowIndex >= depthPairs.length) return maxDepthPair[columnIndex];
        return depthPairs[rowIndex][columnIndex];
    }

    public static boolean checkDepthPairs(double[][] depthPairs) {

        // Checks order only, not limits or depthLevel: each row must exceed the one before in both
        // columns. (10,12),(10,15) returns false; null or fewer than two rows return true.
        if (depthPairs == null || depthPairs.length < 2) return true;

        boolean result = true;
        double[] front = depthPairs[0];
        for (int i = 1; i < depthPairs.length; i++) {

            if (front[0] >= depthPairs[i][0] || front[1] >= depthPairs[i][1]) {

                result = false;
                break;
            }
            front = depthPairs[i];
        }

        return result;
    }

    @Override
    public DepthPairListModel clone() {

        // Fields not reassigned below, including the listener list inherited from
        // AbstractListModel, are copied by reference and shared with the original.
        DepthPairListModel clone = null;
        try {
            // The pair and bound arrays are copied, so writing into one side leaves the other as
            // it was.
            clone = (DepthPairListModel) super.clone();
            clone.depthPairs = Arrays.stream(depthPairs).map(double[]::clone).toArray(double[][]::new);
            clone.minDepthPair = minDepthPair.clone();
            clone.maxDepthPair = maxDepthPair.clone();
        } catch (CloneNotSupportedException ex) {
            Exceptions.printStackTrace(ex);
        }
        return clone;
    }
}
