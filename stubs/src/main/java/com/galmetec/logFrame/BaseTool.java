/* Stand-in for the host platform: a mouse tool of a plot canvas. The canvas's current tool gets
 * the mouse events of its main view; a second click of a double click also goes to
 * mouseDoubleClicked. */
package com.galmetec.logFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class BaseTool extends MouseAdapter {

    public void mouseDoubleClicked(MouseEvent e) {
    }
}
