/*
 * Finds depth control points that pair depths on a base curve with depths on a curve to be
 * corrected. The public autoCorrectDepth unpacks a CorrectAutoParameter, and the private version
 * skips leading null samples on both curves, aligns their start depths, then walks down the
 * correct curve one window at a time. For each window it reads a longer stretch of the base curve,
 * and autoCompare slides the window over that stretch, computing a Pearson correlation at each
 * offset with getRelateFactor. The best offset, if it passes the threshold, becomes a base/correct
 * depth pair, and the next window starts where this one matched. Finally, interior pairs whose
 * shift matches both neighbours are removed.
 */
package com.galmetec.depthcor.process;

import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.ReadMode;

import java.util.ArrayList;

public class DepthCorrectFactory {

    /**
     * 自动深度校正窗口滑动对比法
     *
     * @param baseCurveValues    基道曲线
     * @param correctCurveValues 校深曲线
     * @param isPositiveRelated  是否正相关
     * @param relateFactorMin    最小相关系数
     * @return 校深控制点
     */
    private int[][] autoCompare(double[] baseCurveValues, double[] correctCurveValues, boolean isPositiveRelated, double relateFactorMin) {
        // The number of offsets is base length minus window length plus one; for example, 30 base
        // samples and an 11-sample window give offsets 0 to 19.
        int windowLength = correctCurveValues.length;
        if (baseCurveValues.length < windowLength) {
            // A base stretch shorter than the window yields an empty point list, which the caller
            // treats as no match.
            return new int[0][2];
        }
        ArrayList<Integer> baseDepthArray = new ArrayList<>();
        ArrayList<Integer> correctDepthArray = new ArrayList<>();
        int factorLength = baseCurveValues.length - correctCurveValues.length + 1;
        double[] factors = new double[factorLength];
        double[] arrayBaseTmp = new double[correctCurveValues.length];
        for (int i = 0; i < factorLength; i++) {
            for (int j = 0; j < correctCurveValues.length; j++) {
                arrayBaseTmp[j] = baseCurveValues[j + i];
            }
            factors[i] = getRelateFactor(arrayBaseTmp, correctCurveValues);
        }
        // factorLength is at least 1 here, so getClimaxIndex always has a first value to start
        // from.
        int maxFactorIdx = getClimaxIndex(factors, isPositiveRelated);
        // A NaN factor fails both comparisons, so a flat window never produces a point.
        if ((factors[maxFactorIdx] > relateFactorMin && isPositiveRelated) || (factors[maxFactorIdx] < -relateFactorMin && !isPositiveRelated)) {
            // At most one pair is returned: the base index just past the matched window and the
            // window length in the correct window; for example, best offset 4 with window 11 gives
            // [15, 11].
            baseDepthArray.add(maxFactorIdx + windowLength);
            correctDepthArray.add(windowLength);
        }
        int[][] depthPointIndexes = new int[baseDepthArray.size()][2];
        for (int i = 0; i < baseDepthArray.size(); i++) {
            depthPointIndexes[i][0] = baseDepthArray.get(i);
            depthPointIndexes[i][1] = correctDepthArray.get(i);
        }
        return depthPointIndexes;
    }

