/* Stand-in for the host platform: a plot canvas (a JPanel): its model, its main view, its mouse
 * tools (a SelectTool by default), its plot event listeners and window operator, and the actions
 * every canvas has (select tool, delete). update(true, ...) marks the model modified, which tells
 * the listeners; update and refresh relayout and repaint the view. Undo is a plain no-op: edits
 * posted to the undo support are kept by nobody. */
package com.galmetec.logFrame;

import com.galmetec.baseplot.IBasePlotCanvas;
import com.galmetec.baseplot.PlotEventListener;
import com.galmetec.baseplot.WindowOperator;
import com.galmetec.baseplot.data.PlotDataSourceFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

public class BasePlotCanvas extends JPanel implements IBasePlotCanvas {

    private static final long serialVersionUID = 1L;

    protected BaseModel model;
    protected BaseView mainView;
    protected final MouseKeyEventManager mouseKeyEventManager = new MouseKeyEventManager(this);

    private final PlotDataSourceFactory factory;
    private final SelectTool selectTool = new SelectTool();
    private final UndoableEditSupport undoSupport = new UndoableEditSupport(this);
    private final ArrayList<PlotEventListener> plotEventListeners = new ArrayList<>();
    private WindowOperator windowOperator;

    /** Makes the select tool current. */
    public final BaseToggleAction selectAction;
    /** Deletes the selected shapes (delete() on each). */
    public final BaseAction deleteAction;

    public BasePlotCanvas(PlotDataSourceFactory factory) {
        super(new BorderLayout());
        this.factory = factory;
        undoSupport.addUndoableEditListener(new UndoManager());
        addMouseKeyTool(selectTool);
        mouseKeyEventManager.getTools().setCurTool(selectTool);
        selectAction = new BaseToggleAction(this) {
            private static final long serialVersionUID = 1L;

            @Override
            public String getName() {
                return "Select";
            }

            @Override
            public void execute(ActionEvent e) {
                controller.setDefaultMouseKeyTool();
            }
        };
        selectAction.setToggle(true);
        deleteAction = new BaseAction(this) {
            private static final long serialVersionUID = 1L;

            @Override
            public String getName() {
                return "Delete";
            }

            @Override
            public void execute(ActionEvent e) {
                controller.deleteSelectedShapes();
            }
        };
    }

    public BaseModel getModel() {
        return model;
    }

    public BaseView getMainView() {
        return mainView;
    }

    public PlotDataSourceFactory getPlotDataSourceFactory() {
        return factory;
    }

    public UndoableEditSupport getUndoSupport() {
        return undoSupport;
    }

    public void addMouseKeyTool(BaseTool tool) {
        mouseKeyEventManager.getTools().addTool(tool);
    }

    public void setCurMouseKeyTool(BaseTool tool) {
        mouseKeyEventManager.getTools().setCurTool(tool);
    }

    /** Makes the select tool current again. */
    public void setDefaultMouseKeyTool() {
        mouseKeyEventManager.getTools().setCurTool(selectTool);
        selectAction.setToggle(true);
    }

    public void addPlotEventListener(PlotEventListener listener) {
        plotEventListeners.add(listener);
    }

    public void setWindowOperator(WindowOperator windowOperator) {
        this.windowOperator = windowOperator;
    }

    public WindowOperator getWindowOperator() {
        return windowOperator;
    }

    void fireCanvasModified(boolean modified) {
        for (PlotEventListener listener : new ArrayList<>(plotEventListeners)) {
            listener.canvasModified(modified);
        }
    }

    protected void fireDataModified() {
        for (PlotEventListener listener : new ArrayList<>(plotEventListeners)) {
            listener.dataModified();
        }
    }

    public boolean isModified() {
        return model.isModified();
    }

    /** Marks the model modified when modifyFlag is set, then relayouts and repaints the view. */
    public void update(boolean modifyFlag, boolean readyToUndo) {
        if (modifyFlag) {
            model.setModified(true);
        }
        refresh(false, true);
    }

    /** Repaints the view; relayout also resizes it to the model's extent. */
    public void refresh(boolean resetDepth, boolean relayout) {
        if (relayout) {
            mainView.revalidate();
        }
        mainView.repaint();
    }

    /** Selects the shape (null: clears the selection). */
    public void setSelectedObj(BaseShape shape) {
        model.removeSelect();
        if (shape != null) {
            model.getSelectShapes().add(shape);
            model.setCurrentShape(shape);
        }
    }

    void deleteSelectedShapes() {
        for (BaseShape shape : new ArrayList<>(model.getSelectShapes())) {
            shape.delete();
        }
        update(true, true);
    }

    /** Shows what is under the mouse (the status line). */
    public void showInfo(MouseEvent e) {
    }

    /** Called when the canvas's window is deactivated. */
    public void deactivated() {
    }
}
