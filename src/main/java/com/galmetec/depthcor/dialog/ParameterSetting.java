/*
 * A dialog for setting up depth correction in one of two modes, with its choice returned as a
 * CorrectParameter. Interactive mode is operation mode 0 and uses DataSourcePanelA; parameter mode
 * is operation mode 1 and uses DataSourcePanelB. The radio buttons swap the active panel into
 * mainPanel through setCorrectType and refreshPanel. init works on a clone of the caller's
 * parameter. Data source panels raise change events that carry CorrectCurveBean arrays, and these
 * refill the curve table once init has finished. OK checks the rules for the current mode, writes
 * every panel into the clone, and records YES_OPTION; getParameter hands the clone out only in
 * that case.
 */
package com.galmetec.depthcor.dialog;

import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.baseplot.data.TemplateInputParam;
import com.galmetec.depthcor.base.CorrectCurveBean;
import com.galmetec.depthcor.base.DepthPairListModel;
import com.galmetec.depthcor.controller.CorrectParameter;
import com.galmetec.depthcor.i18n.DepthCorrectionI18N;
import com.galmetec.depthcor.panel.CorrectCurvePanel;
import com.galmetec.depthcor.panel.DataSourcePanelA;
import com.galmetec.depthcor.panel.DataSourcePanelB;
import com.galmetec.depthcor.panel.ProcessTypePanel;
import com.galmetec.logplot.model.LogPlotModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

/**
 * 深度校正方法设置对话框。
 *
 */
