/*
 * Runs the depth correction plot: a log plot canvas whose well annotations are correction lines
 * kept one-for-one, by index, with the rows of the data manager's depth pair list. Parameters come
 * from a parameter card in load, from the dialog in setParameterAction, or from injectParameter.
 * Each of these paths reopens the data sources with the corrected source at index 0 and sets the
 * work mode. In interactive mode it also rebuilds the curves from a template before redrawing the
 * correction lines. Row inserts, removals and edits reach the canvas through the ListDataListener
 * methods, which add, delete or move the matching annotations and reselect them. Selection flows
 * back to the table through updateTableSelectedState and arrives from it through
 * updateCorrectLineSelected.
 */
package com.galmetec.depthcor.controller;

import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.depthcor.actions.AddDepthLineAction;
import com.galmetec.depthcor.actions.AutoCorrectAction;
import com.galmetec.depthcor.actions.DeleteCrtLinesAction;
import com.galmetec.depthcor.actions.ExecuteAction;
import com.galmetec.depthcor.actions.ExecutionWithoutCardAction;
import com.galmetec.depthcor.actions.InteractiveCorrectAction;
import com.galmetec.depthcor.actions.RigidAction;
import com.galmetec.depthcor.actions.SetParameterAction;
import com.galmetec.depthcor.actions.ZoomInAction;
import com.galmetec.depthcor.actions.ZoomOutAction;
import com.galmetec.depthcor.base.DepthPairListModel;
import com.galmetec.depthcor.data.CorrectDataSourceFactory;
import com.galmetec.depthcor.dialog.ParameterSetting;
import com.galmetec.depthcor.dialog.RigidCorrectDialog;
import com.galmetec.depthcor.editor.DepthCorrectLine;
import com.galmetec.depthcor.panel.CorrectMainPanel;
import com.galmetec.depthcor.panel.DepthPairsTablePanel;
import com.galmetec.depthcor.tool.CorrectLineSelectedTool;
import com.galmetec.depthcor.tool.ZoomTool;
import com.galmetec.depthcor.util.OutputHelper;
import com.galmetec.depthcor.util.OutputTab;
import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logFrame.BaseToggleButton;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.model.LogPlotModel;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.commoncurve.CommonCurve;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEditSupport;

