/* Stand-in for the host platform: the window that holds a plot canvas. The canvas asks it to close
 * and to open a new window (the open-card action opens the card in a new window through it). */
package com.galmetec.baseplot;

public interface WindowOperator {

    void closeWindow();

    IBasePlotCanvas createNewWindow(Object[] args);
}