    /**
     * 自动校深
     *
     * @param baseCurve          基道曲线
     * @param correctCurve       校深曲线
     * @param windowLength       窗口长度
     * @param rangeLength        滑动范围
     * @param isPositiveRelated  是否正相关
     * @param preShift           校前安置
     * @param interpolationMode  插值模式
     * @param relateFactorMin    最小相关系数
     * @return 校深控制点
     */
    private double[][] autoCorrectDepth(LogCurve1D baseCurve, LogCurve1D correctCurve,
                                        double windowLength, double rangeLength, boolean isPositiveRelated,
                                        double preShift, byte interpolationMode, double relateFactorMin) {
        // Using the finer of the two sampling steps keeps both reads at the same resolution; for
        // example, a 10 depth-unit window at step 0.125 gives 81 samples.
        double depthLevel = Math.min(baseCurve.getDepthLevel(), correctCurve.getDepthLevel());
        int windowPtCount = getDepthSampleCount(0, windowLength, depthLevel);
        double[] correctValues = new double[windowPtCount];

        double baseStart = baseCurve.getStartDepth();
        double corrStart = correctCurve.getStartDepth();
        double baseEnd = baseCurve.getEndDepth();
        double correctEnd = correctCurve.getEndDepth();
        double currentCorStDepth = corrStart;
        double currentBaseStDepth = baseStart;
        ReadMode readMode = new ReadMode();
        readMode.interpolationMode = interpolationMode;

        boolean toBreak = false;
        // Steps a whole window at a time until a window holds a value other than the -99999 null,
        // then moves to the first such sample so matching starts on real data.
        for (; currentCorStDepth < correctEnd; currentCorStDepth += windowPtCount * depthLevel) {
            correctCurve.readData(currentCorStDepth, depthLevel, windowPtCount, correctValues, readMode);
            for (int i = 0; i < correctValues.length; i++) {
                double d = correctValues[i];
                if (Math.abs(d - -99999) > 0.00001) {
                    currentCorStDepth += (depthLevel * i);
                    toBreak = true;
                    break;
                }
            }
            if (toBreak) {
                break;
            }
        }
        toBreak = false;
        // Same skip of leading null samples on the base curve.
        for (; currentBaseStDepth < baseEnd; currentBaseStDepth += windowPtCount * depthLevel) {
            double values[] = new double[windowPtCount];
            baseCurve.readData(currentBaseStDepth, depthLevel, windowPtCount, values, readMode);
            for (int i = 0; i < values.length; i++) {
                double d = values[i];
                if (Math.abs(d - -99999) > 0.00001) {
                    currentBaseStDepth += (depthLevel * i);
                    toBreak = true;
                    break;
                }
            }
            if (toBreak)
                break;
        }

        // Pulls the earlier start forward so the two starts, after preShift, differ by at most
        // rangeLength, without moving either before its own first valid depth.
        if (currentBaseStDepth < currentCorStDepth + preShift) {
            currentBaseStDepth = Math.max(currentCorStDepth - rangeLength + preShift, currentBaseStDepth);
        } else {
            currentCorStDepth = Math.max(currentBaseStDepth - rangeLength - preShift, currentCorStDepth);
        }

        ArrayList<Float> baseDepthValues = new ArrayList<>();
        ArrayList<Float> correctDepthValues = new ArrayList<>();
        // When isForwardRelated is false, the next match also records the start of its window, so
        // each run of matches begins with a point pair.
        boolean isForwardRelated = false;
        double formerDepthBase = currentBaseStDepth;
        double formerDepthShift = currentBaseStDepth - currentCorStDepth;
        // Stops when a full window no longer fits in either curve.
        while (currentCorStDepth + windowLength <= correctCurve.getEndDepth()
                && currentBaseStDepth + windowLength <= baseCurve.getEndDepth()) {
            correctCurve.readData(currentCorStDepth, depthLevel, windowPtCount, correctValues, readMode);
            // The base stretch runs from the current base depth to the expected match position,
            // using preShift and the last shift, plus rangeLength of slack, so the search span
            // stays bounded.
            double endDepth = currentCorStDepth + preShift + formerDepthShift + rangeLength + windowLength;
            int count = getDepthSampleCount(currentBaseStDepth, endDepth, depthLevel);
            double[] baseValues = new double[count];
            baseCurve.readData(currentBaseStDepth, depthLevel, count, baseValues, readMode);
            int[][] depthIndexes = autoCompare(baseValues, correctValues, isPositiveRelated, relateFactorMin);
            if (depthIndexes != null && depthIndexes.length > 0) {
                float[][] depthPoints = new float[depthIndexes.length][2];
                int[] pt = depthIndexes[0];
                // Turns sample indexes back into depths relative to the two read starts.
                depthPoints[0][0] = (float) (currentBaseStDepth + depthLevel * pt[0]);
                depthPoints[0][1] = (float) (currentCorStDepth + depthLevel * pt[1]);
                if (!isForwardRelated) {
                    // Subtracting the window length from both depths gives the depths of the
                    // matched window's start.
                    baseDepthValues.add(depthPoints[0][0] - (float) (depthLevel * pt[1]));
                    correctDepthValues.add(depthPoints[0][1] - (float) (depthLevel * pt[1]));
                    isForwardRelated = true;
                }
                baseDepthValues.add(depthPoints[0][0]);
                correctDepthValues.add(depthPoints[0][1]);
                // The next window begins at the end of this match, and the shift is remembered to
                // place the next base search.
                currentBaseStDepth = depthPoints[0][0];
                currentCorStDepth = depthPoints[0][1];
                formerDepthBase = currentBaseStDepth;
                formerDepthShift = currentBaseStDepth - currentCorStDepth;
            } else {
                // With no match, moves half a window down the correct curve and restarts the base
                // search near the last known shift, but never above the last matched base depth.
                isForwardRelated = false;
                currentCorStDepth += windowLength / 2.0;
                currentBaseStDepth = (float) Math.max(currentCorStDepth - rangeLength + formerDepthShift, formerDepthBase);
            }
        }

        // 除去深度点对中重复的深度点
        for (int i = baseDepthValues.size() - 2; i > 0; i--) {
            // Walking backwards keeps removals from shifting indexes not yet visited, and the
            // first and last pairs are never removed. A middle pair is dropped when its
            // base-minus-correct shift equals both neighbours', as in
            // (100,98),(110,108),(120,118), where every shift is 2.
            double corUp = correctDepthValues.get(i - 1);
            double corDown = correctDepthValues.get(i + 1);
            double corMid = correctDepthValues.get(i);
            double baseUp = baseDepthValues.get(i - 1);
            double baseDown = baseDepthValues.get(i + 1);
            double baseMid = baseDepthValues.get(i);
            if (Math.abs(((baseUp - baseMid) - (corUp - corMid))) < 0.00001
                    && Math.abs(((baseMid - baseDown) - (corMid - corDown))) < 0.00001) {
                baseDepthValues.remove(i);
                correctDepthValues.remove(i);
            }
        }

        // Each row is {base depth, correct depth}.
        double[][] depths = new double[correctDepthValues.size()][2];
        for (int i = 0; i < correctDepthValues.size(); i++) {
            depths[i][0] = baseDepthValues.get(i);
            depths[i][1] = correctDepthValues.get(i);
        }
        return depths;
    }

