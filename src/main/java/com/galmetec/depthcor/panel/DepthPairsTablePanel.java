/*
 * Wraps a DepthPairsTable with add, delete and edit buttons that change the CorrectDataManager's
 * depth pairs and then redraw the canvas. All three buttons start disabled: updateParameters
 * enables add and delete, and setEditButtonEnable controls edit. Double cells are rendered and
 * edited with the decimal places set in Config. The canvas must be assigned before initComponents
 * runs, because the table is built from it there.
 */
package com.galmetec.depthcor.panel;

import cif.baseutil.configuration.Config;

import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.depthcor.controller.CorrectCanvas;
import com.galmetec.depthcor.controller.CorrectDataManager;
import com.galmetec.depthcor.dialog.EditDepthDialog;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.Utilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class DepthPairsTablePanel extends javax.swing.JPanel {

	private static final long serialVersionUID = 1L;
	private CorrectCanvas canvas;
	private CorrectDataManager manager;

	public DepthPairsTablePanel(CorrectCanvas canvas) {
		this.canvas = canvas;
		// Both fields are set before initComponents, which passes canvas into the DepthPairsTable
		// constructor; initDepthPairTable then needs the table to exist.
		this.manager = canvas.getCorrectDataManager();

		initComponents();

		initDepthPairTable();
	}

	public void setEditButtonEnable(boolean enable) {
		editButton.setEnabled(enable);
	}

	private void initDepthPairTable() {
		TableCellRenderer renderer = depthPairsTable.getTableHeader().getDefaultRenderer();
		// The header is centred only when its default renderer is a JLabel.
		if (renderer instanceof JLabel) {
			JLabel label = (JLabel) renderer;
			label.setHorizontalAlignment(SwingConstants.CENTER);// 标题居中
		}

		depthPairsTable.setDefaultRenderer(Double.class, new MyDoubleRenderer());
		depthPairsTable.setDefaultEditor(Double.class, new DefaultCellEditor(new JTextField()) {
			private static final long serialVersionUID = 1L;
			private DecimalFormat decimalFormat;
			{
				// The inner format yields "###0.%0Nd" for N decimal places, and the outer one
				// formats 0 to N digits; with 3 places this gives "###0.000". Unlike the renderer,
				// this pattern has no grouping separator, so the edited text contains no commas.
				decimalFormat = new DecimalFormat(String.format(
						String.format("###0.%%0%dd", Config.getInstance().getDecimalPlaces()), 0));
			}

			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
					int column) {
				Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
				if (value != null && value instanceof Double) {
					((JTextField) c).setText(decimalFormat.format(value));
				}
				return c;
			}

		});
		depthPairsTable.setEditingColumn(1);
		depthPairsTable.setEditingColumn(2);
	}

	public void setTableSelection(int[] selectedRows) {
		depthPairsTable.setTableSelection(selectedRows);
	}

	public void updateParameters() {
		// 按钮控制
		setTableParameterEnable(true);
		// After enabling add and delete, the canvas is asked to refresh its own action state.
		canvas.setActionState();
	}

	private void setTableParameterEnable(boolean isEnable) {
		addBtn.setEnabled(isEnable);
		delBtn.setEnabled(isEnable);
	}

	private void editDepthPairs() {
		EditDepthDialog d = new EditDepthDialog(WindowManager.getDefault().getMainWindow(), true);
		d.init(manager.getDepthPairs());
		d.pack();
		// The result is read right after setVisible, which relies on the dialog blocking until it
		// is closed; a null result leaves the manager's depth pairs unchanged.
		d.setVisible(true);

		double[][] depthPairs = d.getDepthPairs();
		if (depthPairs != null) {
			manager.setDepthPairs(depthPairs);
			updateParameters();
		}
	}

	/**
	 * Right-aligns Double cells and formats them with grouping; with 3 decimal places, 1234.5 is
	 * shown as "1,234.500".
	 */
	private class MyDoubleRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		private DecimalFormat decimalFormat;

		{
			decimalFormat = new DecimalFormat(String.format(
					String.format("#,##0.%%0%dd", Config.getInstance().getDecimalPlaces()), 0));
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value != null && value instanceof Double) {
				setHorizontalAlignment(SwingConstants.RIGHT);// 文本右对齐
				setValue(decimalFormat.format(value));
			}
			return c;
		}
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {// GEN-BEGIN:initComponents
		jLabel5 = new JLabel();
		addBtn = new JButton();
		delBtn = new JButton();
		editButton = new JButton();
		jScrollPane1 = new JScrollPane();
		depthPairsTable = new com.galmetec.depthcor.panel.DepthPairsTable(canvas);

		jLabel5.setText(NbBundle.getMessage(DepthPairsTablePanel.class,
				"DepthPairsTablePanel.jLabel5.text")); // NOI18N

		addBtn.setText(NbBundle.getMessage(DepthPairsTablePanel.class,
				"DepthPairsTablePanel.addBtn.text")); // NOI18N
		addBtn.setEnabled(false);
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addBtnActionPerformed(evt);
			}
		});

		delBtn.setText(NbBundle.getMessage(DepthPairsTablePanel.class,
				"DepthPairsTablePanel.delBtn.text")); // NOI18N
		delBtn.setEnabled(false);
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				delBtnActionPerformed(evt);
			}
		});

		editButton.setText(NbBundle.getMessage(DepthPairsTablePanel.class,
				"DepthPairsTablePanel.editButton.text")); // NOI18N
		editButton.setEnabled(false);
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				editButtonActionPerformed(evt);
			}
		});

		jScrollPane1.setViewportView(depthPairsTable);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
						.addGroup(
								layout.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												layout.createParallelGroup(Alignment.TRAILING)
														.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0,
																Short.MAX_VALUE)
														.addGroup(
																Alignment.LEADING,
																layout.createSequentialGroup()
																		.addComponent(jLabel5)
																		.addGap(18, 18, Short.MAX_VALUE)
																		.addComponent(addBtn)
																		.addPreferredGap(ComponentPlacement.RELATED)
																		.addComponent(delBtn)
																		.addPreferredGap(ComponentPlacement.RELATED)
																		.addComponent(editButton)))
										.addContainerGap()));

		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { addBtn, delBtn, editButton });

		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(Alignment.LEADING)
										.addComponent(delBtn)
										.addComponent(editButton)
										.addGroup(
												Alignment.TRAILING,
												layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel5)
														.addComponent(addBtn)))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE).addContainerGap()));
	}// GEN-END:initComponents

	private void addBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_addBtnActionPerformed
		// The new pair starts 1 depth unit below a reference pair: the last selected row, else the
		// last pair. If there are no pairs, the reference is the later of the well's drawing start
		// depth and the corrected curve's start depth converted to display units. A last pair of
		// {1200.0, 1203.5} gives 1204.5 for both depths.
		int[] selectRows = depthPairsTable.getSelectedRows();

		double[][] depthPairs = manager.getDepthPairs();
		double insertDepth = 0;

		PlotWell well = canvas.getModel().getWell();

		if (selectRows.length > 0) {
			int selectIndex = selectRows[selectRows.length - 1];
			// The selected row index is used directly in the manager's array, so table rows must
			// line up with that array.
			double depth1 = depthPairs[selectIndex][0];
			double depth2 = depthPairs[selectIndex][1];
			insertDepth = Math.max(depth1, depth2) + 1;
		} else {
			if (depthPairs.length == 0) {
				BaseCurve correctCurve = manager.getCorrectedCurve();
				PlotCurve1D correctPlotCurve = correctCurve == null ? null : correctCurve.getPlotDataSource()
						.getCurve1D(correctCurve.getCurveHead().getName());

				if (correctPlotCurve != null) {
					double corDispDepth = Utilities.convertDepthUnit(correctPlotCurve.getDataStartDepth(),
							canvas.getModel().getDispDepthUnit(), correctPlotCurve.getDepthUnit());
					insertDepth = Math.max(well.getDrawingSdep(), corDispDepth) + 1;
				} else {
					insertDepth = well.getDrawingSdep() + 1;
				}
			} else {
				double[] depthPair = depthPairs[depthPairs.length - 1];
				double depth1 = depthPair[0];
				double depth2 = depthPair[1];
				insertDepth = Math.max(depth1, depth2) + 1;
			}
		}

		// A negative index means the pair was not added, and the canvas is then not redrawn.
		int index = manager.getDepthPairListModel().addDepthPair(insertDepth, insertDepth);
		// 刷新界面
		if (index >= 0) {
			canvas.update(false, false);
		}
	}// GEN-LAST:event_addBtnActionPerformed

	private void delBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_delBtnActionPerformed
		int[] selectRows = depthPairsTable.getSelectedRows();
		// Rows are removed from the highest index down, so each removal leaves the lower selected
		// indexes in place; selection {1, 3} removes 3 and then 1.
		for (int i = selectRows.length - 1; i >= 0; i--) {
			int selectIndex = selectRows[i];
			manager.getDepthPairListModel().removeDepthPair(selectIndex);
		}
		// The canvas is redrawn even when no row was selected.
		canvas.update(false, false);
	}// GEN-LAST:event_delBtnActionPerformed

	private void editButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_editButtonActionPerformed
		editDepthPairs();
	}// GEN-LAST:event_editButtonActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton addBtn;
	private JButton delBtn;
	private JButton editButton;
	private com.galmetec.depthcor.panel.DepthPairsTable depthPairsTable;
	private JLabel jLabel5;
	private JScrollPane jScrollPane1;
	// End of variables declaration//GEN-END:variables
}
