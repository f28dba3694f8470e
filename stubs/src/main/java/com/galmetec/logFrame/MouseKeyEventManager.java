/* Stand-in for the host platform: takes the mouse events of a canvas's views and hands them to
 * the canvas's current tool (a canvas always has one); mouse moves also go to the canvas's showInfo. */
package com.galmetec.logFrame;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MouseKeyEventManager implements MouseListener, MouseMotionListener {

    private final BasePlotCanvas canvas;
    private final MouseKeyTools tools = new MouseKeyTools();

    public MouseKeyEventManager(BasePlotCanvas canvas) {
        this.canvas = canvas;
    }

    public MouseKeyTools getTools() {
        return tools;
    }

    private BaseTool tool() {
        return tools.getCurTool();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        tool().mouseClicked(e);
        if (e.getClickCount() == 2) {
            tool().mouseDoubleClicked(e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        tool().mousePressed(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        tool().mouseReleased(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        tool().mouseEntered(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        tool().mouseExited(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        tool().mouseDragged(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        tool().mouseMoved(e);
        canvas.showInfo(e);
    }
}
