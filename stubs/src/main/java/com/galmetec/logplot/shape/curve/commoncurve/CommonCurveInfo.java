/* Stand-in for the host platform: describes a common curve for Track.addCurve. */
package com.galmetec.logplot.shape.curve.commoncurve;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.ObjectInfo;

public class CommonCurveInfo extends ObjectInfo {

    @Override
    public BaseShape newShape() {
        return new CommonCurve();
    }
}
