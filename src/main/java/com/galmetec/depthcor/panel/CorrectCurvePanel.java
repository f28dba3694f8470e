/*
 * Shows the curves that can be corrected in a five-column table, lets the user tick them, set an
 * output name and choose an interpolation mode, and writes those choices back into the beans.
 * initTable(CorrectCurveBean[]) sorts the array and fills one row per bean, so row i stands for
 * correctCurves[i]; updateTable and save read the rows back by that index. The buttons and the
 * combo change only the table model, so their edits reach the beans just when updateTable runs,
 * directly or through save. The table actions first stop any open cell editor so a pending edit is
 * committed rather than lost or written over.
 */
package com.galmetec.depthcor.panel;

import com.galmetec.depthcor.base.CorrectCurveBean;
import com.galmetec.depthcor.base.CurveTableCellRenderer;
import com.galmetec.depthcor.controller.CorrectParameter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.openide.util.NbBundle;

/**
 * 待矫正曲线选择
 */
public class CorrectCurvePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Default text put in the suffix box by the constructor; useSuffix appends whatever the box
	 * holds to each curve name.
	 */
	private static final String curveSuffix = "_RESULT";
	/**
	 * Shared zero-length array used in place of null, so the length checks in initTableCell,
	 * updateTable and hasSelectedCurve need no null test.
	 */
	private static final CorrectCurveBean[] empty = new CorrectCurveBean[0];
	/**
	 * Sorted in place by initTableCell; row i of the table model matches element i, which
	 * updateTable relies on when copying values back.
	 */
	private CorrectCurveBean[] correctCurves = empty;

	/**
	 * Model column positions; they must follow the order of the identifiers, types and canEdit
	 * arrays in createTableModel.
	 */
	private static final int INDEX_SELECT = 0;
	private static final int INDEX_ICON = 1;
	private static final int INDEX_NAME = 2;
	private static final int INDEX_WRITE_NAME = 3;
	private static final int INDEX_INTERPOLATION_MODE = 4;

	/**
	 * Localized names for modes 0, 1 and 3, looked up in the Bundle of ProcessTypePanel's package.
	 */
	private static final String nearby = NbBundle.getMessage(ProcessTypePanel.class, "CorrectCurvePanel.nearby");
	private static final String linear = NbBundle.getMessage(ProcessTypePanel.class, "CorrectCurvePanel.linear");
	/**
	 * Display text for mode 3 shows the range [0,360) ahead of its localized label.
	 */
	private static final String rewind = "[0,360)" + NbBundle.getMessage(ProcessTypePanel.class, "CorrectCurvePanel.rewind");
	/**
	 * Parallel to interpolationModeNames: index x of one matches index x of the other. Mode 2 has no
	 * entry. updateTable maps names back to bytes through this pairing.
	 */
	private static final byte[] interpolationModes = { 0, 1, 3 };
	private static final String[] interpolationModeNames = { nearby, linear, rewind };

	private JComboBox<String> interpolationComboBox;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JButton noSelectButton;
	private JButton reverseSelectButton;
	private JScrollPane scrollPane;
	private JButton selectAllButton;
	private JTextField suffixInput;
	private JLabel suffixLabel;
	private JTable table;
	private JButton useInterpolationButton;
	private JButton useSuffix;

	/**
	 * Creates new form CorrectCurvePanel
	 */
	public CorrectCurvePanel() {
		// initComponents must run first: initTable configures the table it creates, and the suffix
		// box exists only afterward.
		initComponents();
		initTable();
		suffixInput.setText(curveSuffix);
	}

	private void initTable() {
		// The instanceof test leaves a header renderer that is not a JLabel as it is.
		table.getTableHeader().setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
		TableCellRenderer rendererDefault = table.getTableHeader().getDefaultRenderer();
		if (rendererDefault instanceof JLabel) {
			JLabel rendererDefaultLabel = (JLabel) rendererDefault;
			rendererDefaultLabel.setHorizontalAlignment(JLabel.CENTER);
		}

		// The icon column holds the curve type value and is held between 16 and 20 pixels wide.
		table.getColumnModel().getColumn(INDEX_ICON).setCellRenderer(new CurveTableCellRenderer());
		table.getColumnModel().getColumn(INDEX_ICON).setMinWidth(16);
		table.getColumnModel().getColumn(INDEX_ICON).setMaxWidth(20);
		table.getColumnModel().getColumn(INDEX_ICON).setPreferredWidth(20);

		// The select column is sized to the width of its header text in the table font.
		table.getColumnModel().getColumn(INDEX_SELECT).setPreferredWidth(table.getFontMetrics(table.getFont()).stringWidth(table.getColumnName(INDEX_SELECT)));

		// 写名称重复检查
		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			// Red, opaque label returned instead of this renderer when a name clashes; one
			// instance serves every such cell.
			private final JLabel errorlabel = new JLabel();
			{
				errorlabel.setForeground(Color.RED);
				errorlabel.setOpaque(true);
			}

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
				// super sets this label's text, colors, font and border; getText below is the
				// rendered write name, and the error label copies those properties so only the red
				// bold text differs.
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);

				String writeName = getText().trim();
				// Compares against the curve name of every other row, ignoring case and
				// surrounding spaces. Example: row 0 named GR and row 1 with write name ' gr'
				// makes row 1 render in red. A write name equal to its own row's curve name is not
				// flagged, since x == rowIndex is skipped.
				for (int x = 0; x < table.getRowCount(); x++) {
					if (x != rowIndex) {
						Object object = table.getModel().getValueAt(x, CorrectCurvePanel.INDEX_NAME);
						if (object != null) {
							String curveName = object.toString().trim();
							if (curveName.equalsIgnoreCase(writeName)) {
								errorlabel.setBackground(getBackground());
								errorlabel.setFont(getFont().deriveFont(Font.BOLD));
								errorlabel.setBorder(getBorder());
								errorlabel.setText(writeName);
								return errorlabel;
							}
						}
					}
				}
				// No clash found: the normal renderer label is returned.
				return this;
			}
		};
		table.getColumnModel().getColumn(INDEX_WRITE_NAME).setCellRenderer(cellRenderer);

		// Items are the same interpolationModeNames strings, so edited values map back in updateTable.
		DefaultCellEditor defaultCellEditor = new DefaultCellEditor(new JComboBox(interpolationModeNames));
		table.getColumnModel().getColumn(INDEX_INTERPOLATION_MODE).setCellEditor(defaultCellEditor);
	}

	/**
	 * Null becomes the shared empty array. The array is kept by reference and sorted in place, so
	 * the caller's array is reordered too. initTable() runs again after filling because
	 * fireTableStructureChanged makes the JTable rebuild its columns from the model, dropping the
	 * renderers, editor and widths set earlier.
	 */
	public void initTable(CorrectCurveBean[] correctCurves) {
		this.correctCurves = correctCurves == null ? empty : correctCurves;
		initTableCell();
		initTable();
	}

	/**
	 * Fills one row per bean after sorting the array by the beans' natural ordering.
	 */
	private void initTableCell() {
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		// With no curves the rows are cleared; an already empty model is left untouched, which
		// avoids a needless column rebuild.
		if (correctCurves.length == 0) {
			if (model.getRowCount() > 0) {
				model.setRowCount(0);
				model.fireTableStructureChanged();
			}
			return;
		}

		// 1. 排序
		Arrays.sort(correctCurves);

		// 2. 更新表格
		model.setRowCount(correctCurves.length);
		// First and last checked row indexes, -1 while none is found.
		int minIndex = -1;
		int maxIndex = -1;
		for (int i = 0; i < correctCurves.length; i++) {
			CorrectCurveBean correctCurve = correctCurves[i];
			if (correctCurve.isChecked()) {
				if (minIndex < 0) {
					minIndex = i;
				}
				maxIndex = i;
			}
			model.setValueAt(correctCurve.isChecked(), i, INDEX_SELECT);
			model.setValueAt(correctCurve.getCurveType(), i, INDEX_ICON);
			model.setValueAt(correctCurve.getCurveName(), i, INDEX_NAME);
			// An empty write name is shown as the curve name itself, so every row has a visible
			// output name.
			String writeName = correctCurve.getWriteName();
			if (writeName.isEmpty()) {
				writeName = correctCurve.getCurveName();
			}
			model.setValueAt(writeName, i, INDEX_WRITE_NAME);

			String interpolationMode;
			// Mode 2 and any unknown mode are shown as nearby, so updateTable later stores 0 for
			// such a bean even if the user never touches its row.
			switch (correctCurve.getInterpolationMode()) {
			case 0:
				interpolationMode = nearby;
				break;
			case 1:
				interpolationMode = linear;
				break;
			case 3:
				interpolationMode = rewind;
				break;
			default:
				interpolationMode = nearby;
				break;
			}
			model.setValueAt(interpolationMode, i, INDEX_INTERPOLATION_MODE);
		}
		// Fired after all values are set; the JTable then rebuilds its columns, which is why
		// initTable(CorrectCurveBean[]) calls initTable() afterward.
		model.fireTableStructureChanged();
		// Scrolls to the last checked row and then to the first, so the first ends in view and,
		// when the range fits, the whole checked range shows. Example: checked rows 3 and 40
		// scroll to 40, then back to 3.
		if (maxIndex >= 0) {
			table.scrollRectToVisible(table.getCellRect(maxIndex, 0, true));
		}
		if (minIndex >= 0) {
			table.scrollRectToVisible(table.getCellRect(minIndex, 0, true));
		}
	}

	/**
	 * Copies check state, write name and interpolation mode from row i into correctCurves[i]; does
	 * nothing with no curves loaded.
	 */
	public void updateTable() {
		if (correctCurves.length == 0) {
			return;
		}
		// Commits the cell being edited so its value is in the model before it is read.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		for (int i = 0; i < correctCurves.length; i++) {
			CorrectCurveBean correctCurve = correctCurves[i];
			correctCurve.setChecked((boolean) table.getModel().getValueAt(i, INDEX_SELECT));
			// The write name is stored as shown, including the curve-name default filled in by
			// initTableCell.
			correctCurve.setWriteName((String) table.getModel().getValueAt(i, INDEX_WRITE_NAME));
			String interpolationMode = (String) table.getModel().getValueAt(i, INDEX_INTERPOLATION_MODE);
			// Finds the display text among interpolationModeNames and stores the paired byte; text
			// that matches no name leaves the bean's mode as it was.
			for (int x = 0; x < interpolationModeNames.length; x++) {
				if (interpolationModeNames[x].equals(interpolationMode)) {
					correctCurve.setInterpolationMode(interpolationModes[x]);
					break;
				}
			}
		}
	}

	/**
	 * Flushes table values into the beans, then hands over the same array, now in sorted order.
	 */
	public void save(CorrectParameter cp) {
		updateTable();
		cp.setCorrectCurves(correctCurves);
	}

	/**
	 * True as soon as one of the first correctCurves.length rows is ticked; false with no curves
	 * loaded.
	 */
	public boolean hasSelectedCurve() {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		for (int i = 0; i < correctCurves.length; i++) {
			if ((boolean) table.getModel().getValueAt(i, INDEX_SELECT)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only drops the curve array; the table rows stay as they are, while updateTable and
	 * hasSelectedCurve now see no curves.
	 */
	public void clear() {
		correctCurves = empty;
	}

	/**
	 * Flips the tick on every row and makes the row selection match the new ticks, e.g. with four
	 * rows, ticked rows 0 and 2 become unticked and rows 1 and 3 become ticked and highlighted.
	 */
	private void reverseAllSelected() {
		// An editor left open would write its old value back over the flipped cell when editing
		// ends.
		if (table.isEditing()) {
			TableCellEditor cellEditor = table.getCellEditor();
			if (cellEditor != null) {
				cellEditor.stopCellEditing();
			}
		}

		table.clearSelection();
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		int rowCount = model.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			Object value = model.getValueAt(i, INDEX_SELECT);
			// Rows whose cell holds no Boolean, such as the blank rows of a fresh model, are
			// skipped.
			if (value instanceof Boolean) {
				Boolean isChecked = !(boolean) value;
				model.setValueAt(isChecked, i, INDEX_SELECT);
				model.fireTableCellUpdated(i, INDEX_SELECT);
				if (isChecked) {
					table.addRowSelectionInterval(i, i);
				}
			}
		}
	}

	/**
	 * Ticks or unticks every row and highlights all rows or none to match.
	 */
	private void setAllSelected(boolean isSelect) {
		if (table.isEditing()) {
			TableCellEditor cellEditor = table.getCellEditor();
			if (cellEditor != null) {
				cellEditor.stopCellEditing();
			}
		}

		DefaultTableModel model = (DefaultTableModel) table.getModel();
		int rowCount = model.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			model.setValueAt(isSelect, i, INDEX_SELECT);
			model.fireTableCellUpdated(i, INDEX_SELECT);
		}
		if (isSelect) {
			table.selectAll();
		} else {
			table.clearSelection();
		}
	}

	/**
	 * Ticks the highlighted rows and leaves the rest unchanged.
	 */
	private void tickSelected() {
		if (table.isEditing()) {
			TableCellEditor cellEditor = table.getCellEditor();
			if (cellEditor != null) {
				cellEditor.stopCellEditing();
			}
		}

		int[] rows = table.getSelectedRows();
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		for (int i : rows) {
			model.setValueAt(true, i, INDEX_SELECT);
			model.fireTableCellUpdated(i, INDEX_SELECT);
		}
	}

	/**
	 * Checks every selected row and gives it the combo's display text. The combo holds
	 * interpolationModeNames, so updateTable can map the text back. With nothing chosen in the combo,
	 * nothing changes.
	 */
	private void applyInterpolationType() {
		int selectIndex = interpolationComboBox.getSelectedIndex();
		if (selectIndex < 0) {
			return;
		}
		if (table.isEditing()) {
			TableCellEditor cellEditor = table.getCellEditor();
			if (cellEditor != null) {
				cellEditor.stopCellEditing();
			}
		}

		String interpolation = interpolationComboBox.getSelectedItem().toString();

		int[] rows = table.getSelectedRows();
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		for (int i : rows) {
			model.setValueAt(true, i, INDEX_SELECT);
			model.fireTableCellUpdated(i, INDEX_SELECT);
			model.setValueAt(interpolation, i, INDEX_INTERPOLATION_MODE);
			model.fireTableCellUpdated(i, INDEX_INTERPOLATION_MODE);
		}
	}

	/**
	 * Appends the trimmed suffix to the curve names of the highlighted rows, or, after a yes in
	 * the confirmation dialog, of all rows. Example: curve GR with suffix _RESULT gets write name
	 * GR_RESULT; an empty suffix sets the write name back to the curve name.
	 */
	private void useSuffix() {
		if (table.isEditing()) {
			TableCellEditor cellEditor = table.getCellEditor();
			if (cellEditor != null) {
				cellEditor.stopCellEditing();
			}
		}

		String suffix = suffixInput.getText().trim();

		DefaultTableModel model = (DefaultTableModel) table.getModel();
		int[] rows = table.getSelectedRows();
		if (rows.length == 0) {
			String title = NbBundle.getMessage(CorrectCurvePanel.class, "CorrectCurvePanel.useSuffix.title");
			String message = NbBundle.getMessage(CorrectCurvePanel.class, "CorrectCurvePanel.useSuffix.message");
			int value = JOptionPane.showConfirmDialog(CorrectCurvePanel.this, message, title, JOptionPane.YES_NO_OPTION);
			if (value != JOptionPane.YES_OPTION) {
				return;
			}
			int rowCount = model.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				useSuffix(model, i, suffix);
			}
		} else {
			for (int i : rows) {
				useSuffix(model, i, suffix);
			}
		}
	}

	/**
	 * Rows without a Boolean tick, such as placeholder rows with null cells, are left alone. The
	 * new name is built from the curve name each time, so applying a suffix twice does not stack
	 * it.
	 */
	private void useSuffix(DefaultTableModel model, int rowIndex, String suffix) {
		Object selectValue = model.getValueAt(rowIndex, INDEX_SELECT);
		if (!(selectValue instanceof Boolean)) {
			return;
		}
		String curveName = String.valueOf(model.getValueAt(rowIndex, INDEX_NAME));
		String writeName = curveName + suffix;
		model.setValueAt(writeName, rowIndex, INDEX_WRITE_NAME);
		model.fireTableCellUpdated(rowIndex, INDEX_WRITE_NAME);
	}

	/**
	 * Starts with 8 blank rows whose cells are null until initTableCell resizes the model. The
	 * second header is blank because it heads the icon column.
	 */
	private TableModel createTableModel() {
		ResourceBundle bundle = ResourceBundle.getBundle("com/galmetec/depthcor/panel/Bundle");
		String[] identifiers = new String[] { bundle.getString("CorrectCurvePanel.table.columnModel.title0"), "", bundle.getString("CorrectCurvePanel.table.columnModel.title1"),
				bundle.getString("CorrectCurvePanel.table.columnModel.title2"), bundle.getString("CorrectCurvePanel.table.columnModel.title3") };
		return new javax.swing.table.DefaultTableModel(identifiers, 8) {
			private static final long serialVersionUID = 1L;

			// The Boolean class makes the JTable use its checkbox renderer and editor for the
			// select column.
			Class<?>[] types = new Class<?>[] { java.lang.Boolean.class, java.lang.Integer.class, java.lang.String.class, java.lang.String.class, java.lang.String.class };
			// Only select, write name and interpolation mode are editable; the icon and curve name
			// columns are fixed.
			boolean[] canEdit = new boolean[] { true, false, false, true, true };

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		};
	}

	/**
	 * This method is called from within the constructor to initialize the
	 * form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		scrollPane = new JScrollPane();
		table = new JTable();
		suffixLabel = new JLabel();
		suffixInput = new JTextField();
		useSuffix = new JButton();
		selectAllButton = new JButton();
		reverseSelectButton = new JButton();
		noSelectButton = new JButton();
		// Combo items are interpolationModeNames themselves, so text copied from the combo into
		// cells maps back in updateTable.
		interpolationComboBox = new JComboBox<>(interpolationModeNames);
		useInterpolationButton = new JButton();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();

		scrollPane.setPreferredSize(new Dimension(450, 150));

		// Clears italic and bold and sets size 12; the same pattern repeats for the other
		// components below.
		table.setFont(table.getFont().deriveFont(table.getFont().getStyle() & ~java.awt.Font.ITALIC & ~java.awt.Font.BOLD, 12));
		table.setModel(createTableModel());
		scrollPane.setViewportView(table);

		suffixLabel.setFont(suffixLabel.getFont().deriveFont(suffixLabel.getFont().getStyle() & ~java.awt.Font.ITALIC & ~java.awt.Font.BOLD, 12));
		suffixLabel.setText(org.openide.util.NbBundle.getMessage(CorrectCurvePanel.class, "CorrectCurvePanel.suffixLabel.text")); // NOI18N

		suffixInput.setColumns(12);
		suffixInput.setFont(suffixInput.getFont().deriveFont(suffixInput.getFont().getStyle() & ~java.awt.Font.ITALIC & ~java.awt.Font.BOLD, 12));

		useSuffix.setFont(useSuffix.getFont().deriveFont(useSuffix.getFont().getStyle() & ~java.awt.Font.ITALIC & ~java.awt.Font.BOLD, 12));
		useSuffix.setText(org.openide.util.NbBundle.getMessage(CorrectCurvePanel.class, "CorrectCurvePanel.useSuffix.text")); // NOI18N
		useSuffix.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				useSuffixActionPerformed(evt);
			}
		});

		selectAllButton.setFont(selectAllButton.getFont().deriveFont(selectAllButton.getFont().getStyle() & ~java.awt.Font.ITALIC & ~java.awt.Font.BOLD, 12));
		// Button texts come from the package's Bundle properties, loaded here through
		// ResourceBundle rather than NbBundle.
		ResourceBundle bundle = ResourceBundle.getBundle("com/galmetec/depthcor/panel/Bundle");
		selectAllButton.setText(bundle.getString("CorrectCurvePanel.selectAllButton.text"));
		selectAllButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selectAllButtonActionPerformed(evt);
			}
		});

		reverseSelectButton.setFont(
				reverseSelectButton.getFont().deriveFont(reverseSelectButton.getFont().getStyle() & ~java.awt.Font.ITALIC & ~java.awt.Font.BOLD, 12));
		reverseSelectButton.setText(bundle.getString("CorrectCurvePanel.reverseSelectButton.text"));
		reverseSelectButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				reverseSelectButtonActionPerformed(evt);
			}
		});

		noSelectButton.setFont(noSelectButton.getFont().deriveFont(noSelectButton.getFont().getStyle() & ~java.awt.Font.ITALIC & ~java.awt.Font.BOLD, 12));
		noSelectButton.setText(bundle.getString("CorrectCurvePanel.noSelectButton.text"));
		noSelectButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				noSelectButtonActionPerformed(evt);
			}
		});

		useInterpolationButton.setText(org.openide.util.NbBundle.getMessage(CorrectCurvePanel.class, "CorrectCurvePanel.useInterpolationButton.text")); // NOI18N
		useInterpolationButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				useInterpolationButtonActionPerformed(evt);
			}
		});

		jLabel1.setText(org.openide.util.NbBundle.getMessage(CorrectCurvePanel.class, "CorrectCurvePanel.jLabel1.text")); // NOI18N

		jLabel2.setText(org.openide.util.NbBundle.getMessage(CorrectCurvePanel.class, "CorrectCurvePanel.jLabel2.text")); // NOI18N

		// Horizontal layout: the selection buttons on top, the table filling the width, then the
		// suffix and interpolation controls on one row where the combo takes spare width.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(0, 0, 0)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addComponent(jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(selectAllButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(reverseSelectButton)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(noSelectButton))
						.addGroup(layout.createSequentialGroup().addComponent(suffixLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(suffixInput)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(useSuffix).addGap(18, 18, 18).addComponent(jLabel1).addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(interpolationComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(useInterpolationButton))
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 474, Short.MAX_VALUE))));
		// Gives the three selection buttons the same width.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { noSelectButton, reverseSelectButton, selectAllButton });

		// Vertical order is the button row, the table taking spare height, then the suffix and
		// interpolation row aligned on baseline.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel2).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(selectAllButton).addComponent(reverseSelectButton).addComponent(noSelectButton)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(interpolationComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(useInterpolationButton)
						.addComponent(suffixLabel).addComponent(suffixInput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(useSuffix)
						.addComponent(jLabel1))
				.addContainerGap()));
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * The button handlers only delegate to the private actions above.
	 */
	private void useSuffixActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_useSuffixActionPerformed
		useSuffix();
	}// GEN-LAST:event_useSuffixActionPerformed

	private void selectAllButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_selectAllButtonActionPerformed
		setAllSelected(true);
	}// GEN-LAST:event_selectAllButtonActionPerformed

	private void reverseSelectButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_reverseSelectButtonActionPerformed
		reverseAllSelected();
	}// GEN-LAST:event_reverseSelectButtonActionPerformed

	private void noSelectButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_noSelectButtonActionPerformed
		setAllSelected(false);
	}// GEN-LAST:event_noSelectButtonActionPerformed

	private void useInterpolationButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_useInterpolationButtonActionPerformed
		applyInterpolationType();
	}// GEN-LAST:event_useInterpolationButtonActionPerformed

}
