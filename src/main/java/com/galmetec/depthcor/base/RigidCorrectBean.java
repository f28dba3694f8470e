/*
 * Describes one entry of rigid depth correction: one or more plot curves sharing a single depth
 * offset, with a name for display. Curve name, depth range, depth unit and dimension are all read
 * from the first curve in the list, so the list must stay non-empty. compareTo sorts entries by
 * dimension, then by how many curves they group, then by that first curve's name.
 */
package com.galmetec.depthcor.base;

import com.galmetec.baseplot.data.PlotCurve;

import java.util.ArrayList;

import org.openide.util.NbBundle;

/**
 * 刚性校深的偏移距信息bean
 * 
 */
public class RigidCorrectBean implements Comparable<RigidCorrectBean> {

    private final ArrayList<PlotCurve> plotCurves = new ArrayList<>();
    private final String displayName;

    private double offset;

    public RigidCorrectBean(PlotCurve plotCurve, String displayName) {

        this.plotCurves.add(plotCurve);
        // The assertion runs after the add and only when assertions are enabled; without them a
        // null curve is stored, and later calls that read the first curve fail.
        assert plotCurve != null : "PlotCurve can not be null";

        // A leading space is added to the given name, as in the one-curve constructor.
        this.displayName = " " + displayName;
    }

    public RigidCorrectBean(PlotCurve plotCurve) {

        this.plotCurves.add(plotCurve);
        assert plotCurve != null : "PlotCurve can not be null";

        this.displayName = " " + plotCurve.getCurveName();// 前面追加空格
    }

    public RigidCorrectBean(ArrayList<PlotCurve> plotCurves) {

        // A null list throws in addAll before the assertion is reached.
        this.plotCurves.addAll(plotCurves);

        assert plotCurves != null && !plotCurves.isEmpty() : "PlotCurve can not be empty";

        // The name comes from a localized format chosen by the first curve's dimension and filled
        // with the curve count; dimensions 1 to 3 have their own format, and any other uses the
        // fourth.
        this.displayName = getDisplayName(plotCurves.get(0).getDimension(), plotCurves.size());
    }

    private static String getDisplayName(int dimension, int size) {

        String format;
        switch (dimension) {
            case 1:
                format = NbBundle.getMessage(RigidCorrectBean.class, "RigidCorrectBean.format1");
                break;
            case 2:
                format = NbBundle.getMessage(RigidCorrectBean.class, "RigidCorrectBean.format2");
                break;
            case 3:
                format = NbBundle.getMessage(RigidCorrectBean.class, "RigidCorrectBean.format3");
                break;
            default:
                format = NbBundle.getMessage(RigidCorrectBean.class, "RigidCorrectBean.format4");
                break;
        }
        return String.format(format, size);
    }

    public ArrayList<PlotCurve> getPlotCurves() {

        // The live list is returned, so callers that add or remove curves change this bean.
        return plotCurves;
    }

    /**
     * 获取关联的曲线对象
     * 
     * @return
     */
    private PlotCurve getPlotCurve() {

        // Element 0 backs every single-value getter below.
        return plotCurves.get(0);
    }

    public String getDisplayName() {

        return displayName;
    }

    public String getCurveName() {

        return getPlotCurve().getCurveName();
    }

    public String getToolTipText() {

        // With several curves, builds an HTML tooltip with one line per curve giving its name and
        // depth range to two decimals, e.g. GR(1000.00-1200.50); a single curve shows just its
        // name.
        if (plotCurves.size() > 1) {

            StringBuilder sb = new StringBuilder("<html><body>");

            for (PlotCurve plotCurve : plotCurves) {

                sb.append(plotCurve.getCurveName());
                sb.append(String.format("(%4.2f-%4.2f)", plotCurve.getDataStartDepth(),
                        plotCurve.getDataEndDepth()));
                sb.append("<br>");

            }

            sb.append("</body></html>");

            return sb.toString();
        }

        return getPlotCurve().getCurveName();
    }

    public double getStartDep() {

        return getPlotCurve().getDataStartDepth();
    }

    public double getEndDep() {

        return getPlotCurve().getDataEndDepth();
    }

    public String getDepthUnit() {

        return getPlotCurve().getDepthUnit();
    }

    public int getDimension() {

        return getPlotCurve().getDimension();
    }

    public double getOffset() {

        // Starts at 0.0; this class only stores it and applies it to nothing.
        return offset;
    }

    public void setOffset(double offset) {

        this.offset = offset;
    }

    @Override
    public int compareTo(RigidCorrectBean o) {

        // Example: two 1-D entries with one and three curves put the single curve first; equal
        // dimension and count fall back to case-insensitive name order.
        int firstKeyword = Integer.valueOf(getDimension()).compareTo(o.getDimension());
        if (firstKeyword != 0) return firstKeyword;

        int secondKeyword = Integer.compare(plotCurves.size(), o.plotCurves.size());
        if (secondKeyword != 0) return secondKeyword;

        int thirdKeyword = getCurveName().compareToIgnoreCase(o.getCurveName());

        return thirdKeyword;
    }
}
