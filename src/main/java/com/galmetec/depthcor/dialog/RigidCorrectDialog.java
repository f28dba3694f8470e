/*
 * Shows the curves of a plot data source as table rows, lets the user give each row a depth
 * offset, and on execute shifts every curve in each row with a nonzero offset by that amount,
 * logging the depth ranges before and after to an output tab. The constructor builds the widgets
 * first, then initTable installs the model and renderers and fills the rows through setTableData.
 * Each model change calls back into updateButtonState, so the execute button is enabled only while
 * some row has a nonzero offset. optionType records whether execute or cancel closed the dialog,
 * and dispose closes the data source only when refreshDataSource opened it.
 */
package com.galmetec.depthcor.dialog;

import cif.baseutil.components.CifDialog;
import cif.baseutil.configuration.Config;

import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.depthcor.base.CorrectCurveBean;
import com.galmetec.depthcor.base.CurveTableCellRenderer;
import com.galmetec.depthcor.base.RigidCorrectBean;
import com.galmetec.depthcor.controller.CorrectCanvas;
import com.galmetec.depthcor.controller.CorrectParameter;
import com.galmetec.depthcor.util.DecimalField;
import com.galmetec.depthcor.util.OutputTab;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.openide.util.NbBundle;

public class RigidCorrectDialog extends CifDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Title pattern for the output tab.
     */
    private static final String titleFormat = NbBundle.getMessage(RigidCorrectDialog.class, "RigidCorrectDialog.formatStr");
    /**
     * Model column positions; they must match the order of tableHead in the table model and the
     * cases in getValueAt.
     */
    private static final int INDEX_ICON = 0;
    private static final int INDEX_NAME = 1;
    private static final int INDEX_START_DEPTH = 2;
    private static final int INDEX_END_DEPTH = 3;
    private static final int INDEX_UNIT = 4;
    private static final int INDEX_OFFSET = 5;

    private CorrectCanvas canvas;
    private CorrectParameter parameter;
    private PlotDataSource dataSource;
    private PlotDataSourceFactory pdsf;
    private RigidCorrectionTableModel tableModel;
    /**
     * Stays -1 until execute sets OK_OPTION or cancel/ESC sets CANCEL_OPTION, so a caller reading
     * getOptionType after a plain window close still sees -1.
     */
    private int optionType = -1;
    /**
     * True only after refreshDataSource opened a non-null source, so closeDataSource never closes
     * the source handed in by the constructor.
     */
    private boolean needClear = false;
    /**
     * Receives the title, the per-curve log lines and the finished call during execute.
     */
    private OutputTab helper;

    public RigidCorrectDialog(CorrectCanvas canvas, boolean modal, CorrectParameter parameter, PlotDataSource dataSource,
            OutputTab helper) {
        super(canvas, modal);
        // Must run before initTable, which uses table and, through updateButtonState, exeBtn; both
        // are created here.
        initComponents();

        this.canvas = canvas;
        this.parameter = parameter;
        this.dataSource = dataSource;
        // Factory kept for refreshDataSource to open sources by path.
        this.pdsf = canvas.getPlotDataSourceFactory();
        this.helper = helper;

        initTable();

        ActionListener actListenerESC = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        };
        // ESC goes through the cancel handler, so it sets CANCEL_OPTION just as the cancel button
        // does.
        super.getRootPane().registerKeyboardAction(actListenerESC, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Packed after the table is filled so the size accounts for the final layout.
        super.pack();
        super.setLocationRelativeTo(super.getOwner());
    }

    private void initTable() {
        // 表头默认居中
        TableCellRenderer defaultRenderer = table.getTableHeader().getDefaultRenderer();
        // Only a JLabel-based header renderer can be centered this way; any other renderer keeps
        // its own alignment.
        if (defaultRenderer instanceof JLabel) {
            JLabel rendererLabel = (JLabel) defaultRenderer;
            rendererLabel.setHorizontalAlignment(JLabel.CENTER);
        }

        // Overriding the empty hook ties every model change, including the first setTableRows
        // call, to a refresh of the execute button.
        tableModel = new RigidCorrectionTableModel() {

            private static final long serialVersionUID = 1L;

            @Override
            protected void tableDataChanged() {
                updateButtonState();
            }
        };

        table.setModel(tableModel);

        // Three separate instances, because alignment is stored on the renderer; sharing one would
        // give the name, unit and number columns the same alignment.
        DefaultTableCellRenderer curveRenderer = createTableCellRenderer();
        DefaultTableCellRenderer unitRenderer = createTableCellRenderer();
        unitRenderer.setHorizontalAlignment(JLabel.CENTER);
        DefaultTableCellRenderer numberRenderer = createTableCellRenderer();
        numberRenderer.setHorizontalAlignment(JLabel.RIGHT);

        // The icon column holds the row's dimension as an Integer, drawn by CurveTableCellRenderer
        // in a column clamped to 16–20 pixels.
        table.getColumnModel().getColumn(INDEX_ICON).setCellRenderer(new CurveTableCellRenderer());
        table.getColumnModel().getColumn(INDEX_ICON).setMinWidth(16);
        table.getColumnModel().getColumn(INDEX_ICON).setMaxWidth(20);
        table.getColumnModel().getColumn(INDEX_ICON).setPreferredWidth(20);

        table.getColumnModel().getColumn(INDEX_NAME).setCellRenderer(curveRenderer);
        table.getColumnModel().getColumn(INDEX_NAME).setPreferredWidth(120);

        table.getColumnModel().getColumn(INDEX_START_DEPTH).setCellRenderer(numberRenderer);
        table.getColumnModel().getColumn(INDEX_END_DEPTH).setCellRenderer(numberRenderer);
        table.getColumnModel().getColumn(INDEX_UNIT).setCellRenderer(unitRenderer);
        table.getColumnModel().getColumn(INDEX_OFFSET).setCellRenderer(numberRenderer);
        
        setTableData();
    }
    
    /**
     * Each renderer sets up text and colors through the superclass, then adds the row bean's
     * tooltip to name cells only.
     */
    private DefaultTableCellRenderer createTableCellRenderer() {
        return new DefaultTableCellRenderer() {

            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                
                if (column == INDEX_NAME) {
                    // column -1 yields the whole row bean from the model
                    Object data = table.getValueAt(row, -1);
                    if (data instanceof RigidCorrectBean) {
                        RigidCorrectBean rigidCorrectBean = (RigidCorrectBean) data;
                        setToolTipText(rigidCorrectBean.getToolTipText());
                    }
                }
                
                return this;
            }
        };
    }

    public int getOptionType() {
        return optionType;
    }

    /**
     * Builds one row per base curve (labelled, only when base and correction share a data source),
     * one per checked correction curve, and one grouped row per dimension for every other curve,
     * then sorts them.
     */
    private void setTableData() {

        // With no data source the table is empty, and the hook then disables execute since no row
        // has an offset.
        if (dataSource == null) {
            tableModel.setTableRows(new RigidCorrectBean[0]);
            return;
        }
        boolean sameDatasource =
                parameter.getBaseDataSourceIndex() == parameter.getCorrectDataSourceIndex();
        String base = parameter.getStandardCurveMetaInfo().getName();
        CorrectCurveBean[] correctCurves = parameter.getCorrectCurves();
        ArrayList<String> correctCurveNames = new ArrayList<String>();
        for (CorrectCurveBean bean : correctCurves) {
            if (bean.isChecked()) {
                correctCurveNames.add(bean.getCurveName());
            }
        }
        // binarySearch below needs a sorted list; unsorted, a checked name could be missed and its
        // curve would fall into a group row.
        Collections.sort(correctCurveNames);
        PlotCurve[] allCurves = dataSource.getAllCurves();
        ArrayList<RigidCorrectBean> beans =
                new ArrayList<RigidCorrectBean>();

        @SuppressWarnings({"unchecked", "rawtypes"})
        ArrayList<PlotCurve>[] curves = new ArrayList[3];
        for (int i = 0; i < curves.length; i++) {
            curves[i] = new ArrayList<PlotCurve>();
        }
        for (PlotCurve plotCurve : allCurves) {
            // Tested before the checked list, so the base curve gets its suffixed row even if it
            // is also checked.
            if (sameDatasource && plotCurve.getCurveName().equals(base)) {
                beans.add(new RigidCorrectBean(plotCurve, base + NbBundle.getMessage(RigidCorrectDialog.class, "RigidCorrectDialog.baseCurve")));
                continue;
            }

            int binarySearch = Collections.binarySearch(correctCurveNames, plotCurve.getCurveName());
            if (binarySearch >= 0) {
                // 参与校正
                beans.add(new RigidCorrectBean(plotCurve));
                continue;
            }
            // 将没参与校正的按图道分类
            int dimension = plotCurve.getDimension();
            // Dimension d goes into curves[d - 1], so dimensions 1, 2 and 3 map to slots 0, 1 and
            // 2; those are the only slots.
            int index = dimension - 1;
            curves[index].add(plotCurve);
        }

        // Empty groups add no row, so between zero and three group rows appear.
        for (ArrayList<PlotCurve> curve : curves) {
            if (!curve.isEmpty()) {
                // 添加到list中
                beans.add(new RigidCorrectBean(curve));
            }
        }

        RigidCorrectBean[] tableRows = new RigidCorrectBean[beans.size()];
        for (int i = 0; i < tableRows.length; i++) {
            tableRows[i] = beans.get(i);
        }

        // Order comes from RigidCorrectBean's natural ordering, not from the order rows were
        // added.
        Arrays.sort(tableRows);
        tableModel.setTableRows(tableRows);
    }

    /**
     * A null or empty path returns false and leaves the current source untouched; otherwise the
     * factory result replaces dataSource and true is returned even if that result is null.
     */
    private boolean refreshDataSource(String pathString) {
        if (pathString == null || pathString.isEmpty()) {
            return false;
        }

        dataSource = pdsf.getDataSource(pathString, null);
        needClear = (dataSource != null);
        return true;
    }

    private void closeDataSource() {
        // Closes only a source this dialog opened itself.
        if (needClear && dataSource != null) {
            dataSource.close();
        }
    }

    @Override
    public void dispose() {
        // Execute, cancel, ESC and the window close button (DISPOSE_ON_CLOSE) all come here, so an
        // opened source is closed on each path.
        closeDataSource();
        super.dispose();
    }

    /**
     * Holds the rows as an array of beans; offsets are edited on the beans themselves, and every
     * change ends in the tableDataChanged hook.
     */
    private static class RigidCorrectionTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        /**
         * Format from the global config, applied with String.format to the start and end depth
         * columns.
         */
        private final String format = Config.getInstance().getDisplayFormat();
        private final String[] tableHead;
        private RigidCorrectBean[] tableRows = new RigidCorrectBean[0];

        private RigidCorrectionTableModel() {
            ResourceBundle bundle = NbBundle.getBundle(RigidCorrectionTableModel.class);
            // Header order must follow the INDEX constants, since getColumnName indexes this array
            // directly.
            this.tableHead = new String[]{"", // blank header for the icon column
                bundle.getString("RigidCorrectDialog.table.title1"),
                bundle.getString("RigidCorrectDialog.table.title2"),
                bundle.getString("RigidCorrectDialog.table.title3"),
                bundle.getString("RigidCorrectDialog.table.title4"),
                bundle.getString("RigidCorrectDialog.table.title5")
            };
        }

        /**
         * JTable chooses renderer and editor by this class, so the offset column gets the numeric
         * editor and edited values normally arrive as Number.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            if (columnIndex == INDEX_ICON) {
                return Integer.class;
            }
            if (columnIndex == INDEX_OFFSET) {
                return Double.class;
            }
            return String.class;
        }

        @Override
        public int getRowCount() {
            return tableRows.length;
        }

        @Override
        public int getColumnCount() {
            return tableHead.length;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return tableHead[columnIndex];
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the offset can be edited; the other columns reflect the curves.
            if (columnIndex == INDEX_OFFSET) {
                return true;
            }
            return false;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case INDEX_ICON:
                    return tableRows[rowIndex].getDimension();
                case INDEX_NAME:
                    return tableRows[rowIndex].getDisplayName();
                case INDEX_START_DEPTH:
                    // For example, with a format of "%.2f" a start depth of 1234.5 shows as
                    // "1234.50".
                    return String.format(format, tableRows[rowIndex].getStartDep());
                case INDEX_END_DEPTH:
                    return String.format(format, tableRows[rowIndex].getEndDep());
                case INDEX_UNIT:
                    return tableRows[rowIndex].getDepthUnit();
                case INDEX_OFFSET:
                    return tableRows[rowIndex].getOffset();
                default:
                    // Any other index, including -1 from the name renderer, returns the whole
                    // bean.
                    return tableRows[rowIndex];
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // A null value is ignored; a Number is used directly, and anything else is trimmed and
            // parsed, so " 2.5 " becomes 2.5 while non-numeric text throws NumberFormatException.
            if (columnIndex == INDEX_OFFSET && aValue != null) {
                RigidCorrectBean bean = tableRows[rowIndex];
                double value = aValue instanceof Number ? ((Number) aValue).doubleValue() : Double.parseDouble(aValue.toString().trim());
                bean.setOffset(value);
                fireTableRowsUpdated(rowIndex, rowIndex);
                // Called after the row event so the execute button sees the new offset.
                tableDataChanged();
            }
        }

        /**
         * Gives every listed row the same offset, firing one update per row and the hook once at
         * the end; rows {0, 2} with 1.5 set both rows to 1.5.
         */
        protected void setValueAt(int[] rows, double value) {
            for (int i : rows) {
                tableRows[i].setOffset(value);
                fireTableRowsUpdated(i, i);
            }
            tableDataChanged();
        }

        /**
         * Returns the model's own array, so callers read and act on the same beans the table
         * shows.
         */
        protected RigidCorrectBean[] getTableRows() {
            return tableRows;
        }

        protected void setTableRows(RigidCorrectBean[] tableRows) {
            this.tableRows = tableRows;
            // A full data-changed event, followed by the hook so the button state follows the new
            // rows.
            fireTableDataChanged();
            tableDataChanged();
        }

        /**
         * Empty here; the dialog's subclass fills it with updateButtonState.
         */
        protected void tableDataChanged() {
        }
    }

    /**
     * Enabled as soon as one offset is nonzero; offsets 0, 0, -1.2 enable it, while all zeros or
     * no rows disable it.
     */
    private void updateButtonState() {
        RigidCorrectBean[] tableRows = tableModel.getTableRows();
        for (RigidCorrectBean rigidCorrectBean : tableRows) {
            if (rigidCorrectBean.getOffset() != 0.0) {
                exeBtn.setEnabled(true);
                return;
            }
        }
        exeBtn.setEnabled(false);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        exeBtn = new JButton();
        cancelBtn = new JButton();
        jScrollPane1 = new JScrollPane();
        table = new JTable();
        jLabel1 = new JLabel();
        moveLngTxt = new DecimalField();
        setAllBtn = new JButton();

        // Closing the window calls the overridden dispose without touching optionType.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(RigidCorrectDialog.class, "RigidCorrectDialog.title")); // NOI18N

        exeBtn.setText(NbBundle.getMessage(RigidCorrectDialog.class, "RigidCorrectDialog.exeBtn.text")); // NOI18N
        exeBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                exeBtnActionPerformed(evt);
            }
        });

        cancelBtn.setText(NbBundle.getMessage(RigidCorrectDialog.class, "RigidCorrectDialog.cancelBtn.text")); // NOI18N
        cancelBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });

        // Preferred size that pack uses to size the table area.
        jScrollPane1.setPreferredSize(new Dimension(500, 400));

        jScrollPane1.setViewportView(table);

        jLabel1.setText(NbBundle.getMessage(RigidCorrectDialog.class, "RigidCorrectDialog.jLabel1.text")); // NOI18N

        moveLngTxt.setText(NbBundle.getMessage(RigidCorrectDialog.class, "RigidCorrectDialog.moveLngTxt.text")); // NOI18N

        setAllBtn.setText(NbBundle.getMessage(RigidCorrectDialog.class, "RigidCorrectDialog.setAllBtn.text")); // NOI18N
        setAllBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                setAllBtnActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(exeBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelBtn))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(moveLngTxt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(setAllBtn))
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 484, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Execute and cancel share one width here and one height below, whatever their label
        // lengths.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelBtn, exeBtn});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(moveLngTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(setAllBtn))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(exeBtn)
                    .addComponent(cancelBtn))
                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {cancelBtn, exeBtn});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void setAllBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_setAllBtnActionPerformed
        // Committing an open cell edit first keeps a later commit from overwriting the batch value
        // on that row.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        int[] selectedRows = table.getSelectedRows();
        // Without a selection there is nothing to set, so an error is shown and no row changes.
        if (selectedRows.length == 0) {
            String title = NbBundle.getMessage(RigidCorrectDialog.class, "RigidCorrectDialog.setAllBtnActionPerformed.title1");
            String message = NbBundle.getMessage(RigidCorrectDialog.class, "RigidCorrectDialog.setAllBtnActionPerformed.message1");
            JOptionPane.showMessageDialog(getOwner(), message, title, JOptionPane.ERROR_MESSAGE);
            return;
        }

        // NaN marks failure: unparsable text such as "abc" leaves it NaN, and the literal text
        // "NaN" parses to NaN, so both are rejected below.
        double value = Double.NaN;
        try {
            value = Double.parseDouble(moveLngTxt.getText().trim());
        } catch (Exception e) {
        }

        if (Double.isNaN(value)) {
            String title = NbBundle.getMessage(RigidCorrectDialog.class, "RigidCorrectDialog.setAllBtnActionPerformed.title2");
            String message = NbBundle.getMessage(RigidCorrectDialog.class, "RigidCorrectDialog.setAllBtnActionPerformed.message2");
            JOptionPane.showMessageDialog(getOwner(), message, title, JOptionPane.ERROR_MESSAGE);
            // Selects the whole text and focuses the field so the user can retype at once.
            moveLngTxt.setSelectionStart(0);
            moveLngTxt.setSelectionEnd(moveLngTxt.getText().length());
            moveLngTxt.requestFocusInWindow();
            return;
        }

        tableModel.setValueAt(selectedRows, value);
        updateButtonState();
    }// GEN-LAST:event_setAllBtnActionPerformed

    private void exeBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_exeBtnActionPerformed
        // Commits a typed offset so it counts toward the shift.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        RigidCorrectBean[] tableRows = tableModel.getTableRows();
        // With no rows the dialog stays open and optionType is unchanged.
        if (tableRows.length == 0) {
            return;
        }
        optionType = JOptionPane.OK_OPTION;
        // Rows exist only when setTableData had a non-null source, so dataSource is set whenever
        // this line is reached.
        helper.setTitle(String.format(titleFormat, dataSource.getDataPath()));
        for (RigidCorrectBean bean : tableRows) {
            // Rows left at zero are skipped; a grouped row shifts every curve in its group by the
            // same offset.
            if (bean.getOffset() != 0.) {
                for (PlotCurve plotCurve : bean.getPlotCurves()) {
                    // Range captured before the shift so the log can show old and new side by
                    // side.
                    double startDepth = plotCurve.getDataStartDepth();
                    double endDepth = plotCurve.getDataEndDepth();
                    int result = plotCurve.shiftDepth(bean.getOffset());
                    Color color;
                    String status;
                    // A result of 0 logs in black with one status text; any other result logs in
                    // darker red with the other.
                    if (result == 0) {
                        color = Color.BLACK;
                        status = NbBundle.getMessage(RigidCorrectDialog.class, "RigidCorrectDialog.exeBtnActionPerformed2");
                    } else {
                        color = Color.RED.darker();
                        status = NbBundle.getMessage(RigidCorrectDialog.class, "RigidCorrectDialog.exeBtnActionPerformed1");
                    }
                    // Two decimals per bound; if a curve spanning 1000.0–1200.0 were moved by 2.5,
                    // the line reads "(1000.00-1200.00) --> (1002.50-1202.50) ShiftDepth = 2.5"
                    // plus the status.
                    String depthFormat = "(%4.2f-%4.2f)";
                    helper.print(plotCurve.getCurveName(), color);
                    helper.print(String.format(depthFormat, startDepth, endDepth), color);
                    helper.print(" --> ", color);
                    helper.print(String.format(depthFormat, plotCurve.getDataStartDepth(), plotCurve.getDataEndDepth()), color);
                    helper.print(" ShiftDepth = ", color);
                    helper.print(String.valueOf(bean.getOffset()), color);
                    helper.println(status, color);
                }
            }
        }
        helper.finished();
        // Closes the dialog, which also closes any data source it opened.
        dispose();
    }// GEN-LAST:event_exeBtnActionPerformed

    private void cancelBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cancelBtnActionPerformed
        // Shared by the cancel button and the ESC binding.
        optionType = JOptionPane.CANCEL_OPTION;
        dispose();
    }// GEN-LAST:event_cancelBtnActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelBtn;
    private JButton exeBtn;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private DecimalField moveLngTxt;
    private JButton setAllBtn;
    private JTable table;
    // End of variables declaration//GEN-END:variables

}
