/*
 * Builds the depth-correction main panel: a fixed top toolbar above a split pane, with a
 * DepthPairsTablePanel on the left and, on the right, a canvas toolbar above a CorrectCanvas. Each
 * constructor calls initComponents first, then fills the toolbars with the canvas's actions, then
 * places the canvas and table panel. The canvas is linked both to this panel and to the table
 * panel. buildMap separately binds canvas actions to the platform's global action keys in a
 * TopComponent.
 */
package com.galmetec.depthcor.panel;

import cif.base.actions.ExportAction;
import cif.base.actions.OpenFileAction;
import cif.base.actions.OpenTemplateAction;
import cif.base.actions.SaveAsFileAction;
import cif.base.actions.SaveFileAction;
import cif.base.actions.SaveTemplateAction;
import cif.base.actions.SelectWellAction;

import com.galmetec.depthcor.controller.CorrectCanvas;
import com.galmetec.logFrame.BaseToggleButton;
import com.galmetec.logFrame.ToolBarSmallButton;
import com.galmetec.logFrame.ToolBarSmallToggleButton;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.border.Border;

import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.PasteAction;
import org.openide.util.actions.CallbackSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * 深度校正-顶层面板.
 */
public class CorrectMainPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Created with the panel, so it already exists when the constructors run; both toolbars, the
	 * table panel and buildMap all work on this same instance.
	 */
	private final CorrectCanvas canvas = new CorrectCanvas();
	/**
	 * Placed north of the canvas inside mainPanel; which buttons it gets depends on the
	 * constructor used.
	 */
	private final JToolBar canvasToolBar = new JToolBar();

	public CorrectMainPanel() {
		// Must come first: buildUI adds to topToolBar, and the lines below add to mainPanel and
		// leftPanel, and all three are null until initComponents creates them.
		this.initComponents();

		// 添加工具条按钮,菜单, 与绘图窗口事件的关联
		this.buildUI();

		this.canvasToolBar.setFloatable(false);
		this.mainPanel.add(this.canvasToolBar, BorderLayout.NORTH);
		this.mainPanel.add(this.canvas, BorderLayout.CENTER);

		// Gives the canvas a back reference to this panel.
		canvas.setContainer(this);

		// 参数选取面板
		final DepthPairsTablePanel depthPairsTablePanel = new DepthPairsTablePanel(canvas);
		// The table panel gets the canvas in its constructor and the canvas gets the table panel
		// here, so each can reach the other.
		canvas.setDepthPairsTablePanel(depthPairsTablePanel);
		this.leftPanel.add(depthPairsTablePanel);
	}

	/**
	 * Same layout as the no-argument constructor, but topToolBar is left empty and the full set of
	 * correction buttons goes on the canvas toolbar instead; the flag's value is never read.
	 */
	public CorrectMainPanel(boolean notBuildUI) {//SUPPRESS CHECKSTYLE JavadocMethod
		this.initComponents();
		buildCanvasToolBar();
		this.canvasToolBar.setFloatable(false);
		this.mainPanel.add(this.canvasToolBar, BorderLayout.NORTH);
		this.mainPanel.add(this.canvas, BorderLayout.CENTER);

		canvas.setContainer(this);

		// 参数选取面板
		final DepthPairsTablePanel depthPairsTablePanel = new DepthPairsTablePanel(canvas);
		canvas.setDepthPairsTablePanel(depthPairsTablePanel);
		this.leftPanel.add(depthPairsTablePanel);
	}


	private void buildCanvasToolBar() {//SUPPRESS CHECKSTYLE JavadocMethod
		// 参数设置按钮 阈值设置
		canvasToolBar.add(canvas.getSetParameterAction());

		// 分隔符
		this.canvasToolBar.addSeparator();

		// 选取线 移动线
		final ButtonGroup group = new ButtonGroup();
		// The ButtonGroup makes the select and move-line toggles exclusive: turning one on turns
		// the other off.
		final BaseToggleButton selectButton = new BaseToggleButton(this.canvas.selectAction);
		final BaseToggleButton moveLineButton = new BaseToggleButton(canvas.getInteractiveCorrectAction());

		group.add(selectButton);
		group.add(moveLineButton);
		canvasToolBar.add(selectButton);
		canvasToolBar.add(moveLineButton);

		// 分隔符
		canvasToolBar.addSeparator();

		// 自动对准 删除校正线
		canvasToolBar.add(canvas.getAutoCorrectAction());
		// The run button here uses getExecutionWithoutCardAction, whereas the top toolbar built by
		// buildToolBar uses getExecuteAct.
		canvasToolBar.add(canvas.getDelCorLineAct());

		// 分隔符
		canvasToolBar.addSeparator();

		// 执行
		canvasToolBar.add(canvas.getExecutionWithoutCardAction());

	}

	/**
	 * 更新工具栏。
	 *
	 */
	public void updateToolBar() {
		// repaint only queues a paint, so paintImmediately also paints the toolbar's area now;
		// getBounds is already in this panel's coordinates because topToolBar is a direct child.
		this.topToolBar.repaint();
		this.paintImmediately(this.topToolBar.getBounds());
	}

	@Override
	public void setCursor(Cursor cursor) {
		// Passes the cursor on to the canvas's main view so it also shows over the drawing area,
		// not only over this panel.
		super.setCursor(cursor);
		this.canvas.getMainView().setCursor(cursor);
	}

	private void buildUI() {
		// 工具条:
		this.buildToolBar();
		// 菜单:
		this.buildMenu();
	}

	/**
	 * 创建工具条:
	 */
	private void buildToolBar() {

		// In this constructor path the canvas toolbar holds only edit and refresh buttons;
		// showTopAction gets a toggle button so its on or off state stays visible.
		this.canvasToolBar.add(new ToolBarSmallButton(this.canvas.cutAction));
		this.canvasToolBar.add(new ToolBarSmallButton(this.canvas.copyAction));
		this.canvasToolBar.add(new ToolBarSmallButton(this.canvas.pasteAction));
		this.canvasToolBar.add(new ToolBarSmallButton(this.canvas.refreshAction));
		this.canvasToolBar.add(new ToolBarSmallToggleButton(this.canvas.showTopAction));

		// ====================工具条===========================
		topToolBar.add(this.canvas.openParameterCardAction);
		topToolBar.add(this.canvas.saveParameterCardAction);

		topToolBar.addSeparator();
		// 参数设置按钮 阈值设置
		topToolBar.add(this.canvas.getSetParameterAction());

		topToolBar.addSeparator();
		topToolBar.add(this.canvas.getRigidDlgAct());

		topToolBar.addSeparator();
		// 选取线 移动线
		final ButtonGroup group = new ButtonGroup();
		final BaseToggleButton selectButton = new BaseToggleButton(this.canvas.selectAction);
		group.add(selectButton);
		this.topToolBar.add(selectButton);



		final BaseToggleButton moveLineButton = new BaseToggleButton(this.canvas.getInteractiveCorrectAction());
		group.add(moveLineButton);
		this.topToolBar.add(moveLineButton);

		topToolBar.addSeparator();
		// 自动对准 删除校正线
		topToolBar.add(this.canvas.getAutoCorrectAction());
		topToolBar.add(this.canvas.getDelCorLineAct());
		topToolBar.addSeparator();
		topToolBar.add(this.canvas.getExecuteAct());

	}

	/**
	 * 创建菜单:
	 */
	private void buildMenu() {
	}

	/**
	 * 绑定动作到指定的 TopComponent
	 *
	 * @param topComp
	 */
	@Deprecated
	public void buildMap(TopComponent topComp) {
		// For each platform callback action, looks up its action-map key and stores the matching
		// canvas action under it, so that the global Open, Save, Copy and similar commands run the
		// canvas's actions while topComp is active; the findObject calls that pass true create the
		// action instance if it does not exist yet.
		final ActionMap actionMap = topComp.getActionMap();

		CallbackSystemAction systemAction = (CallbackSystemAction)
				SystemAction.findObject(OpenFileAction.class);
		actionMap.put(systemAction.getActionMapKey(), this.canvas.openParameterCardAction);
		systemAction = (CallbackSystemAction)
				SystemAction.findObject(SaveFileAction.class);
		actionMap.put(systemAction.getActionMapKey(), this.canvas.saveParameterCardAction);

		systemAction = (CallbackSystemAction)
				SystemAction.findObject(SaveAsFileAction.class);
		actionMap.put(systemAction.getActionMapKey(), this.canvas.saveAsAction);

		systemAction = (CallbackSystemAction)
				SystemAction.findObject(CopyAction.class, true);
		actionMap.put(systemAction.getActionMapKey(), this.canvas.copyAction);

		systemAction = (CallbackSystemAction)
				SystemAction.findObject(PasteAction.class, true);
		actionMap.put(systemAction.getActionMapKey(), this.canvas.pasteAction);

		systemAction = (CallbackSystemAction)
				SystemAction.findObject(CutAction.class, true);
		actionMap.put(systemAction.getActionMapKey(), this.canvas.cutAction);

		systemAction = (CallbackSystemAction)
				SystemAction.findObject(OpenTemplateAction.class);
		actionMap.put(systemAction.getActionMapKey(), this.canvas.openTemplateAction);
		systemAction = (CallbackSystemAction)
				SystemAction.findObject(SaveTemplateAction.class);
		actionMap.put(systemAction.getActionMapKey(), this.canvas.saveTemplateAction);

		systemAction = (CallbackSystemAction)
				SystemAction.findObject(ExportAction.class);
		actionMap.put(systemAction.getActionMapKey(), this.canvas.exportImgAction);

		// 选择井：打开数据源动作
		systemAction = (CallbackSystemAction)
				SystemAction.findObject(SelectWellAction.class);
		// The global select-well command opens the canvas's data source.
		actionMap.put(systemAction.getActionMapKey(), this.canvas.openDataSourceAction);
	}

	protected JToolBar.Separator getToolBarSeparator() {
		final Border raisedbevel = BorderFactory.createRaisedBevelBorder();

		// A 4 by 24 separator with a raised bevel border; the toolbars in this class use
		// addSeparator instead.
		final JToolBar.Separator toolbarSeparator = new JToolBar.Separator(new Dimension(4, 24));
		toolbarSeparator.setOpaque(true);
		toolbarSeparator.setVisible(true);
		toolbarSeparator.setBorder(raisedbevel);
		return toolbarSeparator;
	}

	@Deprecated
	private void openDrawWindow(final String file, final boolean isCard, final String dataPathStr) {//SUPPRESS CHECKSTYLE JavadocMethod
		// An empty file name returns without opening anything; after a file is opened, the top and
		// bottom parts of the canvas are hidden.
		if ("".equals(file)) {
			return;
		}
		this.canvas.openDrawWindow(file, isCard, dataPathStr);
		this.canvas.setTopVisible(false);
		this.canvas.setBottomVisible(false);
	}

	public CorrectCanvas getPlotCanvas() {
		return this.canvas;
	}

    // Variables declaration

    private JSplitPane jSplitPane;

    private JPanel leftPanel;

    private JPanel mainPanel;

    private JToolBar topToolBar;

    private void initComponents() {
    
    	topToolBar = new JToolBar();
    	jSplitPane = new JSplitPane();
    	leftPanel = new JPanel();
    	mainPanel = new JPanel();
    	
    	 setLayout(new BorderLayout());
    	 topToolBar.setFloatable(false);
    	 topToolBar.setRollover(true);
    	 add(topToolBar, BorderLayout.NORTH);

    	 jSplitPane.setDividerSize(6);
    	 	// Gives the left panel a quarter of any extra width when the split pane is resized.
    	 	jSplitPane.setResizeWeight(0.25);
    	 	jSplitPane.setOneTouchExpandable(true);
    	 	// LINE_AXIS lays the left panel's children out side by side.
    	 	leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.LINE_AXIS));

    	 	jSplitPane.setLeftComponent(leftPanel);

    	 	mainPanel.setLayout(new BorderLayout());

    	 	jSplitPane.setRightComponent(mainPanel);

    	 	add(jSplitPane, BorderLayout.CENTER);
    }
}