public class ParameterSetting extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * The OK button shows this label in interactive mode and doText in parameter mode;
	 * refreshPanel switches between them.
	 */
	final private static String okText = NbBundle.getMessage(
			ParameterSetting.class, "AutoCorrectionDialog.okButton.text");
	final private static String doText = NbBundle.getMessage(
			ParameterSetting.class, "AutoCorrectionDialog.okButton.doText");
	/**
	 * Stays -1 until OK succeeds or Cancel or Escape runs; closing the window leaves it at -1.
	 */
	private int optionType = -1;
	/**
	 * True for operation mode 0. It starts true to match manualButton being selected in
	 * initComponents.
	 */
	private boolean isInteractive = true;
	private DataSourcePanelA dataSourcePanelA;
	private DataSourcePanelB dataSourcePanelB;
	private LogPlotModel baseModel;
	/**
	 * A clone made in init, so the caller's object is not modified by validation or save. Only
	 * getParameter exposes it.
	 */
	private CorrectParameter parameter;
	/**
	 * Holds the last template the user picked. A null result from the template dialog leaves an
	 * earlier pick in place.
	 */
	private TemplateInputParam templateInputParam;
	/**
	 * Stays false while init runs, so change events raised during panel setup cannot overwrite the
	 * curve table that init loads from the parameter.
	 */
	private boolean isListening;
	/**
	 * Only events whose source is a CorrectCurveBean array refill the table; any other source is
	 * ignored.
	 */
	private ChangeListener dataSourceChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			if (isListening && correctCurvePanel != null
					&& e.getSource() instanceof CorrectCurveBean[]) {
				correctCurvePanel
						.initTable((CorrectCurveBean[]) e.getSource());
			}
		}
	};
	private JPanel bottomPanel;
	private ButtonGroup buttonGroup;
	private JButton cancelButton;
	private CorrectCurvePanel correctCurvePanel;
	private JPanel gapPanel;
	private JPanel mainPanel;
	private JRadioButton manualButton;
	private JButton okButton;
	private JRadioButton parameterButton;
	private ProcessTypePanel processTypePanel;
	private JButton templateButton;
	private JPanel topPanel;

	/**
	 * 对话框构造函数。
	 * 
	 * @param parent
	 *            父组件
	 * @param modal
	 *            模式
	 */
	public ParameterSetting(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		ActionListener actListenerESC = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cancelAction();
			}
		};
		getRootPane().registerKeyboardAction(actListenerESC,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * 起始化参数。
	 * 
	 * @param parameter
	 *            深度校正参数
	 */
	public void init(LogPlotModel baseModel, CorrectParameter parameter) {
		isListening = false;
		this.baseModel = baseModel;
		this.parameter = parameter.clone();
		isInteractive = (parameter.getOperationMode() == 0);
		// refreshPanel runs first because it creates the panel for the current mode and mounts it;
		// the init call below depends on that panel existing.
		refreshPanel();
		if (isInteractive) {
			dataSourcePanelA.init(baseModel, parameter);
		} else {
			dataSourcePanelB.init(baseModel, parameter);
		}
		CorrectCurveBean[] correctCurves = parameter.getCorrectCurves();
		// A null or empty curve array leaves the curve table as it is.
		if (correctCurves != null && correctCurves.length > 0) {
			correctCurvePanel.initTable(correctCurves);
		}
		processTypePanel.init(parameter);
		pack();
		setLocationRelativeTo(getOwner());
		// Listening starts only after every panel has been loaded.
		isListening = true;
	}

	@Override
	public void dispose() {
		// Either data source panel may never have been created if its mode was never shown, hence
		// the null checks.
		if (dataSourcePanelA != null) {
			dataSourcePanelA.clearListener();
		}
		if (dataSourcePanelB != null) {
			dataSourcePanelB.clearListener();
		}
		correctCurvePanel.clear();
		super.dispose();
	}

	/**
	 * 返回用户选择的命令。
	 * 
	 * @return 命令类型
	 */
	public int getOptionType() {
		return optionType;
	}

	/**
	 * 返回设置的深度校正建议参数，仅当用户按确定键后才能准确返回。
	 * 
	 * @return 深度校正建议参数
	 */
	public CorrectParameter getParameter() {
		// Returns null after Cancel, Escape or a window close, and also when OK never passed
		// validation.
		if (optionType == JOptionPane.YES_OPTION) {
			return parameter;
		} else {
			return null;
		}
	}

	private void setCorrectType(boolean isInteractive) {
		// Selecting a radio button inside refreshPanel can fire an item event back into this
		// method with the value already stored. This guard turns that event into a no-op.
		if (this.isInteractive != isInteractive) {
			this.isInteractive = isInteractive;
			refreshPanel();
			repaint();
			// The two data source panels can differ in size, so the dialog is packed again after
			// the swap.
			pack();
		}
	}

	private void refreshPanel() {
		manualButton.setSelected(isInteractive);
		parameterButton.setSelected(!isInteractive);
		templateButton.setEnabled(isInteractive);
		if (isInteractive) {
			okButton.setText(okText);
			// Each panel is created once, on first use, and kept for later switches. Its listener
			// is added only at creation, so switching modes back and forth never registers it
			// twice.
			if (dataSourcePanelA == null) {
				dataSourcePanelA = new DataSourcePanelA();
				dataSourcePanelA.addChangeListener(dataSourceChangeListener);
			}
			// When the other panel exists, its selected index is passed across so the selection
			// carries over between modes. On the first init only the active panel exists, so this
			// step is skipped.
			if (dataSourcePanelB != null) {
				dataSourcePanelA.refresh(baseModel, parameter,
						dataSourcePanelB.getSelectedIndex());
			}
			// Clearing mainPanel first keeps exactly one data source panel mounted in its CENTER.
			mainPanel.removeAll();
			mainPanel.add(dataSourcePanelA, BorderLayout.CENTER);
		} else {
			okButton.setText(doText);
			if (dataSourcePanelB == null) {
				dataSourcePanelB = new DataSourcePanelB();
				dataSourcePanelB.addChangeListener(dataSourceChangeListener);
			}
			if (dataSourcePanelA != null) {
				dataSourcePanelB.refresh(baseModel, parameter,
						dataSourcePanelA.getSelectedIndex());
			}
			mainPanel.removeAll();
			mainPanel.add(dataSourcePanelB, BorderLayout.CENTER);
		}
	}

	private void selectTemplate() {
		final int type = 8;
		TemplateInputParam param = baseModel.getPlotCanvas()
				.getPlotDataSourceFactory().getTemplateInputStreamFromDialog(
						type);
		// A null result leaves any earlier template choice unchanged.
		if (param != null) {
			templateInputParam = param;
		}
	}

	private void save(CorrectParameter parameter) {
		// Mode 0 means interactive and mode 1 means parameter, the inverse of the test init uses
		// to set isInteractive.
		parameter.setOperationMode(isInteractive ? 0 : 1);
		// Template fields are copied only when a template with a non-null name was picked;
		// otherwise the parameter is marked as having no template change.
		if (templateInputParam != null
				&& templateInputParam.getTemplateName() != null) {
			parameter.setResourceType(templateInputParam.getTemplateType());
			parameter.setCategory(templateInputParam.getCategory());
			parameter.setResourceFileName(templateInputParam.getTemplateName());
			parameter.setTemplateChanged(true);
		} else {
			parameter.setTemplateChanged(false);
		}
		// Only the panel for the current mode writes its settings; the hidden panel's values are
		// not saved.
		if (isInteractive) {
			dataSourcePanelA.save(parameter);
		} else {
			dataSourcePanelB.save(parameter);
		}
		correctCurvePanel.save(parameter);
		processTypePanel.save(parameter);
	}

	private void okAction() {
		// With no data paths in the well's data source manager, neither mode can proceed, so the
		// dialog stays open.
		if (baseModel.getWell().getDataSourceManager().getDataPaths().length == 0) {
			JOptionPane
					.showMessageDialog(this, NbBundle.getMessage(
							ParameterSetting.class,
							"ParameterSetting.okAction.message1"),
							DepthCorrectionI18N.warning,
							JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (isInteractive) {
			// The panel is saved before the checks so they read the current selections. The clone
			// is therefore changed even when a later check fails, but it stays hidden unless OK
			// succeeds.
			dataSourcePanelA.save(parameter);
			// Rejects using the same curve as both standard and display curve. For example, base
			// index 2, correct index 2, and both curve names "GR" are refused, while indices 2 and
			// 3 with the same name pass.
			if (parameter.getBaseDataSourceIndex() == parameter
					.getCorrectDataSourceIndex()
					&& parameter
							.getStandardCurveMetaInfo()
							.getName()
							.equals(
									parameter.getDisplayCurveMetaInfo()
											.getName())) {
				JOptionPane
						.showMessageDialog(this, NbBundle.getMessage(
								ParameterSetting.class,
								"ParameterSetting.okAction.message3"),
								DepthCorrectionI18N.warning,
								JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (!checkCurve()) {
				JOptionPane
						.showMessageDialog(this, NbBundle.getMessage(
								ParameterSetting.class,
								"ParameterSetting.okAction.message5"),
								DepthCorrectionI18N.warning,
								JOptionPane.ERROR_MESSAGE);
				return;
			}
		} else {
			dataSourcePanelB.save(parameter);
			// Parameter mode validates the depth pairs entered in the panel instead of the curve
			// choices.
			if (!DepthPairListModel.checkDepthPairs(parameter.getDepthPairs())) {
				JOptionPane
						.showMessageDialog(this, NbBundle.getMessage(
								ParameterSetting.class,
								"ParameterSetting.okAction.message4"),
								DepthCorrectionI18N.warning,
								JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// Both modes require at least one selected correction curve.
		if (!correctCurvePanel.hasSelectedCurve()) {
			JOptionPane
					.showMessageDialog(this, NbBundle.getMessage(
							ParameterSetting.class,
							"ParameterSetting.okAction.message2"),
							DepthCorrectionI18N.warning,
							JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The dialog is hidden before the full save, then optionType is set before dispose, so a
		// modal caller sees the result as soon as setVisible returns.
		setVisible(false);
		save(parameter);
		optionType = JOptionPane.YES_OPTION;
		dispose();
	}

	/**
	 * Returns true only if both data sources exist and each holds its named 1D curve: the standard
	 * curve in the base source and the display curve in the correct source. For example, a null
	 * correct data source returns false before its curve is looked up.
	 */
	private boolean checkCurve() {
		PlotDataSourceManager dataSourceManager = baseModel.getWell()
				.getDataSourceManager();
		PlotDataSource dataSource = dataSourceManager
				.getDataSource(parameter.getBaseDataSourceIndex());
		if (dataSource == null) {
			return false;
		}
		if (dataSource
				.getCurve1D(parameter.getStandardCurveMetaInfo().getName()) == null) {
			return false;
		}
		dataSource = dataSourceManager.getDataSource(parameter
				.getCorrectDataSourceIndex());
		if (dataSource == null) {
			return false;
		}
		if (dataSource.getCurve1D(parameter.getDisplayCurveMetaInfo().getName()) == null) {
			return false;
		}
		return true;
	}

	private void cancelAction() {
		optionType = JOptionPane.CANCEL_OPTION;
		dispose();
	}

	private void initComponents() {

		buttonGroup = new ButtonGroup();
		topPanel = new JPanel();
		manualButton = new JRadioButton();
		parameterButton = new JRadioButton();
		gapPanel = new JPanel();
		templateButton = new JButton();
		mainPanel = new JPanel();
		correctCurvePanel = new CorrectCurvePanel();
		processTypePanel = new ProcessTypePanel();
		bottomPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		// The window's close box disposes the dialog without calling cancelAction, so optionType
		// stays -1.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(NbBundle.getMessage(ParameterSetting.class,
				"ParameterSetting.title"));
		getContentPane().setLayout(new GridBagLayout());

		topPanel.setLayout(new GridBagLayout());

		buttonGroup.add(manualButton);
		manualButton.setFont(manualButton.getFont().deriveFont(
				manualButton.getFont().getStyle()
						& ~java.awt.Font.BOLD
						& ~java.awt.Font.ITALIC, 12));
		manualButton.setSelected(true);
		manualButton.setText(NbBundle.getMessage(ParameterSetting.class,
				"ParameterSetting.manualButton.text"));
		manualButton.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				manualButtonItemStateChanged(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 16, 0, 6);
		topPanel.add(manualButton, gridBagConstraints);

		buttonGroup.add(parameterButton);
		parameterButton.setFont(parameterButton.getFont().deriveFont(
				parameterButton.getFont().getStyle()
						& ~java.awt.Font.BOLD
						& ~java.awt.Font.ITALIC, 12));
		parameterButton.setText(NbBundle.getMessage(ParameterSetting.class,
				"ParameterSetting.parameterButton.text"));
		parameterButton.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				parameterButtonItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 6, 0, 6);
		topPanel.add(parameterButton, gridBagConstraints);

		// The gap panel takes all extra width with weightx 1.0, which pushes the template button
		// to the right edge of the top row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 6, 0, 6);
		topPanel.add(gapPanel, gridBagConstraints);

		templateButton.setFont(templateButton.getFont().deriveFont(
				templateButton.getFont().getStyle()
						& ~java.awt.Font.BOLD
						& ~java.awt.Font.ITALIC, 12));
		templateButton.setText(NbBundle.getMessage(ParameterSetting.class,
				"ParameterSetting.templateButton.text"));
		templateButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				templateButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 6, 0, 12);
		topPanel.add(templateButton, gridBagConstraints);

		// The content pane stacks rows 0 to 4: mode selector, data source panel, curve table,
		// process type, and buttons.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(12, 10, 0, 10);
		getContentPane().add(topPanel, gridBagConstraints);

		mainPanel.setLayout(new BorderLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 10, 2, 10);
		getContentPane().add(mainPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// Only the curve table has weighty 1.0, so it takes all extra height when the dialog is
		// resized.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		getContentPane().add(correctCurvePanel, gridBagConstraints);

		processTypePanel.setBorder(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 12, 2, 12);
		getContentPane().add(processTypePanel, gridBagConstraints);

		okButton.setFont(okButton.getFont().deriveFont(
				okButton.getFont().getStyle() & ~java.awt.Font.BOLD
						& ~java.awt.Font.ITALIC, 12));
		okButton.setText(NbBundle.getMessage(ParameterSetting.class,
				"ParameterSetting.okButton.text"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		cancelButton.setFont(cancelButton.getFont().deriveFont(
				cancelButton.getFont().getStyle()
						& ~java.awt.Font.BOLD
						& ~java.awt.Font.ITALIC, 12));
		cancelButton.setText(NbBundle.getMessage(ParameterSetting.class,
				"ParameterSetting.cancelButton.text"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		GroupLayout bottomPanelLayout = new GroupLayout(bottomPanel);
		bottomPanel.setLayout(bottomPanelLayout);
		bottomPanelLayout
				.setHorizontalGroup(bottomPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								bottomPanelLayout.createSequentialGroup()
										.addContainerGap().addComponent(
												okButton)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(
												cancelButton)
										.addGap(0, 0, 0)));

		bottomPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL,
				new Component[] { cancelButton, okButton });

		bottomPanelLayout
				.setVerticalGroup(bottomPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								bottomPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												bottomPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																okButton)
														.addComponent(
																cancelButton))));

		bottomPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL,
				new Component[] { cancelButton, okButton });

		// The button panel sits in column 1 and is anchored east, which keeps OK and Cancel at the
		// right.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 12, 12, 12);
		getContentPane().add(bottomPanel, gridBagConstraints);

		pack();
	}

	private void manualButtonItemStateChanged(
			java.awt.event.ItemEvent evt) {
		// Only SELECTED events are handled, so the deselect event from the other button in the
		// group does not trigger a second switch.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			setCorrectType(true);
		}
	}

	private void parameterButtonItemStateChanged(
			java.awt.event.ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			setCorrectType(false);
		}
	}

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		okAction();
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		cancelAction();
	}

	private void templateButtonActionPerformed(java.awt.event.ActionEvent evt) {
		selectTemplate();
	}
}