    /**
     * 自动校深
     *
     * @param baseCurve1D    基道曲线
     * @param correctCurve1D 校深曲线
     * @param p              相关参数
     * @return 校深控制点
     */
    public double[][] autoCorrectDepth(LogCurve1D baseCurve1D, LogCurve1D correctCurve1D, CorrectAutoParameter p) {
        // relatedFactor becomes the minimum correlation magnitude a match must exceed.
        return autoCorrectDepth(baseCurve1D, correctCurve1D,
                p.getWindowLength(), p.getRangeLength(), p.isPositiveRelated(),
                p.getDepthPreShift(), p.getInterpolationMode(), p.getRelatedFactor());
    }

    /**
     * 获取深度采样总数
     *
     * @param stDepth     开始深度
     * @param endDepth    结束深度
     * @param depthLevel: 采样间隔
     * @return 采样总数
     */
    private int getDepthSampleCount(double stDepth, double endDepth, double depthLevel) {
        // Truncates the span divided by the step and adds one for the start sample, so 0 to 10 at
        // 0.125 gives 81 samples, and argument order does not matter.
        return (int) Math.abs((stDepth - endDepth) / depthLevel) + 1;
    }

    /**
     * 计算相关系数
     *
     * @param arrayX X轴
     * @param arrayY Y轴
     * @return 相关系数
     */
    private double getRelateFactor(double[] arrayX, double[] arrayY) {
        // Unequal lengths give a factor of 0 instead of a comparison of misaligned samples.
        if (arrayX.length != arrayY.length) {
            return 0.0;
        }
        double averageY = getAverage(arrayY);
        double averageX = getAverage(arrayX);
        double covarianceSum = 0.0;
        double varianceSumX = 0.0;
        double varianceSumY = 0.0;
        for (int i = 0; i < arrayY.length; i++) {
            covarianceSum += ((arrayX[i] - averageX) * (arrayY[i] - averageY));
            varianceSumX += ((arrayX[i] - averageX) * (arrayX[i] - averageX));
            varianceSumY += ((arrayY[i] - averageY) * (arrayY[i] - averageY));
        }
        // Result lies in [-1, 1]; when every deviation of a window is zero this is 0/0, i.e. NaN.
        return (covarianceSum / Math.sqrt(varianceSumX * varianceSumY));
    }

    /**
     * 获取平均值
     *
     * @param values 数据
     * @return 平均值
     */
    private double getAverage(double[] values) {
        // An empty array averages to 0 instead of dividing by zero.
        if (values.length > 0) {
            return getSumup(values) / values.length;
        }
        return 0.0;
    }

    /**
     * 获取此深度窗口中最高相关深度
     *
     * @param values            相关系数
     * @param isPositiveRelated 相关系数为正
     * @return 最高相关深度
     */
    private int getClimaxIndex(double[] values, boolean isPositiveRelated) {
        // Ties go to the later index because of >= and <=, and a NaN climax is replaced by the
        // next value. In negative mode, entries equal to -99999 are skipped.
        double climaxValue = values[0];
        int climaxIndex = 0;
        if (isPositiveRelated) {
            for (int i = 1; i < values.length; i++) {
                if (values[i] >= climaxValue || Double.isNaN(climaxValue)) {
                    climaxValue = values[i];
                    climaxIndex = i;
                }
            }
        } else {
            for (int i = 1; i < values.length; i++) {
                if (values[i] != -99999 && (values[i] <= climaxValue || Double.isNaN(climaxValue))) {
                    climaxValue = values[i];
                    climaxIndex = i;
                }
            }
        }
        return climaxIndex;
    }

    /**
     * 数组求和
     *
     * @param values 数据
     * @return 和
     */
    private double getSumup(double[] values) {
        double sumup = 0.0;
        for (int i = 0; i < values.length; i++) {
            sumup += values[i];
        }
        return sumup;
    }
}
