/*
 * Groups the depth-correction operations the module uses. It applies control points to a curve
 * through DepthCorrector, copies curve data, computes automatic control points through
 * DepthCorrectFactory, and compares curve formats.
 */
package com.galmetec.depthcor.process;

import cif.dataengine.io.LogCurve;
import cif.dataengine.io.LogCurve1D;
import cif.datautil.correctdepth.DepthCorrector;
import cif.datautil.correctdepth.LogValueTransfer;

/**
 * 深度校正关键类
 */
public class DepthCorrectHelper {

    private DepthCorrector depthCorrector = new DepthCorrector();
    private DepthCorrectFactory factory = new DepthCorrectFactory();

    public int correctDepth2Overwrite(LogCurve targetCurve, LogCurve resultCurve,
                                      double[][] depthCouples, byte interpolationMode) {
        // The depthCouples rows are base/correct depth pairs, in the same shape that
        // autoCorrectDepth returns.
        return depthCorrector.correctDepth2Overwrite(targetCurve, resultCurve, depthCouples, interpolationMode);
    }

    /**
     * 曲线拷贝
     */
    public boolean copyCurve(LogCurve src, LogCurve dest) {
        if (src == null || dest == null) {
            return false;
        }
        int dimension = src.getDimension();

        // The depth step must match only when the dimensions agree; a mismatch there throws
        // instead of copying.
        if (dimension == dest.getDimension()) {
            if (Math.abs(src.getDepthLevel() - dest.getDepthLevel()) > 0.00001) {
                throw new IllegalArgumentException("The depth level is inconsistent!");
            }
        }

        // The destination's depth range is changed to the source's only when either end differs by
        // more than 0.00001.
        if (Math.abs(src.getStartDepth() - dest.getStartDepth()) > 0.00001
                || Math.abs(src.getEndDepth() - dest.getEndDepth()) > 0.00001) {
            dest.changeDepthRange(src.getStartDepth(), src.getEndDepth(), false);
        }

        LogValueTransfer logTransfer = new LogValueTransfer();
        logTransfer.initSourceTarget(src, dest, null);
        // Copies the source's sample count, starting at both curves' start depths with each
        // curve's own step.
        logTransfer.transferCurveData(src.getStartDepth(), src.getDepthLevel(),
                dest.getStartDepth(), dest.getDepthLevel(), src.getDepthSampleCount());

        return true;
    }

    public double[][] autoCorrectDepth(LogCurve1D baseCurve1D, LogCurve1D correctCurve1D, CorrectAutoParameter para) {
        return factory.autoCorrectDepth(baseCurve1D, correctCurve1D, para);
    }

    public boolean isCompatible(LogCurve src, LogCurve dest) {
        if (src == null || dest == null) {
            return false;
        }
        // Depth steps are compared with exact equality here, unlike the 0.00001 tolerance used in
        // copyCurve.
        return src.getLoggingType() == dest.getLoggingType()
                && src.getDataType() == dest.getDataType()
                && src.getDepthLevel() == dest.getDepthLevel()
                && src.getTimeSampleCount() == dest.getTimeSampleCount()
                && src.getArrayNum() == dest.getArrayNum();
    }

}
