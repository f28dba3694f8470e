/* Stand-in for the host platform: a data source's curve catalogue (names and dimensions), as the
   curve combo boxes list it. */
package cif.dataengine.io;

import java.util.ArrayList;
import java.util.List;

public class LogCategory {

    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<Integer> dimensions = new ArrayList<>();

    public LogCategory(List<? extends LogCurve> curves) {
        for (LogCurve curve : curves) {
            names.add(curve.getName());
            dimensions.add(curve.getDimension());
        }
    }

    /** The names of the curves whose dimension is one of types, in catalogue order. */
    public String[] getCurveNames(int[] types) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            for (int type : types) {
                if (dimensions.get(i) == type) {
                    result.add(names.get(i));
                    break;
                }
            }
        }
        return result.toArray(new String[0]);
    }
}
