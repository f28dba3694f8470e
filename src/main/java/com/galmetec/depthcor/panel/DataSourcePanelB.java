/*
 * Shows a data-source chooser above a depth-pairs text editor, loading both from a
 * CorrectParameter and writing them back into one. Call init or refresh first, because save and
 * every data-source event read the stored model. When refresh runs or the chooser reports a new
 * path, fireDataSourceChanged wraps the selected source's curve metadata in CorrectCurveBean
 * objects. It passes that array as the source of a ChangeEvent to each registered listener, and
 * the initialized flag keeps the depth pairs from being loaded twice.
 */
package com.galmetec.depthcor.panel;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.depthcor.base.CorrectCurveBean;
import com.galmetec.depthcor.controller.CorrectParameter;
import com.galmetec.logplot.components.DataSourceComponent;
import com.galmetec.logplot.model.LogPlotModel;

import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DataSourcePanelB extends javax.swing.JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Listeners are notified in the order they were added, and duplicates are not filtered, so a
	 * listener added twice is called twice.
	 */
	private ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();
	private LogPlotModel baseModel;
	private CorrectParameter parameter;
	/**
	 * Set by init or the first refresh; DepthPairsPanel.init appends text, so loading pairs a
	 * second time would duplicate every line.
	 */
	private boolean initialized = false;

	public DataSourcePanelB() {
		initComponents();
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void clearListener() {
		listeners.clear();
		// trimToSize also releases the spare capacity of the backing array.
		listeners.trimToSize();
	}

	/**
	 * Selects the parameter's stored correct-data-source index and loads its depth pairs, without
	 * notifying listeners; a later refresh keeps these pairs.
	 */
	public void init(LogPlotModel baseModel, CorrectParameter parameter) {
		this.baseModel = baseModel;
		this.parameter = parameter;
		init();
		initialized = true;
	}

	public int getSelectedIndex() {
		return dataPathComponent.getSelectedIndex();
	}

	/**
	 * Uses the given index rather than the parameter's stored one, loads depth pairs only if
	 * neither init nor refresh ran before, and always notifies listeners.
	 */
	public void refresh(LogPlotModel baseModel, CorrectParameter parameter, int index) {
		this.baseModel = baseModel;
		this.parameter = parameter;
		dataPathComponent.setDataSource(baseModel.getWell(), index);
		if (!initialized) {
			depthPairsPanel.init(parameter.getDepthPairs());
			initialized = true;
		}
		fireDataSourceChanged();
	}

	public void save(CorrectParameter parameter) {
		int selectedIndex = dataPathComponent.getSelectedIndex();
		// The index is written even when it is out of range; the paths below are copied only for a
		// valid index.
		parameter.setCorrectDataSourceIndex(selectedIndex);
		String[] dataPaths = baseModel.getWell().getDataSourceManager().getDataPaths();
		if (selectedIndex >= 0 && selectedIndex < dataPaths.length) {
			parameter.setCorrectDataSource(dataPaths[selectedIndex]);
			parameter.setCorrectDataSourceIndex(selectedIndex);
			// The base source is set to the same path and index as the correct source.
			parameter.setBaseDataSource(dataPaths[selectedIndex]);
			parameter.setBaseDataSourceIndex(selectedIndex);
		}
		// Depth pairs are always replaced by whatever currently parses from the text area.
		parameter.setDepthPairs(this.depthPairsPanel.getDepthPairs());
	}

	private void init() {
		int selectIndex = parameter.getCorrectDataSourceIndex();
		dataPathComponent.setDataSource(baseModel.getWell(), selectIndex);
		depthPairsPanel.init(parameter.getDepthPairs());
	}

	/**
	 * Events that arrive before a model is set, or with a negative index such as an empty
	 * selection, produce no notification.
	 */
	private void dataSourceChanged(int index) {
		if (baseModel != null) {
			if (index < 0) {
				return;
			}
			fireDataSourceChanged();
		}
	}

	private void fireDataSourceChanged() {
		// Returning early skips the data-source lookups when nobody is listening.
		if (listeners.isEmpty()) {
			return;
		}

		PlotDataSource dataSource = baseModel.getWell().getDataSourceManager()
				.getDataSource(dataPathComponent.getSelectedIndex());
		if (dataSource == null) {
			return;
		}
		CurveMetaInfo[] curveMetaInfos = baseModel.getWell().getDataSourceManager()
				.getCurveMetaInfos(dataPathComponent.getSelectedIndex(), new byte[] { 1, 2, 3 });

		// A null metadata result becomes an empty array, so listeners still get an event whose
		// source is a zero-length array.
		if (curveMetaInfos == null) {
			curveMetaInfos = new CurveMetaInfo[0];
		}
		CorrectCurveBean[] correctCurves = new CorrectCurveBean[curveMetaInfos.length];
		for (int i = 0; i < curveMetaInfos.length; i++) {
			correctCurves[i] = new CorrectCurveBean(curveMetaInfos[i]);
		}
		// The curve array is the event source, so listeners read it through getSource.
		ChangeEvent changeEvent = new ChangeEvent(correctCurves);
		for (ChangeListener listener : listeners) {
			listener.stateChanged(changeEvent);
		}
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {// GEN-BEGIN:initComponents
		// The anonymous subclass routes every path change from the chooser into dataSourceChanged.
		dataPathComponent = new DataSourceComponent() {
			private static final long serialVersionUID = 1L;

			@Override
			public void myDataPathChanged(int index) {
				dataSourceChanged(index);
			}
		};
		depthPairsPanel = new DepthPairsPanel();

		this.setBorder(BorderFactory.createTitledBorder(""));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
						.addGroup(
								layout.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												layout.createParallelGroup(Alignment.LEADING)
														.addComponent(dataPathComponent, GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(depthPairsPanel, GroupLayout.DEFAULT_SIZE, 392,
																Short.MAX_VALUE))
										.addContainerGap()));
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
						.addGroup(
								layout.createSequentialGroup()
										.addContainerGap()
										.addComponent(dataPathComponent, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(depthPairsPanel, GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
										.addContainerGap()));
	}// GEN-END:initComponents

	/**
	 * These fields are assigned in initComponents, which the constructor calls before any other
	 * method can use them.
	 */
	private DataSourceComponent dataPathComponent;
	private DepthPairsPanel depthPairsPanel;
}
