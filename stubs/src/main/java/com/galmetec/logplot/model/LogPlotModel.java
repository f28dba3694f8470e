/* Stand-in for the host platform: the model of a log plot: one well. It paints the well, finds
 * its shapes, and saves/loads the well's tracks and curves (a template) as XML:
 *   <logPlot>
 *     <track kind="2" width="80" label=".." title="..">
 *       <curve type="common" name="GR" label=".." dataPathIndex="0" leftScale="0" rightScale="150"
 *              logarithm="false" lineColor="-16777216" lineWidth="1.0" deleteable="false"
 *              dataLocked="true" groupId=".." scaleInLogProperties="false" visible="true"/>
 *     </track>
 *   </logPlot>
 * Loading replaces the well's tracks (and clears its annotations) with the saved ones. */
package com.galmetec.logplot.model;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.curve.commoncurve.CommonCurveInfo;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Dimension;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LogPlotModel extends BaseLogPlotModel {

    private final PlotWell well;

    public LogPlotModel(BasePlotCanvas canvas, PlotWell well) {
        super(canvas);
        this.well = well;
        well.setModel(this);
    }

    public PlotWell getWell() {
        return well;
    }

    public String getDispDepthUnit() {
        return well.getDispDepthUnit();
    }

    public void setWellNameVisible(boolean visible) {
        well.setWellNameVisible(visible);
    }

    @Override
    public BaseShape findShape(lgPoint point) {
        return well.findShape(point);
    }

    @Override
    public Dimension getExtent() {
        return well.getExtent();
    }

    @Override
    public void paint(cgShapeRenderer renderer, cgRect area) {
        well.paint(renderer, area);
    }

    @Override
    public XmlReadWrite save(Element root, XmlReadWrite xml, boolean bCard) {
        Element plot = xml.writeElement("logPlot");
        xml.writeNode(root, plot);
        for (Track track : well.getTracks()) {
            Element trackElement = xml.writeElement("track");
            xml.writeNode(plot, trackElement);
            xml.writeAttribute(trackElement, "kind", String.valueOf(track.getKind()));
            xml.writeAttribute(trackElement, "width", String.valueOf(track.getTrackWidth()));
            xml.writeAttribute(trackElement, "label", track.getTrackHead().getLabel());
            xml.writeAttribute(trackElement, "title", track.getTrackHead().getTrackTitle().getLabel());
            for (BaseCurve curve : track.getCurves()) {
                BaseCurveHead head = curve.getCurveHead();
                Element curveElement = xml.writeElement("curve");
                xml.writeNode(trackElement, curveElement);
                xml.writeAttribute(curveElement, "type", "common");
                xml.writeAttribute(curveElement, "name", head.getName());
                xml.writeAttribute(curveElement, "label", head.getLabel());
                xml.writeAttribute(curveElement, "dataPathIndex", String.valueOf(head.getDataPathIndex()));
                xml.writeAttribute(curveElement, "leftScale", String.valueOf(head.getLeftScale()));
                xml.writeAttribute(curveElement, "rightScale", String.valueOf(head.getRightScale()));
                xml.writeAttribute(curveElement, "logarithm", String.valueOf(head.isLogarithm()));
                xml.writeAttribute(curveElement, "lineColor",
                        String.valueOf(head.getAttribute().getLineColor().getRGB()));
                xml.writeAttribute(curveElement, "lineWidth", String.valueOf(head.getAttribute().getLineWidth()));
                xml.writeAttribute(curveElement, "deleteable", String.valueOf(head.isDeleteable()));
                xml.writeAttribute(curveElement, "dataLocked", String.valueOf(head.isDataLocked()));
                xml.writeAttribute(curveElement, "groupId", head.getGroupId());
                xml.writeAttribute(curveElement, "scaleInLogProperties",
                        String.valueOf(curve.isScaleInLogProperties()));
                xml.writeAttribute(curveElement, "visible", String.valueOf(curve.isVisible()));
            }
        }
        return xml;
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean bCard, long version) {
        Node plot = xml.findNode(root, "logPlot");
        if (plot == null) {
            return;
        }
        removeSelect();
        well.clearAllShape();
        CommonCurveInfo info = new CommonCurveInfo();
        for (Node trackNode : xml.findNodeList(plot, "track")) {
            Track track = well.addTrack(xml.parseInt(trackNode, "kind", Track.CURVE));
            track.setTrackWidth(xml.parseDouble(trackNode, "width", track.getTrackWidth()));
            track.getTrackHead().setLabel(xml.parse(trackNode, "label", ""));
            track.getTrackHead().getTrackTitle().setLabel(xml.parse(trackNode, "title", ""));
            for (Node curveNode : xml.findNodeList(trackNode, "curve")) {
                BaseCurve curve = track.addCurve(info, false, false);
                BaseCurveHead head = curve.getCurveHead();
                head.setName(xml.parse(curveNode, "name", ""));
                head.setLabel(xml.parse(curveNode, "label", ""));
                head.setDataPathIndex(xml.parseInt(curveNode, "dataPathIndex", 0));
                head.setLeftScale(xml.parseDouble(curveNode, "leftScale", head.getLeftScale()));
                head.setRightScale(xml.parseDouble(curveNode, "rightScale", head.getRightScale()));
                head.setLogarithm(xml.parseBoolean(curveNode, "logarithm", false));
                head.getAttribute().setLineColor(new Color(
                        xml.parseInt(curveNode, "lineColor", Color.BLACK.getRGB()), true));
                head.getAttribute().setLineWidth((float) xml.parseDouble(curveNode, "lineWidth", 1));
                head.setDeleteable(xml.parseBoolean(curveNode, "deleteable", true));
                head.setDataLocked(xml.parseBoolean(curveNode, "dataLocked", false));
                head.setGroupId(xml.parse(curveNode, "groupId", ""));
                curve.setScaleInLogProperties(xml.parseBoolean(curveNode, "scaleInLogProperties", false));
                curve.setVisible(xml.parseBoolean(curveNode, "visible", true));
            }
        }
    }
}
