/* Stand-in for the host platform: the default tool of a plot canvas. A press selects the shape
 * under it (the model's topmost hit, made current; Ctrl adds to the selection) and asks it which
 * operation the press starts (checkStatus); dragging shows the shape's drag rubber band; the
 * release ends the drag with dragTo, or on a right click shows the current shape's popup menu. */
package com.galmetec.logFrame;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class SelectTool extends BaseTool {

    /** A press was taken and its release has not come yet. */
    protected boolean pressed;
    private Point pressPoint;
    private int operType = -1;
    private boolean dragging;
    private double lastDx;
    private double lastDy;

    @Override
    public void mousePressed(MouseEvent e) {
        BaseView view = (BaseView) e.getSource();
        selectObject(e);
        pressed = true;
        pressPoint = e.getPoint();
        dragging = false;
        BaseShape shape = view.getModel().getCurrentShape();
        operType = shape == null ? -1 : shape.checkStatus(view, e.getPoint());
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        BaseView view = (BaseView) e.getSource();
        BaseShape shape = view.getModel().getCurrentShape();
        if (!pressed || shape == null || operType < 0 || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        double dx = e.getX() - pressPoint.x;
        double dy = e.getY() - pressPoint.y;
        if (dragging) {
            shape.drag(view, operType, lastDx, lastDy, e);
        }
        shape.drag(view, operType, dx, dy, e);
        lastDx = dx;
        lastDy = dy;
        dragging = true;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        BaseView view = (BaseView) e.getSource();
        BaseShape shape = view.getModel().getCurrentShape();
        if (e.getButton() == MouseEvent.BUTTON3) {
            JPopupMenu menu = shape == null ? null : shape.getPopupMenu(e);
            if (menu != null) {
                menu.show(view, e.getX(), e.getY());
            }
        } else if (dragging && shape != null) {
            shape.drag(view, operType, lastDx, lastDy, e);
            shape.dragTo(view, operType, e.getX() - pressPoint.x, e.getY() - pressPoint.y, e);
            view.getPlotCanvas().update(true, true);
        } else {
            view.getPlotCanvas().refresh(false, false);
        }
        reset();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        BaseShape shape = ((BaseView) e.getSource()).getModel().getCurrentShape();
        if (shape != null) {
            shape.setToolCursor(e, false);
        }
    }

    /** Selects the topmost shape under the event point and makes it current; returns it. */
    protected BaseShape selectObject(MouseEvent e) {
        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();
        BaseShape shape = model.findShape(view.DP2MP(e.getPoint()));
        if (shape == null) {
            model.removeSelect();
        } else {
            if (!e.isControlDown() && !model.getSelectShapes().contains(shape)) {
                model.getSelectShapes().clear();
            }
            if (!model.getSelectShapes().contains(shape)) {
                model.getSelectShapes().add(shape);
            }
            model.setCurrentShape(shape);
        }
        view.repaint();
        return shape;
    }

    /** Forgets the press and any drag. */
    protected void reset() {
        pressed = false;
        dragging = false;
        operType = -1;
    }
}
