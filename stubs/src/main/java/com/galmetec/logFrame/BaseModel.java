/* Stand-in for the host platform: the model behind a plot canvas: the selected shapes, the
 * current shape and the modified flag (setting it tells the canvas's PlotEventListeners). What a
 * model saves and loads is its subclass's (LogPlotModel: tracks and curves). */
package com.galmetec.logFrame;

import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Dimension;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BaseModel {

    private final BasePlotCanvas canvas;
    private final ArrayList<BaseShape> selectShapes = new ArrayList<>();
    private BaseShape currentShape;
    private boolean modified;

    public BaseModel(BasePlotCanvas canvas) {
        this.canvas = canvas;
    }

    public BasePlotCanvas getPlotCanvas() {
        return canvas;
    }

    public BaseShape getCurrentShape() {
        return currentShape;
    }

    public void setCurrentShape(BaseShape shape) {
        currentShape = shape;
    }

    /** The selected shapes (live list). */
    public ArrayList<BaseShape> getSelectShapes() {
        return selectShapes;
    }

    /** Clears the selection and the current shape. */
    public void removeSelect() {
        selectShapes.clear();
        currentShape = null;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
        canvas.fireCanvasModified(modified);
    }

    /** The topmost shape at the model point, or null. */
    public BaseShape findShape(lgPoint point) {
        return null;
    }

    /** The size of the model's drawing, in model (= view pixel) units. */
    public Dimension getExtent() {
        return new Dimension(0, 0);
    }

    /** Paints the model's area of the view. */
    public void paint(cgShapeRenderer renderer, cgRect area) {
    }

    public XmlReadWrite save(Element root, XmlReadWrite xml, boolean bCard) {
        return xml;
    }

    public void load(Node root, XmlReadWrite xml, boolean bCard, long version) {
    }
}
