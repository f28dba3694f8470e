/*
 * Lets the user choose two data sources of the well and one curve from each: side 0 holds the
 * standard (base) curve and side 1 holds the curve to display and correct. init and refresh load
 * the widgets from a CorrectParameter and the well held by a LogPlotModel, and save writes the
 * choices back into the parameter. Each data-source or curve change ends in fireDataSourceChanged.
 * That method builds a sorted CorrectCurveBean array from side 1's data source and passes it as
 * the ChangeEvent source to every registered listener. A counter holds back notifications while a
 * data-source change is refilling widgets, then one notification is sent.
 */
package com.galmetec.depthcor.panel;

import cif.dataengine.io.LogCategory;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.components.CurveComboBox;
import com.galmetec.depthcor.base.CorrectCurveBean;
import com.galmetec.depthcor.controller.CorrectParameter;
import com.galmetec.logplot.components.DataSourceComponent;
import com.galmetec.logplot.model.LogPlotModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;

/**
 * 曲线选择框，用于选择数据源以及曲线。
 *
 */
public class DataSourcePanelA extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Notified in the order they were added; a listener added twice is notified twice.
	 */
	private final ArrayList<ChangeListener> listeners = new ArrayList<>();
	private LogPlotModel baseModel;
	private CorrectParameter parameter;
	/**
	 * Depth of data-source changes in progress; listeners are notified only while it is zero.
	 */
	private int eventLock = 0;
	/**
	 * Lets refresh run the full widget load only on its first call if init was never called.
	 */
	private boolean initialized = false;

	/** Creates new form DataSourcePanelA */
	public DataSourcePanelA() {
		this.initComponents();
		// Not editable, so a curve name can only come from the loaded list.
		this.curveComboBox0.setEditable(false);
		this.curveComboBox1.setEditable(false);

	}

	public void addChangeListener(final ChangeListener listener) {
		listeners.add(listener);
	}

	public void clearListener() {
		listeners.clear();
		// trimToSize also frees the list's spare capacity after clearing.
		listeners.trimToSize();
	}

	/**
	 * Stores the model and parameter and loads both sides from them; marking initialized stops a
	 * later refresh from reloading them.
	 */
	public void init(LogPlotModel baseModel, CorrectParameter parameter) {
		this.baseModel = baseModel;
		this.parameter = parameter;
		this.init();
		initialized = true;
	}

	public int getSelectedIndex() {
		return this.dataPathComponent1.getSelectedIndex();
	}

	/**
	 * On the first call, loads both sides from the parameter like init. It then reloads side 1's
	 * curve list from the category at index, keeping the current curve name, and notifies
	 * listeners. The data source component on side 1 keeps its own selection, so the event uses
	 * that selection and not index.
	 */
	public void refresh(LogPlotModel baseModel, CorrectParameter parameter, int index) {
		this.baseModel = baseModel;
		this.parameter = parameter;
		if (!initialized) {
			this.init();
			initialized = true;
		}
		this.dataSourceChanged1(index);
	}

	/**
	 * Curve names are set on the meta-info objects the parameter returns. Each index is always
	 * stored, even when it is -1 or past the end, but a path is stored only when the index fits
	 * dataPaths. For example, with 3 paths and an index of 5, index 5 is stored and the previous
	 * path stays.
	 */
	public void save(CorrectParameter parameter) {

		// save reads baseModel, so init or refresh must have run before it.
		CurveMetaInfo baseCurveInfo = parameter.getStandardCurveMetaInfo();
		baseCurveInfo.setName(this.curveComboBox0.getSelectedLoggingName());
		CurveMetaInfo correctCurveInfo = parameter.getDisplayCurveMetaInfo();
		correctCurveInfo.setName(this.curveComboBox1.getSelectedLoggingName());

		String[] dataPaths = this.baseModel.getWell().getDataSourceManager()
				.getDataPaths();

		int baseIndex = this.dataPathComponent0.getSelectedIndex();
		parameter.setBaseDataSourceIndex(baseIndex);
		if (baseIndex >= 0 && baseIndex < dataPaths.length) {
			parameter.setBaseDataSource(dataPaths[baseIndex]);
			parameter.setBaseDataSourceIndex(baseIndex);
		}
		int correctIndex = this.dataPathComponent1.getSelectedIndex();
		parameter.setCorrectDataSourceIndex(correctIndex);
		if (correctIndex >= 0 && correctIndex < dataPaths.length) {
			parameter.setCorrectDataSource(dataPaths[correctIndex]);
			parameter.setCorrectDataSourceIndex(correctIndex);
		}
	}

	/**
	 * For each side: points the data source component at the well with the parameter's stored
	 * index, loads that category's curves into the combo box using the same {1} filter as the
	 * change handlers, and selects the curve name saved in the parameter.
	 */
	private void init() {
		int baseIndex = this.parameter.getBaseDataSourceIndex();
		this.dataPathComponent0.setDataSource(this.baseModel.getWell(), baseIndex);
		LogCategory category0 = this.baseModel.getWell().getDataSourceManager().getCategory(baseIndex);
		this.curveComboBox0.setLoggings(category0, //
				new int[] { 1 });
		this.curveComboBox0.setSelectedItem(this.parameter.getStandardCurveMetaInfo().getName());

		int correctIndex = this.parameter.getCorrectDataSourceIndex();
		this.dataPathComponent1.setDataSource(this.baseModel.getWell(), correctIndex);
		LogCategory category1 = this.baseModel.getWell().getDataSourceManager().getCategory(correctIndex);
		this.curveComboBox1.setLoggings(category1, //
				new int[] { 1 });
		this.curveComboBox1.setSelectedItem(this.parameter.getDisplayCurveMetaInfo().getName());


	}

	/**
	 * Called through dataPathComponent0's callback when side 0's data source changes; does nothing
	 * until a model is set.
	 */
	private void dataSourceChanged0(int index) {
		if (this.baseModel != null) {
			// Raises the counter so that selection events from the refilled combo box, and any
			// nested change callbacks, do not notify listeners; the single fire after eventEnd
			// does that instead.
			this.eventStart();
            LogCategory category =
            this.baseModel.getWell().getDataSourceManager().getCategory(index);

            // Keeps the current curve name, or the parameter's standard curve name if it is blank,
            // so the same curve is selected again when the new category has it.
            String lastName = this.curveComboBox0.getSelectedLoggingName();
			if (StringUtils.isBlank(lastName)) {
				lastName = this.parameter.getStandardCurveMetaInfo().getName();
			}
            this.curveComboBox0.setLoggings(category, //
                    new int[]{1});
            this.curveComboBox0.setSelectedItem(lastName);


            int selectedIndex = this.dataPathComponent1.getSelectedIndex();
            // Resets the other side's component to its own current index, refreshing its list
            // against the well.
            this.dataPathComponent1.setDataSource(this.baseModel.getWell(), selectedIndex);

			this.eventEnd();
			this.fireDataSourceChanged();
		}
	}

	/**
	 * Mirror of dataSourceChanged0 for side 1: refills curveComboBox1 and falls back to the
	 * parameter's display curve name.
	 */
	private void dataSourceChanged1(int index) {//SUPPRESS CHECKSTYLE JavadocMethod
		if (this.baseModel != null) {
			this.eventStart();
            LogCategory category =
            this.baseModel.getWell().getDataSourceManager().getCategory(index);

            String lastName = this.curveComboBox1.getSelectedLoggingName();
            if (StringUtils.isBlank(lastName)) {
            	lastName = this.parameter.getDisplayCurveMetaInfo().getName();
            }
            this.curveComboBox1.setLoggings(category, //
                    new int[]{1});
            this.curveComboBox1.setSelectedItem(lastName);

            int selectedIndex = this.dataPathComponent0.getSelectedIndex();
            this.dataPathComponent0.setDataSource(this.baseModel.getWell(), selectedIndex);

			this.eventEnd();
			this.fireDataSourceChanged();
		}
	}

	/**
	 * The counter methods are synchronized and called in pairs; nothing wraps them in finally, so
	 * an exception between eventStart and eventEnd leaves the count above zero and holds back
	 * every later notification.
	 */
	private synchronized void eventStart() {
		this.eventLock++;
	}

	private synchronized void eventEnd() {//SUPPRESS CHECKSTYLE JavadocMethod
		this.eventLock--;
	}

	private synchronized boolean canPostEvent() {
		return this.eventLock == 0;
	}

	/**
	 * Returns early with no listeners, while a data-source change is in progress, or when side 1
	 * has no data source at its selected index.
	 */
	private void fireDataSourceChanged() {
		if (this.listeners.isEmpty() || !this.canPostEvent()) {
			return;
		}
		final PlotDataSource dataSource = this.baseModel.getWell()
				.getDataSourceManager()
				.getDataSource(this.dataPathComponent1.getSelectedIndex());
		if (dataSource == null) {
			return;
		}

		// 可用曲线类型
		CurveMetaInfo[] curveMetaInfos = this.baseModel.getWell()
				.getDataSourceManager()
				.getCurveMetaInfos(this.dataPathComponent1.getSelectedIndex(),
						new byte[]{1, 2, 3});

		// A null result counts as no curves, which yields an empty array for the listeners.
		if (curveMetaInfos == null) {
			curveMetaInfos = new CurveMetaInfo[0];
		}
		CorrectCurveBean[] correctCurves = new CorrectCurveBean[curveMetaInfos.length];
		// If both sides use the same data source, the curve chosen as the base is left out, and
		// the curve matching side 1's selection is checked. For example, with both sides on source
		// 2, curves A, B and C, base A and display C, the event carries B and C, with C checked.
		boolean sameDataSource = (this.dataPathComponent0.getSelectedIndex()
				== this.dataPathComponent1.getSelectedIndex());
		String curveName0 =  this.curveComboBox0.getSelectedLoggingName();
		String curveName1 =  this.curveComboBox1.getSelectedLoggingName();
		int count = 0;
		for (CurveMetaInfo info : curveMetaInfos) {
			if (sameDataSource && info.getName().equals(curveName0)) {
				continue;
			}
			CorrectCurveBean bean = new CorrectCurveBean(info);
			if (info.getName().equals(curveName1)) {
				bean.setChecked(true);
			}
			correctCurves[count] = bean;
			count++;
		}

		// Drops the unused trailing slots left by skipped curves, so the sort and the listeners
		// never see null entries.
		correctCurves = Arrays.copyOf(correctCurves, count);

		// 排序
		Arrays.sort(correctCurves);

		// Listeners read the CorrectCurveBean array back from getSource.
		final ChangeEvent changeEvent = new ChangeEvent(correctCurves);

		// Notify all listeners that have registered interest for
		// notification on this event type.

		for (final ChangeListener listener : this.listeners) {
			listener.stateChanged(changeEvent);
		}
	}

	/**
	 * Null selections are ignored; any other curve change sends a notification.
	 */
	private void curveChanged0(final CurveMetaInfo curveMetaInfo) {
		if (curveMetaInfo == null) {
			return;
		}
		this.fireDataSourceChanged();
	}

	private void curveChanged1(final CurveMetaInfo curveMetaInfo) {
		if (curveMetaInfo == null) {
			return;
		}
		this.fireDataSourceChanged();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

        jLabel0 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        // Each anonymous subclass overrides myDataPathChanged to send its change to its own side's
        // handler: component 0 to dataSourceChanged0 and component 1 to dataSourceChanged1.
        dataPathComponent0 = new DataSourceComponent() {

            private static final long serialVersionUID = 1L;

            public void myDataPathChanged(int index) {
                DataSourcePanelA.this.dataSourceChanged0(index);
            }
        };
        this.dataPathComponent0.hiddenLabel();

        dataPathComponent1 = new DataSourceComponent() {

            private static final long serialVersionUID = 1L;

            public void myDataPathChanged(int index) {
                DataSourcePanelA.this.dataSourceChanged1(index);
            }
        };
        this.dataPathComponent1.hiddenLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        curveComboBox0 = new CurveComboBox();
        curveComboBox1 = new CurveComboBox();

        setBorder(BorderFactory.createTitledBorder(null,
                NbBundle.getMessage(DataSourcePanelA.class, "DataSourcePanelA.border.title"),
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                new Font("Dialog", 0, 12)));
        // Clears the italic and bold bits of the current style and sets the size to 12, so each
        // label is plain 12-point.
        jLabel0.setFont(jLabel0.getFont().deriveFont(jLabel0.getFont().getStyle()
                & ~Font.ITALIC & ~Font.BOLD, 12));
        jLabel0.setText(NbBundle.getMessage(DataSourcePanelA.class, "DataSourcePanelA.jLabel0.text"));

        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getStyle()
                & ~Font.ITALIC & ~Font.BOLD, 12));
        jLabel1.setText(NbBundle.getMessage(DataSourcePanelA.class, "DataSourcePanelA.jLabel1.text"));

        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getStyle()
                & ~Font.ITALIC & ~Font.BOLD, 12));
        jLabel2.setText(NbBundle.getMessage(DataSourcePanelA.class, "DataSourcePanelA.jLabel2.text"));

        jLabel5.setFont(jLabel5.getFont().deriveFont(jLabel5.getFont().getStyle()
                & ~Font.ITALIC & ~Font.BOLD, 12));
        jLabel5.setText(NbBundle.getMessage(DataSourcePanelA.class, "DataSourcePanelA.jLabel5.text"));

        jLabel6.setFont(jLabel6.getFont().deriveFont(jLabel6.getFont().getStyle()
                & ~Font.ITALIC & ~Font.BOLD, 12));
        jLabel6.setText(NbBundle.getMessage(DataSourcePanelA.class, "DataSourcePanelA.jLabel6.text"));

        dataPathComponent0.setMinimumSize(new Dimension(200, 30));
        dataPathComponent0.setPreferredSize(new Dimension(200, 30));
        // The handlers act only on SELECTED: a change of selection also produces a DESELECTED
        // event for the old item, and reacting to both would notify twice.
        curveComboBox0.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                curveComboBox0ItemStateChanged(evt);
            }
        });
        curveComboBox1.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
            	curveComboBox1ItemStateChanged(evt);
            }
        });

        // <editor-fold defaultstate="collapsed" desc="Layout Code">
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabel0)
                .addComponent(jLabel5)
                .addComponent(jLabel6))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabel1)
                .addComponent(dataPathComponent0, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                .addComponent(dataPathComponent1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel2, GroupLayout.Alignment.CENTER)
                .addComponent(curveComboBox1, GroupLayout.Alignment.CENTER, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
                .addComponent(curveComboBox0, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
                .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jSeparator1)
                .addGap(10, 10, 10))
                .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jSeparator2)
                .addGap(10, 10, 10))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabel2)
                .addComponent(jLabel1)
                .addComponent(jLabel0))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(curveComboBox0, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(dataPathComponent0, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(curveComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(dataPathComponent1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel6))
                .addContainerGap())
        );
        // Gives both data source components the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{dataPathComponent0, dataPathComponent1});
        // </editor-fold >
    }

	/**
	 * Notifies listeners when a new standard curve is chosen; during a data-source change the
	 * counter suppresses this.
	 */
	private void curveComboBox0ItemStateChanged(final java.awt.event.ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			this.fireDataSourceChanged();
		}
	}

	/**
	 * Same as the side-0 handler, for the display curve.
	 */
	private void curveComboBox1ItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            this.fireDataSourceChanged();
        }
    }

    // Variables declaration
    private DataSourceComponent dataPathComponent0;

    private DataSourceComponent dataPathComponent1;

    private CurveComboBox curveComboBox0;

    private CurveComboBox curveComboBox1;

    private JLabel jLabel0;

    private JLabel jLabel1;

    private JLabel jLabel2;

    private JLabel jLabel5;

    private JLabel jLabel6;

    private JSeparator jSeparator1;

    private JSeparator jSeparator2;

}
