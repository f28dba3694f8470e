/* Stand-in for the host platform: the head of a common (one-dimensional) curve. */
package com.galmetec.logplot.shape.curve.commoncurve;

import com.galmetec.logplot.shape.curve.BaseCurveHead;

public class CommonCurveHead extends BaseCurveHead {

    public CommonCurveHead(CommonCurve curve) {
        super(curve);
    }
}
