/* Stand-in for the host platform: a common (one-dimensional) curve. Its attributes are its head's;
 * select hits it when its polyline passes within the horizontal select range of the point. */
package com.galmetec.logplot.shape.curve.commoncurve;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.plotutil.util.LineAttribute;
import com.galmetec.plotutil.util.lgPoint;

public class CommonCurve extends BaseCurve {

    private int selectHorizonalRange = 2;

    @Override
    protected BaseCurveHead createCurveHead() {
        return new CommonCurveHead(this);
    }

    @Override
    public int getCurveType() {
        return 1;
    }

    public LineAttribute getAttribute() {
        return getCurveHead().getAttribute();
    }

    public void setSelectHorizonalRange(int range) {
        selectHorizonalRange = range;
    }

    @Override
    public BaseShape select(lgPoint point) {
        return selectNear(point, selectHorizonalRange);
    }
}
