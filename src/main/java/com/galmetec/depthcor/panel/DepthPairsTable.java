/*
 * Displays the depth pairs of the canvas's DepthPairListModel through a DepthPairTableModel and
 * turns list-model events into matching table events. When the user changes the selection, the
 * selected rows are pushed to the canvas. Every selection change the table makes itself runs while
 * the CounterLock is held, and the selection listener returns during that time, so those changes
 * are not echoed back to the canvas. Only the canvas constructor installs the model and listeners;
 * the no-argument constructor leaves them unset.
 */
package com.galmetec.depthcor.panel;

import com.galmetec.depthcor.base.DepthPairListModel;
import com.galmetec.depthcor.base.DepthPairTableModel;
import com.galmetec.depthcor.controller.CorrectCanvas;
import com.galmetec.depthcor.util.CounterLock;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DepthPairsTable extends JTable implements ListDataListener {

	private static final long serialVersionUID = 1L;
	private CorrectCanvas canvas;
	private DepthPairTableModel tableModel;
	private final CounterLock lock = new CounterLock();

	public DepthPairsTable() {
		initComponents();
	}

	public DepthPairsTable(CorrectCanvas canvas) {
		this();
		this.canvas = canvas;
		init();
	}

	private void init() {
		assert canvas != null;

		DepthPairListModel depthPairListModel = canvas.getCorrectDataManager().getDepthPairListModel();
		tableModel = new DepthPairTableModel(depthPairListModel);
		this.setModel(tableModel);

		depthPairListModel.addListDataListener(this);

		// 添加列表选择的监听器
		this.selectionModel.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events are skipped, so a drag reports its selection once, when it
				// ends.
				if (lock.isLocked() || e.getValueIsAdjusting()) {
					return;
				}
				canvas.updateCorrectLineSelected(getSelectedRows());
			}
		});

		// 设置第一列(序号)的宽度
		TableColumnModel columnModel = getColumnModel();
		TableColumn rowNumberColumn = columnModel.getColumn(0);

		FontMetrics fm = getFontMetrics(getFont());
		// The first column is made just wide enough for its header text plus 2 pixels.
		rowNumberColumn.setPreferredWidth(fm.stringWidth(getColumnName(0)) + 2);
	}

	/**
	 * Sorts the caller's array in place. A negative index selects row 0 and stops. An index at or
	 * past the row count selects the row before it, so with 5 rows index 5 selects row 4.
	 */
	public void setTableSelection(int[] selectedRows) {
		lock.lock();

		selectionModel.clearSelection();
		Arrays.sort(selectedRows);// 排序
		for (int index : selectedRows) {
			if (index < 0) {
				selectionModel.setSelectionInterval(0, 0);
				break;
			}
			if (index >= getRowCount()) {
				selectionModel.addSelectionInterval(index - 1, index - 1);
			} else {
				selectionModel.addSelectionInterval(index, index);
			}
		}

		if (selectedRows.length > 0) {
			// Scrolls to cover the first through the last requested row, using the sorted indexes
			// before any adjustment.
			Rectangle visibleRect = getCellRect(selectedRows[0], 1, true);
			if (selectedRows.length > 1) {
				visibleRect.add(getCellRect(selectedRows[selectedRows.length - 1], 1, true));
			}
			scrollRectToVisible(visibleRect);
		}

		lock.unlock();
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		lock.lock();

		// A negative start index is treated as a change to the whole list.
		if (e.getIndex0() < 0) {
			tableModel.fireTableDataChanged();
		} else {
			tableModel.fireTableRowsInserted(e.getIndex0(), e.getIndex1());

			if (this.selectionModel != null) {
				int firstRow = e.getIndex0();
				int lastRow = e.getIndex1();
				// The inserted rows become the selection; index0 2 and index1 4 give {2, 3, 4}.
				int[] selectedRows = new int[lastRow - firstRow + 1];
				for (int i = 0; i < selectedRows.length; i++) {
					selectedRows[i] = firstRow + i;
				}
				setTableSelection(selectedRows);
			}
		}

		lock.unlock();
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		lock.lock();

		if (e.getIndex0() < 0) {
			tableModel.fireTableDataChanged();
		} else {
			tableModel.fireTableRowsDeleted(e.getIndex0(), e.getIndex1());
			if (this.selectionModel != null) {
				// Selects the row now at the removed position, or the row before it if the removed
				// row was the last one.
				setTableSelection(new int[] { e.getIndex0() });
			}
		}
		lock.unlock();
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		lock.lock();

		if (e.getIndex0() < 0) {
			tableModel.fireTableDataChanged();
		} else {
			tableModel.fireTableRowsUpdated(e.getIndex0(), e.getIndex1());
		}

		lock.unlock();
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {// GEN-BEGIN:initComponents
	}// GEN-END:initComponents
}
