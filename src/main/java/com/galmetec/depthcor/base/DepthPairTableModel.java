/*
 * Shows the rows of a DepthPairListModel as a four-column table: a 1-based row number, the value
 * at index 1 under the before-correction heading, the value at index 0 under the after-correction
 * heading, and their difference. Edits go straight into the list model, which clamps them and
 * fires its own list events; this class fires no table events itself.
 */
package com.galmetec.depthcor.base;

import com.galmetec.depthcor.controller.CorrectParameter;

import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

/**
 * 深度对配置表格模型
 * 
 */
public class DepthPairTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private final DepthPairListModel dataModel;

    public DepthPairTableModel(DepthPairListModel dataModel) {

        this.dataModel = dataModel;
    }

    @Override
    public String getColumnName(int column) {

        String name;
        switch (column) {
            case 1:
                name = CorrectParameter.depthBeforeCorrected;
                break;
            case 2:
                name = CorrectParameter.depthAfterCorrected;
                break;
            case 3:
                name = NbBundle.getMessage(DepthPairTableModel.class, "DepthPairTableModel.getColumnName.column3");
                break;

            default:
                name = NbBundle.getMessage(DepthPairTableModel.class, "DepthPairTableModel.getColumnName.column4");
                break;
        }
        return name;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        // Only the row number column is read-only.
        return columnIndex > 0;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {

        // Column 0 holds the Integer row number, the rest Double depths.
        return columnIndex > 0 ? Double.class : Integer.class;
    }

    @Override
    public int getRowCount() {

        return dataModel.getSize();
    }

    @Override
    public int getColumnCount() {

        return 4;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        switch (columnIndex) {
            case 1:
                // rowIndex is read straight from the array, so it must lie within
                // 0..getRowCount()-1.
                return dataModel.getDepthPairs()[rowIndex][1];
            case 2:
                return dataModel.getDepthPairs()[rowIndex][0];
            case 3:
                // The difference is index 0 minus index 1, e.g. (105,100) shows 5.
                return dataModel.getDepthPairs()[rowIndex][0] - dataModel.getDepthPairs()[rowIndex][1];
            default:
                return rowIndex + 1;
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        double value;
        // Numbers and numeric strings are accepted; any other value, or a string that fails to
        // parse, leaves the data unchanged.
        if (aValue instanceof Number) {
            Number number = (Number) aValue;
            value = number.doubleValue();
        } else if (aValue instanceof String) {
            String string = (String) aValue;
            try {
                value = Double.parseDouble(string);
            } catch (NumberFormatException ex) {
                return;
            }
        } else
            return;

        switch (columnIndex) {
            case 1:
                dataModel.setValueAt(value, rowIndex, 1);
                break;
            case 2:
                dataModel.setValueAt(value, rowIndex, 0);
                break;
            case 3:
                // Editing the difference moves the index 0 value: for (105,100) entering 8 asks
                // for 108, which the list model may then clamp.
                dataModel.setValueAt(value + dataModel.getDepthPairs()[rowIndex][1], rowIndex, 0);
                break;
            default:
                break;
        }
    }
}