import org.apache.commons.lang.StringUtils;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CorrectCanvas extends LogPlotCanvas implements ListDataListener {
    private static final long serialVersionUID = 1L;

    private CorrectMainPanel container;
    /**
     * Message for the stack trace printed when a table row index has no matching annotation in
     * updateCorrectLineSelected.
     */
    public static String arithError = NbBundle.getMessage(CorrectCanvas.class,
            "CorrectCanvas.arithmeticError");

    private BaseAction autoCorrectAction;
    private BaseAction rigidCorrectAction;
    private BaseToggleAction interactiveCorrectAction;
    private BaseAction executeAction;
    private BaseAction executeWithoutCardAction;
    private BaseAction setParameterAction;
    private AddDepthLineAction addDepthLineAction;
    private BaseToggleAction zoomInAction;
    private BaseToggleAction zoomOutAction;
    private BaseToggleButton zoomInBtn;
    private BaseToggleButton zoomOutBtn;
    private final CorrectDataManager correctDataManager;
    private BaseAction delCorLineAct;
    private DepthPairsTablePanel depthPairsTablePanel; // 深度校正表板

    /**
     * Mouse tools registered in buildTools; the setXxxTool methods below switch between them and
     * change the view's cursor to match.
     */
    private final BaseTool interactiveCorrectTool = new CorrectLineSelectedTool();
    private final BaseTool zoomInTool = new ZoomTool(true);
    private final BaseTool zoomOutTool = new ZoomTool(false);

    // 输出信息的面板
    private final OutputTab correctOutputTab = new OutputTab();
    /**
     * correctOutputTab becomes the data manager's helper in the constructor, while this tab is
     * handed to the rigid correction dialog; both are closed and activated together.
     */
    private final OutputTab rigidOutputTab = new OutputTab();
    /**
     * Draws the default curve layout when the parameters carry neither a template node nor a
     * template stream.
     */
    private final DisplayStyle interactiveStyle = new InteractiveStyle();

    /**
     * The list listeners and updateCorrectLineSelected return at once unless this is 0, so in
     * automatic mode the plot keeps no correction lines in step with the table.
     */
    private int mWorkType = 0;// 0-交互式 1-全自动

    /**
     * Set only while update() syncs curve meta info, so an update(true, ...) reached from inside
     * that sync skips it instead of running it again.
     */
    private boolean bLock = false;
    /**
     * True while load() runs; depthPairDataChanged() skips update() and setActionState() while
     * it is set.
     */
    private boolean loading = false;// 正在加载
    /**
     * While true, the first parameters applied in interactive mode always rebuild the display;
     * after that a rebuild happens only when the template changed.
     */
    private boolean firstLoadTemplate = true; // 第一次加载模板

    /**
     * buildActions runs before correctDataManager exists, so the actions receive only this canvas.
     * The manager is then built on the plot model, and the canvas subscribes to its pair list to
     * mirror row changes as annotations.
     */
    public CorrectCanvas() {
        super(new CorrectDataSourceFactory(), true, false, false);
        buildActions();
        buildTools();
        correctDataManager = new CorrectDataManager((LogPlotModel) model);
        correctDataManager.getDepthPairListModel().addListDataListener(this);
        correctDataManager.setHelper(correctOutputTab);
        setDrawBorderVisible(false);
        setTopVisible(false);
        setBottomVisible(false);
        getModel().setWellNameVisible(false);
        getWell().setModifyByWellDepth(false);

        // Both template actions start disabled; setActionState turns saveTemplateAction on later,
        // once parameters are in place.
        openTemplateAction.setEnabled(false);
        saveTemplateAction.setEnabled(false);

        // 清除undo,redo
        UndoableEditSupport undoSupport = getUndoSupport();
        // Once every listener is detached, edits posted through this support reach no undo
        // manager, so the canvas keeps no undo or redo history.
        UndoableEditListener[] listeners = undoSupport.getUndoableEditListeners();
        if (listeners != null && listeners.length > 0) {
            for (UndoableEditListener listener : listeners) {
                undoSupport.removeUndoableEditListener(listener);
            }
        }
    }

    private void buildTools() {
        addMouseKeyTool(interactiveCorrectTool);
        addMouseKeyTool(zoomInTool);
        addMouseKeyTool(zoomOutTool);
    }

    private void buildActions() {

        setParameterAction = new SetParameterAction(this);

        interactiveCorrectAction = new InteractiveCorrectAction(this);

        delCorLineAct = new DeleteCrtLinesAction(this);

        autoCorrectAction = new AutoCorrectAction(this);

        rigidCorrectAction = new RigidAction(this);

        executeAction = new ExecuteAction(this);

        addDepthLineAction = new AddDepthLineAction(this);

        zoomInAction = new ZoomInAction(this);
        zoomOutAction = new ZoomOutAction(this);
        zoomInBtn = new BaseToggleButton(zoomInAction);
        zoomOutBtn = new BaseToggleButton(zoomOutAction);

        executeWithoutCardAction = new ExecutionWithoutCardAction(this);
    }

    @Override
    protected void buildUI() {
        super.buildUI();

        // The default bottom bar is replaced by one holding the horizontal scale, depth scale and
        // depth unit controls.
        bottomBar = new JToolBar();
        addHorizontalScalingComponent(bottomBar);
        addDepthScaleComponent(bottomBar);
        addDepthUnitComponent(bottomBar);
        add(bottomBar, BorderLayout.SOUTH);

        // A new depth scale or unit moves depths on screen, so the correction lines are recomputed
        // whenever either combo fires.
        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                correctDataManager.refreshCorrectLines();
            }
        };
        depthCmb.addActionListener(listener);
        depthUnitCmb.addActionListener(listener);
        // The unit cannot be picked by hand; interactiveDisplay selects it from the parameters'
        // depth unit.
        depthUnitCmb.setEnabled(false);
    }

    public void setContainer(CorrectMainPanel container) {
        this.container = container;
    }

    /**
     * setDepthPairsTablePanel must have been called first. Delete and both execute actions follow
     * whether the pair list is empty. saveParameterCardAction is only ever switched on here, never
     * off. The correction, template and table edit controls are always enabled.
     */
    public void setActionState() {
        boolean hasPairs = correctDataManager.getDepthPairs().length > 0;
        delCorLineAct.setEnabled(hasPairs);
        executeAction.setEnabled(hasPairs);
        executeWithoutCardAction.setEnabled(hasPairs);
        if (hasPairs) {
            saveParameterCardAction.setEnabled(hasPairs);
        }

        interactiveCorrectAction.setEnabled(true);
        autoCorrectAction.setEnabled(true);
        saveTemplateAction.setEnabled(true);
        depthPairsTablePanel.setEditButtonEnable(true);
    }

    @Override
    public XmlReadWrite save(XmlReadWrite xml, Element root, boolean bCard) {
        // Card branch: the source path is stored as the card path, and the current pair list is
        // copied into the parameters before they are written.
        if (bCard) {
            setParameterCardPath(correctDataManager.getParameter()
                    .getCorrectDataSource());

            correctDataManager.getParameter().setDepthPairs(
                    correctDataManager.getDepthPairListModel().getDepthPairs());
            // A window in parameter mode draws nothing, so its empty plot is kept as no template.
            if (mWorkType == 0) {
                correctDataManager.getParameter().saveTemplate(model);
            }
            return correctDataManager.getParameter().save(root, xml, bCard);
        } else {
            // Template branch: correction lines are removed first so the saved template holds only
            // the curve layout, then they are rebuilt from the pair list.
            getWell().clearAnnotation();
            XmlReadWrite xml1 = super.save(xml, root, bCard);
            correctDataManager.updateCorrectLines();
            return xml1;
        }
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean bCard, long version) {
        loading = true;

        if (bCard) {
            CorrectParameter param = correctDataManager.getParameter();
            param.load(root, xml, bCard, version);

            // Every open source is closed, so the corrected source added next lands at index 0,
            // and the base source, when one is named, is appended and takes the last index.
            getWell().getDataSourceManager().closeDataSource();
            correctDataManager.setParameter(param);
            mWorkType = param.getOperationMode();
            if (param.getCorrectDataSource() != null
                    && !param.getCorrectDataSource().isEmpty()) {
                PlotDataSource source = getDataSourceManager().addDataSource(param.getCorrectDataSource(),
                        getParameterCardPath());
                // If the source cannot be opened, the depth unit is left empty, and
                // interactiveDisplay then leaves the unit combo unchanged.
                param.setDepthUnit(source == null ? "" : source.getDepthUnit());
                param.setCorrectDataSourceIndex(0);
            }
            if (param.getBaseDataSource() != null
                    && !param.getBaseDataSource().isEmpty()) {
                getDataSourceManager().addDataSource(param.getBaseDataSource(),
                        getParameterCardPath());
                param.setBaseDataSourceIndex(getDataSourceManager().getDataSources().size() - 1);
            }

            // Interactive cards rebuild curves and correction lines and put the panel in
            // interactive correction; other modes only store the parameters.
            if (mWorkType == 0) {
                updateDisplay();
                // The card's template is drawn now, so a template picked afterwards replaces it.
                firstLoadTemplate = false;
                correctDataManager.resetCorrectData();
                correctDataManager.updateDisplay();
                initDepthParameterPanel();

            } else {
                correctDataManager.setParameter(param);
            }
            depthPairsTablePanel.updateParameters();

            // The drawing depth range is recomputed from the reopened data, and the pair model is
            // limited to that range at the manager's depth level.
            getWell().resetPlotDepth();
            correctDataManager.getDepthPairListModel().setMinAndMaxDepth(
                    getWell().getDrawingSdep(), getWell().getDrawingEdep(),
                    correctDataManager.getDepthLevel());

        } else {
            // 加载为模板

            super.load(root, xml, bCard, version);

        }

        loading = false;
    }

    public void updateCrtParametersPanel() {
        depthPairsTablePanel.updateParameters();
    }

    /**
     * Switches the canvas into interactive correction: table refreshed, both correction actions
     * enabled with the interactive toggle pressed, parameter card saving allowed and the
     * interactive tool made current.
     */
    public void initDepthParameterPanel() {
        depthPairsTablePanel.updateParameters();

        // 刷新显示
        correctDataManager.updateDisplay();

        getAutoCorrectAction().setEnabled(true);
        getInteractiveCorrectAction().setEnabled(true);

        getInteractiveCorrectAction().setToggle(true);
        saveParameterCardAction.setEnabled(true);
        setInteractiveCorrectTool();

        // 重绘
        update(false, true);
    }

    /**
     * Restores the plain cursor that the zoom tools replace with their own icons.
     */
    public void setInteractiveCorrectTool() {
        mainView.setCursor(Cursor.getDefaultCursor());
        setCurMouseKeyTool(interactiveCorrectTool);
    }

    public void setZoomInTool() {
        // Pixel (5, 5) of the icon becomes the cursor hot spot, the point AWT reports as the mouse
        // position.
        Cursor cursor = getToolkit().createCustomCursor(
                ImageUtilities.loadImage("com/galmetec/depthcor/view/icons/ZOOMIN.png"),
                new Point(5, 5), null);
        mainView.setCursor(cursor);
        setCurMouseKeyTool(zoomInTool);
    }

    public void setZoomOutTool() {
        Cursor cursor = getToolkit().createCustomCursor(
                ImageUtilities.loadImage("com/galmetec/depthcor/view/icons/ZOOMOUT.png"),
                new Point(5, 5), null);
        mainView.setCursor(cursor);
        setCurMouseKeyTool(zoomOutTool);
    }

    /**
     * After automatic correction the table is refreshed and its selection matched to the
     * correction lines selected on the plot, so both views agree before the redraw.
     */
    public void autoExecute() {
        // 自动校正
        correctDataManager.autoExecute();

        updateCrtParametersPanel();

        updateTableSelectedState();

        correctDataManager.updateDisplay();

        super.refresh(false, false);
    }

    public void clearDepthCorrectedLine() {
        correctDataManager.clearDepthCorrectedLine();

        update(false, false);

    }

    /**
     * Returns the index reported by the list model; if the model fires an interval-added event for
     * it, intervalAdded inserts the matching annotation at that same index.
     */
    public int addDepthCorrectedLine(double baseDepth, double correctDepth) {
        DepthPairListModel listModel = correctDataManager.getDepthPairListModel();
        return listModel.addDepthPair(baseDepth, correctDepth);

    }

    public AddDepthLineAction getAddDepthLineAction() {
        return addDepthLineAction;
    }

    public void rigidCrtCurve() {
        // The modal dialog works on the current parameters and correct data source; only OK
        // reloads the correction data and redraws, and any other choice changes nothing here.
        RigidCorrectDialog dialog = new RigidCorrectDialog(this, true,
                correctDataManager.getParameter(), correctDataManager.getCorrectDataSource(), rigidOutputTab);

        dialog.setVisible(true);
        if (dialog.getOptionType() == JOptionPane.OK_OPTION) {
            // 刷新交汇图
            correctDataManager.resetCorrectData();
            correctDataManager.updateDisplay();
            super.refresh(false, true);
        }
    }

    public BaseAction getAutoCorrectAction() {
        return autoCorrectAction;
    }

    public BaseToggleAction getInteractiveCorrectAction() {
        return interactiveCorrectAction;
    }

    public BaseAction getExecuteAct() {
        return executeAction;
    }

    public BaseAction getExecutionWithoutCardAction() {
        return executeWithoutCardAction;
    }

    public BaseAction getDelCorLineAct() {
        return delCorLineAct;
    }

    public CorrectDataManager getCorrectDataManager() {
        return correctDataManager;
    }

    public void setDepthPairsTablePanel(DepthPairsTablePanel depthPairsTablePanel) {
        this.depthPairsTablePanel = depthPairsTablePanel;
    }

    public BaseAction getRigidDlgAct() {
        return rigidCorrectAction;
    }

    public BaseToggleAction getZoomInAction() {
        return zoomInAction;
    }

    public BaseAction getSetParameterAction() {
        return this.setParameterAction;
    }

    /**
     * Maps the plot selection to table rows. The array is sized for every selected shape, then
     * trimmed to the rows found and sorted. Example: selected shapes are a curve and lines at rows
     * 5 and 2, giving length 3, filled as [5, 2], trimmed and sorted to [2, 5].
     */
    public void updateTableSelectedState() {
        int[] indexArr = new int[model.getSelectShapes().size()];
        int v = 0;
        for (BaseShape shape : model.getSelectShapes()) {
            if (shape instanceof DepthCorrectLine) {
                DepthCorrectLine line = (DepthCorrectLine) shape;
                // Rows are looked up by their depth values rather than by annotation position, and
                // a line with no matching pair is left out.
                int i = correctDataManager.getDepthPairListModel().getDepthPairIndex(
                        line.getBaseDepth(), line.getCorrectDepth());
                if (i >= 0) {
                    indexArr[v] = i;
                    v++;
                }
            }
        }
        indexArr = Arrays.copyOf(indexArr, v);
        Arrays.sort(indexArr);
        depthPairsTablePanel.setTableSelection(indexArr);
    }

    /**
     * Reverse of updateTableSelectedState. It relies on annotation i being the line for row i,
     * which the interval handlers keep. An empty selection still clears the plot selection before
     * returning.
     */
    public void updateCorrectLineSelected(int[] selectedIndex) {
        if (mWorkType != 0) {
            return;
        }
        model.getSelectShapes().clear();
        if (selectedIndex.length == 0) {
            return;
        }

        PlotWell well = getWell();
        int annCount = well.getTotalAnnotation();
        if (annCount == 0) {
            return;
        }
        for (int i : selectedIndex) {
            // An index outside the annotations only prints a stack trace; the remaining indexes
            // are still selected.
            if (i >= 0 && i < annCount) {
                model.getSelectShapes().add(well.getAnnotation(i));
            } else {
                new Throwable(arithError).printStackTrace();
            }
        }
        // Only the last selected row is scrolled into view.
        int lastIndex = selectedIndex[selectedIndex.length - 1];
        if (lastIndex >= 0 && lastIndex < annCount) {
            DepthCorrectLine line = (DepthCorrectLine) well.getAnnotation(lastIndex);
            setViewPositionByTableSelectedLine(line.getBaseDepth(),
                    line.getCorrectDepth());
        }

        correctDataManager.refreshCorrectLines();
        update(false, false);
    }

    // 把当前选中的校正线调整到合适的位置
    // 即：若校正线不在可视范围内，则将其移到可视区域的中部
    public void setViewPositionByTableSelectedLine(double baseDepth, double correctDepth) {

        PlotWell well = getWell();
        double y1 = well.D2Y(Math.min(baseDepth, correctDepth));
        double y2 = well.D2Y(Math.max(baseDepth, correctDepth));

        int v1 = (int) Math.round(mainView.MP2DP(new lgPoint(y1, y1)).y);
        int v2 = (int) Math.round(mainView.MP2DP(new lgPoint(y2, y2)).y);
        int hei = (int) mainView.getVisibleRect().getHeight();
        int vP = mainView.getViewPosition().y;

        // Visible if the span between the two depths overlaps the viewport at all, even partly.
        if (v2 > vP && v1 < vP + hei) { // 在可视范围内，不需要移动
            return;
        }
        // Puts the upper end half a viewport below the top, clamped at 0; hei / 2 is integer
        // division. Example: v1 = 900, vP = 0, hei = 400 is off screen, so the view moves to 900 -
        // 200 = 700.
        double position = v1 - hei / 2;
        setMainViewPosition(Math.max(0, position));

    }

    @Override
    public String getExportFileName() {
        CorrectParameter param = getCorrectDataManager().getParameter();
        String correctDataSource = param.getCorrectDataSource();
        // Without a corrected source the superclass name is used.
        if (StringUtils.isBlank(correctDataSource)) {
            return super.getExportFileName();
        }

        String name = param.getDisplayCurveMetaInfo().getName();
        // StringUtils.split treats each of '\' and '/' as a separator, so "data\wells\A.las"
        // yields "A.las"; a path with no separator keeps the display curve's name instead.
        String[] sArr = StringUtils.split(correctDataSource, "\\/");
        if (sArr.length > 1) {
            name = sArr[sArr.length - 1];
        }

        return NbBundle.getMessage(CorrectCanvas.class, "CorrectCanvas.correction") + name;
    }

    public String getParameterCardExt() {
        return ".dcc";
    }

    public int getTemplateType() {
        return 8;
    }

    public BaseToggleButton getZoomInBtn() {
        return zoomInBtn;
    }

    public BaseToggleButton getZoomOutBtn() {
        return zoomOutBtn;
    }

    /*
     * 执行校正，成功后另存
     */
    public void execute() {
        // The action stays disabled after the run; setActionState or the toolbar update re-enables
        // it.
        getExecuteAct().setEnabled(false);
        container.updateToolBar();

        container.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Runs on the calling thread with a wait cursor on the container, so the UI does not
        // repaint until the correction finishes.
        boolean bret = correctDataManager.execute();
        container.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        updateCrtParametersPanel();
        super.refresh(false, false);

        // Save-as opens only when the manager reports success.
        if (bret) {
            saveAsAction.execute(null);
        }
    }

    /**
     * Same run as execute, but the result is ignored and no save-as follows.
     */
    public void executeWithoutCard() {
        getExecutionWithoutCardAction().setEnabled(false);
        container.updateToolBar();

        container.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        correctDataManager.execute();

        container.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        updateCrtParametersPanel();
        super.refresh(false, false);
    }

    /**
     * Reopens the sources named by param and rewrites its indexes to match the new order.
     */
    private void repairDataSource(CorrectParameter param) {
        PlotDataSourceManager manager = getDataSourceManager();
        getWell().getDataSourceManager().closeDataSource();

        // 添加待校正 数据源
        boolean bSame = param.getBaseDataSourceIndex() == param.getCorrectDataSourceIndex(); // 基准与待校正是否为同一数据
        PlotDataSource source = manager.addDataSource(param.getCorrectDataSource(),
                getParameterCardPath());
        param.setDepthUnit(source == null ? "" : source.getDepthUnit());
        param.setCorrectDataSourceIndex(0);
        // When base and corrected data are the same source, it is opened once and both indexes
        // point to 0. Example: base 1 and correct 0 are not the same, so the base is appended and
        // gets index size - 1 = 1.
        if (bSame) {
            param.setBaseDataSourceIndex(0);
        } else {
            // 添加基准 数据源
            manager.addDataSource(param.getBaseDataSource(), getParameterCardPath());
            param.setBaseDataSourceIndex(manager.getDataSources().size() - 1);
        }
    }

    public void setParameterAction() {
        // The number of open sources is recorded before the dialog, so those it opens can be
        // closed again on cancel.
        int countBefore = getWell().getDataSourceManager().getDataSources().size();
        ParameterSetting dialog = new ParameterSetting(WindowManager.getDefault().getMainWindow(), true);
        dialog.init(getModel(), correctDataManager.getParameter());
        dialog.setVisible(true);
        if (dialog.getOptionType() == JOptionPane.OK_OPTION) {
            CorrectParameter param = dialog.getParameter();
            boolean modifyTmpl = param.isTemplateChanged();
            // Data sources are reopened before the parameters are installed, so the manager sees
            // the new indexes.
            repairDataSource(param);
            correctDataManager.setParameter(param);
            mWorkType = param.getOperationMode();
            if (mWorkType == 0) {
                // The first interactive use always builds the display. Later, a changed template
                // drops the stored template node, so interactiveDisplay reads the template stream
                // or falls back to the default style.
                if (firstLoadTemplate) {
                    firstLoadTemplate = false;
                    updateDisplay();

                } else if (modifyTmpl) {
                    param.setTemplateNode(null);
                    updateDisplay();
                }

                updateTools();
                correctDataManager.resetCurveInfo();
                correctDataManager.updateCorrectLines();
                correctDataManager.updateDisplay();
                initDepthParameterPanel();

            } else if (param.getOperationMode() == 1/* 全自动模式 */) {
                depthPairsTablePanel.updateParameters();
                execute();

            }

            setActionState();
            update(false, true);

        } else {

            // On cancel, sources the dialog added are closed and removed from the end backwards,
            // so earlier indexes stay valid. Example: 2 before and 4 after removes index 3 and
            // then index 2.
            ArrayList<PlotDataSource> dataSources = getWell().getDataSourceManager().getDataSources();
            int countAfter = dataSources.size();
            for (int i = countAfter - 1; i >= countBefore; i--) {
                dataSources.get(i).close();
                dataSources.remove(i);
            }

        }

        // Runs for both OK and cancel: the depth range and pair bounds are recomputed, and the
        // correction data is reloaded.
        getWell().resetPlotDepth();
        correctDataManager.getDepthPairListModel().setMinAndMaxDepth(
                getWell().getDrawingSdep(), getWell().getDrawingEdep(),
                correctDataManager.getDepthLevel());

        update(false, true);

        correctDataManager.resetCorrectData();
        correctDataManager.updateDisplay();
    }

    /**
     * Applies parameters without the dialog, following the same steps as its OK branch, including
     * the automatic execute in mode 1.
     */
    public void injectParameter(CorrectParameter param) {

        boolean modifyTmpl = param.isTemplateChanged();
        repairDataSource(param);
        correctDataManager.setParameter(param);
        mWorkType = param.getOperationMode();
        if (mWorkType == 0) {
            if (firstLoadTemplate) {
                firstLoadTemplate = false;
                updateDisplay();

            } else if (modifyTmpl) {
                param.setTemplateNode(null);
                updateDisplay();
            }

            updateTools();
            correctDataManager.resetCurveInfo();
            correctDataManager.updateCorrectLines();
            correctDataManager.updateDisplay();
            initDepthParameterPanel();

        } else if (param.getOperationMode() == 1/* 全自动模式 */) {
            depthPairsTablePanel.updateParameters();
            execute();

        }

        setActionState();
        update(false, true);

        getWell().resetPlotDepth();
        correctDataManager.getDepthPairListModel().setMinAndMaxDepth(
                getWell().getDrawingSdep(), getWell().getDrawingEdep(),
                correctDataManager.getDepthLevel());

        update(false, true);

        correctDataManager.resetCorrectData();
        correctDataManager.updateDisplay();
    }

    /**
     * Rebuilds from scratch: every shape goes, curves come from the template or default style, and
     * correction lines are redrawn from the pair list.
     */
    private void updateDisplay() {
        // 删除全部的曲线
        clearAllShape();
        interactiveDisplay();

        correctDataManager.updateCorrectLines();
        update(false, true);
    }

    private void interactiveDisplay() {
        boolean templateLoaded = true;
        CorrectParameter param = correctDataManager.getParameter();
        Node template = param.getTemplateNode();
        InputStream inputStream;
        // A stored template node wins, then the parameters' template stream; only when both are
        // missing is the default style drawn and the curve lookup below skipped.
        if (template == null) {
            inputStream = param.getInputStream();
            if (inputStream == null) { // 默认
                interactiveStyle.display(this, correctDataManager);
                templateLoaded = false;
            } else {
                loadTemplate(inputStream, false);
            }
        } else {
            model.load(template, new XmlReadWrite(), false, 0);
        }

        // Template annotations are dropped, and the first four curves that are CommonCurves and
        // cannot be deleted become, in plot order, the datum, corrected, preview datum and preview
        // corrected curves; any later ones are ignored.
        if (templateLoaded) {
            getWell().clearAnnotation();
            // 获得交汇图的四条曲线
            int idx = 0;
            for (BaseCurve curve : getWell().getAllCurves()) {
                if (curve instanceof CommonCurve && !curve.getCurveHead().isDeleteable()) {
                    CommonCurve common = (CommonCurve) curve;
                    switch (++idx) {
                        case 1:
                            correctDataManager.setDatumCurve(common);
                            break;

                        case 2:
                            correctDataManager.setCorrectedCurve(common);
                            break;

                        case 3:
                            correctDataManager.setPreviewDatumCurve(common);
                            break;

                        case 4:
                            correctDataManager.setPreviewCorrectedCurve(common);
                            break;
                    }
                }
            }

        }

        // 设置深度单位
        String depUnit = param.getDepthUnit(); // "meter" "feet" "s" ""
        // Any other unit, including empty, leaves the combo's current selection.
        if ("meter".equalsIgnoreCase(depUnit)) {
            depthUnitCmb.setSelectedItem(metric);

        } else if ("feet".equalsIgnoreCase(depUnit)) {
            depthUnitCmb.setSelectedItem(this.feet);
        } else if ("s".equalsIgnoreCase(depUnit)) {
            depthUnitCmb.setSelectedItem(this.time);
        }

    }

    /**
     * Interactive mode gets the correction tool with its toggle pressed; other modes fall back to
     * the default tool with the select toggle pressed.
     */
    private void updateTools() {
        setActionState();
        if (mWorkType == 0) {
            setInteractiveCorrectTool();
            interactiveCorrectAction.setToggle(true);
        } else {
            setDefaultMouseKeyTool();
            selectAction.setToggle(true);
        }
    }

    @Override
    public void clearAll() {
        super.clearAll();
    }

    public void closeOutputTab() {
        correctOutputTab.close();
        rigidOutputTab.close();
    }

    @Override
    public void update(boolean modifyFlag, boolean readyToUndo) {
        // Only modified updates re-sync the current shape's curve meta info; bLock stops that sync
        // from re-entering while it runs.
        if (!bLock && modifyFlag) {
            bLock = true;
            correctDataManager.updateCurveMetaInfoFromCurrentShape();
            correctDataManager.updateDisplay();
            bLock = false;

        }
        super.update(modifyFlag, readyToUndo);
    }

    @Override
    public void showInfo(MouseEvent e) {
        // Position info is hidden while the interactive correction tool is active.
        if (mouseKeyEventManager.getTools().getCurTool() != interactiveCorrectTool) {
            super.showInfo(e);
        }
    }

    public void requestActive() {
        rigidOutputTab.requestActive();
        correctOutputTab.requestActive();
    }

    @Override
    public void deactivated() {
        super.deactivated();
        OutputHelper.componentDeactivated();
    }

    // ===========================以下为数据模型的变化处理=======================
    @Override
    public void intervalAdded(ListDataEvent e) {
        if (mWorkType != 0) {
            return;
        }
        // A negative start index is treated as a change to the whole list, so all lines are
        // rebuilt instead of patched.
        if (e.getIndex0() < 0) {
            depthPairDataChanged();
            return;
        }

        boolean flag = true;
        PlotWell well = getWell();
        DepthPairListModel src = (DepthPairListModel) e.getSource();
        double[][] array = src.getDepthPairs();
        int f = e.getIndex0();
        int l = e.getIndex1();
        model.removeSelect();
        DepthCorrectLine line;
        // Each new row becomes an annotation at the same index, keeping annotation i tied to row
        // i. Every new line is selected and made current, so the last one ends up current and in
        // view.
        for (int i = f; i <= l; i++) {
            line = new DepthCorrectLine();
            line.setBaseDepth(array[i][0]);
            line.setCorrectDepth(array[i][1]);
            well.addAnnotation(line, i);
            model.getSelectShapes().add(line);
            model.setCurrentShape(line);
            setViewPositionByTableSelectedLine(line.getBaseDepth(), line.getCorrectDepth());
        }

        correctDataManager.updateDisplay();
        update(flag, true);
        setActionState();
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        if (mWorkType != 0) {
            return;
        }
        if (e.getIndex0() < 0) {
            depthPairDataChanged();
            return;
        }

        boolean flag = true;
        PlotWell well = getWell();
        int f = e.getIndex0();
        int l = e.getIndex1();
        int count = well.getTotalAnnotation();
        // If the annotations already end at or before the first removed row, there is nothing to
        // delete.
        if (count <= f) {
            return;
        }
        // Deletes from the highest index down, so the lower indexes still to be deleted do not
        // shift.
        for (int i = l; i >= f; i--) {
            well.deleteAnnotation(well.getAnnotation(i));
        }
        correctDataManager.updateDisplay();
        model.removeSelect();

        // Selects the line that took over the first removed row, or the new last line if the
        // removed rows were at the end. Example: 5 rows, removing row 4 leaves 4 rows, so f
        // becomes 3.
        int rows = correctDataManager.getDepthPairListModel().getSize();
        if (rows > 0) {
            if (f == rows) {
                f--;
            }
            if (f < rows && f >= 0) {
                DepthCorrectLine line = (DepthCorrectLine) well.getAnnotation(f);
                model.getSelectShapes().add(line);
                model.setCurrentShape(line);
                setViewPositionByTableSelectedLine(line.getBaseDepth(), line.getCorrectDepth());
            }
        }

        update(flag, true);
        setActionState();
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        if (mWorkType != 0) {
            return;
        }
        if (e.getIndex0() < 0) {
            depthPairDataChanged();
            return;
        }

        boolean flag = true;
        PlotWell well = getWell();
        DepthPairListModel src = (DepthPairListModel) e.getSource();
        double[][] array = src.getDepthPairs();
        int f = e.getIndex0();
        int l = e.getIndex1();
        DepthCorrectLine line;
        model.removeSelect();
        // Existing lines are moved in place to the new depths, bounded by the annotation count so
        // rows without a line are skipped.
        for (int i = f; i <= l && well.getTotalAnnotation() > i; i++) {
            line = (DepthCorrectLine) well.getAnnotation(i);
            line.setBaseDepth(array[i][0]);
            line.setCorrectDepth(array[i][1]);
            model.getSelectShapes().add(line);
            model.setCurrentShape(line);
        }

        correctDataManager.updateDisplay();
        update(flag, true);
        setActionState();
    }

    /**
     * Full rebuild used for whole-list changes; during load only the lines and display are
     * refreshed, and the modified update and action states are skipped.
     */
    private void depthPairDataChanged() {
        correctDataManager.updateCorrectLines();
        correctDataManager.updateDisplay();
        if (!loading) {
            update(!loading, true);
            setActionState();
        }
    }

}
