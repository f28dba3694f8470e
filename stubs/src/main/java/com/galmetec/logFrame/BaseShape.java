/* Stand-in for the host platform: a shape of a plot model (tracks, curves, curve heads,
 * annotations). Model space is the view's pixel space. The view paints a shape through render,
 * which calls draw, or drawSelection for a selected shape; the select tool hit-tests with select
 * and checkStatus and drags with drag (rubber band) and dragTo (the move itself). */
package com.galmetec.logFrame;

import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public abstract class BaseShape {

    protected BaseModel model;
    protected lgRect _bbox = new lgRect();

    public BaseModel getModel() {
        return model;
    }

    public void setModel(BaseModel model) {
        this.model = model;
    }

    public lgRect getBoundingBox() {
        return _bbox;
    }

    /** This shape when the model point hits it, else null. */
    public BaseShape select(lgPoint point) {
        return getBoundingBox().contains(point) ? this : null;
    }

    /** The operation a press at the device point starts: -1 none (shapes that move say 0). */
    public int checkStatus(BaseView view, Point point) {
        return -1;
    }

    /** Paints the shape, as selected or not. */
    public void render(cgShapeRenderer renderer, cgRect area, boolean selected) {
        if (selected) {
            drawSelection(renderer, area);
        } else {
            draw(renderer, area);
        }
    }

    protected void draw(cgShapeRenderer renderer, cgRect area) {
    }

    public void drawSelection(cgShapeRenderer renderer, cgRect area) {
        draw(renderer, area);
        Graphics2D g = renderer.getGraphics();
        Color oldColor = g.getColor();
        java.awt.Stroke oldStroke = g.getStroke();
        g.setColor(Color.BLUE);
        g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f,
                new float[] {3f, 3f}, 0f));
        g.draw(getBoundingBox());
        g.setStroke(oldStroke);
        g.setColor(oldColor);
    }

    /** Removes the shape from its model (the delete action calls it on the selected shapes). */
    public void delete() {
    }

    public boolean asNode() {
        return true;
    }

    public String getIdentityName() {
        return getClass().getSimpleName();
    }

    public String getNodeName() {
        return getIdentityName();
    }

    public ImageIcon getNodeIcon() {
        return null;
    }

    public String getTipName() {
        return getNodeName();
    }

    public PropertiesPanel getPropertiesPanel() {
        return null;
    }

    public int getHandleCount() {
        return 0;
    }

    public void setToolCursor(MouseEvent e, boolean drag) {
        BaseView view = (BaseView) e.getSource();
        view.setCursor(Cursor.getPredefinedCursor(checkStatus(view, e.getPoint()) < 0
                ? Cursor.DEFAULT_CURSOR : Cursor.MOVE_CURSOR));
    }

    /** Shows where a drag by (dx, dy) device pixels would put the shape. */
    public void drag(BaseView view, int operType, double dx, double dy, MouseEvent e) {
    }

    /** Moves the shape by (dx, dy) device pixels at the end of a drag. */
    public void dragTo(BaseView view, int operType, double dx, double dy, MouseEvent e) {
    }

    public JPopupMenu getPopupMenu(MouseEvent e) {
        return null;
    }
}
