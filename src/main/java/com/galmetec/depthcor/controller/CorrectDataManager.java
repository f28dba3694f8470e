/*
 * Keeps the state of a depth correction on a log plot: the base (datum) and corrected curves with
 * their preview copies, a shared CorrectParameter, and a list model of depth pairs stored as {base
 * depth, corrected depth}. Pairs come from the table or from autoExecute, and updateCorrectLines
 * draws each one as a DepthCorrectLine annotation. updateDisplay makes temporary curves in the
 * corrected data source, writes a previewed correction into them and links matching plot curves to
 * them. execute then saves each checked curve, either from its preview or by correcting it
 * directly, and reports to the output helper. setParameter should run first, because every
 * data-source lookup goes through the indexes in the parameter.
 */
package com.galmetec.depthcor.controller;

import cif.dataengine.io.LogCurve;
import cif.dataengine.io.LogCurve1D;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.depthcor.base.CorrectCurveBean;
import com.galmetec.depthcor.base.CorrectCurveInfo;
import com.galmetec.depthcor.base.DepthPairListModel;
import com.galmetec.depthcor.data.CorrectDataSource;
import com.galmetec.depthcor.dialog.AutoCorrectionDialog;
import com.galmetec.depthcor.editor.DepthCorrectLine;
import com.galmetec.depthcor.process.CorrectAutoParameter;
import com.galmetec.depthcor.process.DepthCorrectHelper;
import com.galmetec.depthcor.util.OutputTab;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logplot.model.LogPlotModel;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.curve.commoncurve.CommonCurve;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.Color;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JOptionPane;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.openide.awt.StatusDisplayer;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * 校深数据管理类 校深数据表
 */
public class CorrectDataManager {

    // 曲线
    private CommonCurve datumCurve; // 基准曲线
    private CommonCurve previewDatumCurve; // 自动校深左侧的预览基准曲线
    private CommonCurve correctedCurve; // 被校曲线
    private CommonCurve previewCorrectedCurve; // 自动校深右侧的预览校正曲线

    /**
     * Every lookup of the well, its data sources, its annotations and the canvas goes through this
     * model.
     */
    private LogPlotModel model;

    // 校深参数
    private CorrectParameter parameter = new CorrectParameter();

    // 需要校深曲线
    private CorrectCurveInfo[] correctCurveInfos = new CorrectCurveInfo[0];
    /**
     * Holds the same CorrectCurveInfo objects as correctCurveInfos, limited to names now shown in
     * the plot, so preview results written here are the ones execute later reads.
     */
    private CorrectCurveInfo[] displayCurveInfos = new CorrectCurveInfo[0];

    // 校深计算帮助类
    private DepthCorrectHelper correctHelper = new DepthCorrectHelper();

    // 格式
    private final String format = NbBundle.getMessage(CorrectDataManager.class, "CorrectDataManager.format");
    // 校深数据列表模型
    private final DepthPairListModel depthPairListModel = new DepthPairListModel();

    // 时间
    public static String time = NbBundle.getMessage(CorrectDataManager.class, "CorrectDataManager.time");

    // 当前显示曲线的名称
    private String[] curveNames = new String[0];

    // 信息输出助手
    private OutputTab helper;

    // 开始校深的时间
    private long startTime;
    /**
     * startTime and endTime bracket the save loop in execute and are printed as its start and end
     * times.
     */
    private long endTime;

    // 自动对刻度参数
    private CorrectAutoParameter autoParameter = new CorrectAutoParameter();

    /**
     * 构造器
     */
    public CorrectDataManager(LogPlotModel model) {
        // With a single data path, base and corrected both use path 0; with two or more, corrected
        // uses path 1; with none, the parameter keeps its defaults.
        this.model = model;
        // 设置默认的基准曲线和被校曲线的数据源
        String[] dataSources = model.getWell().getDataSourceManager().getDataPaths();
        if (dataSources.length > 0) {
            parameter.setBaseDataSource(dataSources[0]);
            int index = dataSources.length > 1 ? 1 : 0;
            parameter.setCorrectDataSource(dataSources[index]);
            parameter.setCorrectDataSourceIndex(index);
        }
    }

    public CommonCurve getDatumCurve() {
        return datumCurve;
    }

    public CommonCurve getCorrectedCurve() {
        return correctedCurve;
    }

    /**
     * 设置基准曲线
     */
    protected void setDatumCurve(CommonCurve datumCurve) {
        // Null is accepted: applyCurveInfo skips it and the field is still set, so resetCurveInfo
        // can pass unset fields.
        applyCurveInfo(datumCurve, true, CorrectParameter.standardPrefix);
        this.datumCurve = datumCurve;
    }

    /**
     * 设置预览基准曲线
     */
    protected void setPreviewDatumCurve(CommonCurve previewDatumCurve) {
        applyCurveInfo(previewDatumCurve, true, CorrectParameter.standardPrefix);
        this.previewDatumCurve = previewDatumCurve;
    }

    /**
     * 设置被校曲线
     */
    protected void setCorrectedCurve(CommonCurve correctedCurve) {
        applyCurveInfo(correctedCurve, false, CorrectParameter.correctedPrefix);
        this.correctedCurve = correctedCurve;
    }

    /**
     * 设置预览被校曲线
     */
    protected void setPreviewCorrectedCurve(CommonCurve previewCorrectedCurve) {
        // Only the label uses displayPrefix; because datum is false, the group id is still
        // correctedPrefix, as for the main corrected curve.
        applyCurveInfo(previewCorrectedCurve, false, CorrectParameter.displayPrefix);
        this.previewCorrectedCurve = previewCorrectedCurve;
    }

    /**
     * 应用曲线信息到曲线
     */
    private void applyCurveInfo(BaseCurve curve, boolean datum, String prefix) {
        // Lets the setters and resetCurveInfo pass curves that have not been created yet.
        if (curve == null) {
            return;
        }

        // 曲线元信息
        CurveMetaInfo info = datum ? parameter.getStandardCurveMetaInfo() : parameter.getDisplayCurveMetaInfo();

        // 曲线头信息
        BaseCurveHead curveHead = curve.getCurveHead();
        // 设置名称
        curveHead.setName(info.getName());
        // The name stays bare for data lookup, while the label carries the prefix that tells base
        // curves from corrected ones on screen.
        curveHead.setLabel(prefix + info.getName());

        // 设置曲线头
        curveHead.setDataPathIndex(datum ? parameter.getBaseDataSourceIndex() : parameter.getCorrectDataSourceIndex());
        curveHead.setLeftScale(info.getLeftScale());
        curveHead.setRightScale(info.getRightScale());
        // Scale type 1 means logarithmic; saveCurveInfo writes the flag back as 1 or 0.
        curveHead.setLogarithm(info.getScaleType() == 1);

        // 曲线
        curve.setScaleInLogProperties(info.isAutoCheckScale());
        // Locks the curve data so these heads cannot be pointed at other data from the plot.
        curveHead.setDataLocked(true);

        curveHead.setGroupId(datum ? CorrectParameter.standardPrefix : CorrectParameter.correctedPrefix);
    }

    public DepthPairListModel getDepthPairListModel() {
        return depthPairListModel;
    }

    /**
     * 获得参数
     */
    protected CorrectParameter getParameter() {
        // Copies the current table pairs into the parameter first, so a caller that saves it gets
        // the user's latest edits.
        parameter.setDepthPairs(depthPairListModel.getDepthPairs());
        return parameter;
    }

    /**
     * 设置校深参数
     */
    protected void setParameter(CorrectParameter parameter) {
        this.parameter = parameter;

        // 设置校深数据列表
        depthPairListModel.setDepthPairs(parameter.getDepthPairs());
        // The annotation lines are redrawn from the new pairs at once.
        updateCorrectLines();

        // 校正曲线
        correctCurveInfos = new CorrectCurveInfo[parameter.getCorrectCurves().length];
        int count = 0;
        for (CorrectCurveBean curveBean : parameter.getCorrectCurves()) {
            if (curveBean.isChecked()) {
                correctCurveInfos[count] = new CorrectCurveInfo(curveBean);
                count++;
            }
        }

        correctCurveInfos = Arrays.copyOf(correctCurveInfos, count);
    }

    public double[][] getDepthPairs() {
        return depthPairListModel.getDepthPairs();
    }

    public void setDepthPairs(double[][] depthPairs) {
        depthPairListModel.setDepthPairs(depthPairs);
    }

    /**
     * 设置信息输出助手
     */
    protected void setHelper(OutputTab helper) {
        this.helper = helper;
    }

    /**
     * 获得深度级别
     */
    public double getDepthLevel() {
        // Prefers the sample step of the displayed curve in the corrected source, and falls back
        // to the well's depth level when that source or curve is missing.
        PlotDataSource correctDataSource = getCorrectDataSource();
        if (correctDataSource != null) {
            PlotCurve curve = correctDataSource.getCurve(parameter.getDisplayCurveMetaInfo().getName());
            if (curve != null) {
                return curve.getDataDepthLevel();
            }
        }
        return model.getWell().getDepthLevel();
    }

    /**
     * 清除校深线
     */
    protected void clearDepthCorrectedLine() {
        model.removeSelect();
        model.getWell().clearAnnotation();
        depthPairListModel.clearDepthPair();
    }

    /**
     * 自动执行
     */
    protected void autoExecute() {
        // Checked before the dialog opens, so nothing is shown when no corrected source exists.
        CorrectDataSource correctDataSource = getCorrectDataSource();
        if (correctDataSource == null) {
            return;
        }

        // 将要使用的自动对刻度模型
        AutoCorrectionDialog autoCorrectionDialog = new AutoCorrectionDialog(WindowManager.getDefault()
                .getMainWindow(), true);
        autoCorrectionDialog.setDepthUnit(correctDataSource.getDepthUnit());
        autoCorrectionDialog.setParameter(autoParameter);
        autoCorrectionDialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
        // The dialog is modal, so this call returns only after the user closes it.
        autoCorrectionDialog.setVisible(true);

        // 得到将要使用的自动对刻度模型
        if (autoCorrectionDialog.getOptionType() == JOptionPane.OK_OPTION) {
            // Old lines and pairs are discarded only on OK; the sources are looked up again
            // because the dialog is modal and the state may have changed while it was open.
            clearDepthCorrectedLine();
            CorrectDataSource datumDataSource = getDatumDataSource();
            correctDataSource = getCorrectDataSource();
            if (datumDataSource == null || correctDataSource == null) {
                return;
            }
            LogCurve1D base = datumDataSource.getLogCurve1D(parameter.getStandardCurveMetaInfo().getName());
            LogCurve1D correct = correctDataSource.getLogCurve1D(parameter.getDisplayCurveMetaInfo().getName());
            if (base == null || correct == null) {
                return;
            }
            // The dialog values are kept for the next opening only when both curves exist; on an
            // early return they are dropped.
            autoParameter = autoCorrectionDialog.getParameter();

            // 自动产生对刻度信息
            double[][] depthPairs = correctHelper.autoCorrectDepth(base, correct, autoParameter);

            depthPairListModel.setDepthPairs(depthPairs);
            // Redraws the annotations so the generated pairs show in the plot and in the table.
            updateCorrectLines();
        }
    }

    /**
     * 更新显示曲线
     */
    protected void updateDisplay() {
        // Marks every correction line invalid before recomputing the preview.
        refreshCorrectLines();

        if (previewCorrectedCurve == null) {
            return;
        }

        CorrectDataSource correctDataSource = getCorrectDataSource();
        if (correctDataSource == null) {
            return;
        }

        // 更新显示曲线集合
        updateDisplayCurves();

        // 预校正
        for (CorrectCurveInfo info : displayCurveInfos) {
            // Each displayed curve is corrected into its temporary curve; the source curves are
            // not touched.
            precorrection(info);
        }

        // Repaints so the linked curves show their temporary data.
        model.getPlotCanvas().update(true, true); // 更新
    }

    /**
     * 复制曲线比例刻度
     */
    private void copyCurveScale(BaseCurveHead src, BaseCurveHead dest) {
        dest.setLeftScale(src.getLeftScale());
        dest.setRightScale(src.getRightScale());
        dest.setLogarithm(src.isLogarithm());
        // Auto scaling is turned off on the target so the copied scale is not replaced by the
        // curve's own scale.
        dest.getCurve().setScaleInLogProperties(false);
    }

    /**
     * 从当前图形更新曲线元信息，留做更新标签或者当前改动后进行保存
     */
    protected void updateCurveMetaInfoFromCurrentShape() {
        BaseShape curShape = model.getCurrentShape(); // 当前图形
        if (curShape instanceof BaseCurveHead) {
            BaseCurveHead srcCurveHead = (BaseCurveHead) curShape;
            BaseCurve srcCurve = srcCurveHead.getCurve();
            if (srcCurve == null) {
                return;
            }

            // 同步曲线
            BaseCurve dest;
            // Pairs each main curve with its preview counterpart (corrected with preview
            // corrected, datum with preview datum); any other selected curve head is ignored.
            if (srcCurve == correctedCurve) {
                dest = previewCorrectedCurve;
            } else if (srcCurve == previewCorrectedCurve) {
                dest = correctedCurve;
            } else if (srcCurve == datumCurve) {
                dest = previewDatumCurve;
            } else if (srcCurve == previewDatumCurve) {
                dest = datumCurve;
            } else {
                return;
            }

            if (dest != null && dest.getCurveHead() != null) {
                copyCurveScale(srcCurveHead, dest.getCurveHead());
            }

            // 更新对应的信息
            if (srcCurve == datumCurve || srcCurve == previewDatumCurve) {
                saveCurveInfo(srcCurveHead, parameter.getStandardCurveMetaInfo());
            } else if (srcCurve == correctedCurve || srcCurve == previewCorrectedCurve) {
                saveCurveInfo(srcCurveHead, parameter.getDisplayCurveMetaInfo());
            }
        }
    }

    /**
     * 保存曲线信息
     */
    private void saveCurveInfo() {
        // Reads only the main curves; the preview scales are not written back here.
        if (datumCurve != null) {
            saveCurveInfo(datumCurve.getCurveHead(), parameter.getStandardCurveMetaInfo());
        }
        if (correctedCurve != null) {
            saveCurveInfo(correctedCurve.getCurveHead(), parameter.getDisplayCurveMetaInfo());
        }
    }

    /**
     * 保存曲线信息
     */
    private void saveCurveInfo(BaseCurveHead curveHead, CurveMetaInfo info) {
        info.setLeftScale(curveHead.getLeftScale());
        info.setRightScale(curveHead.getRightScale());
        // Reverses the mapping in applyCurveInfo, storing logarithmic as 1 and linear as 0.
        info.setScaleType(curveHead.isLogarithm() ? 1 : 0);
        info.setAutoCheckScale(curveHead.getCurve().isScaleInLogProperties());
    }

    /**
     * 通过序号获得数据文件
     */
    private CorrectDataSource getDataSource(int index) {
        int count = model.getWell().getDataSourceManager().getDataSources().size();
        // Returns null for an index out of range or for a source that is not a CorrectDataSource,
        // and callers treat null as "nothing to do".
        if (index >= 0 && index < count) {
            PlotDataSource dataSource = model.getWell().getDataSourceManager().getDataSource(index);
            if (dataSource instanceof CorrectDataSource) {
                return (CorrectDataSource) dataSource;
            }
        }

        return null;
    }

    /**
     * 得到基准数据源
     */
    private CorrectDataSource getDatumDataSource() {
        return getDataSource(parameter.getBaseDataSourceIndex());
    }

    /**
     * 得到被校数据源
     */
    protected CorrectDataSource getCorrectDataSource() {
        return getDataSource(parameter.getCorrectDataSourceIndex());
    }

    /**
     * 执行校深
     */
    protected boolean execute() {
        // Infos are saved one at a time in correctCurveInfos order; the method returns true
        // whether or not any curve failed.
        startTime = System.currentTimeMillis();
        for (CorrectCurveInfo correctCurveInfo : correctCurveInfos) {
            saveCorrection(correctCurveInfo);
        }
        endTime = System.currentTimeMillis();

        // 输出信息
        if (helper != null) {
            printCorrectionInfo();
            helper.finished();
        }

        return true;
    }

    /**
     * 输出校深信息结果
     */
    private void printCorrectionInfo() {
        CorrectDataSource dataSource = getCorrectDataSource();
        // The title uses an empty path when the corrected source is missing, and then only the
        // error line follows.
        helper.setTitle(String.format(format, dataSource == null ? "" : dataSource.getDataPath()));

        if (dataSource == null) {
            helper.println(NbBundle.getMessage(CorrectDataManager.class, "CorrectDataManager.execute.message1"),
                    Color.RED.darker());
            return;
        }

        helper.print(NbBundle.getMessage(CorrectDataManager.class, "CorrectDataManager.execute.message2"), null);
        helper.print(dataSource.getDataPath(), null);
        helper.print(time, null);
        helper.println(DateFormat.getDateTimeInstance().format(new Date(startTime)), Color.RED.darker());

        // Prints two decimals, for example (1200.00-1350.50); failed curves show only their names,
        // with no depth ranges.
        String depthFormat = "(%4.2f-%4.2f)";
        int errorCount = 0;
        for (CorrectCurveInfo info : correctCurveInfos) {
            Color color = info.isSuccessful() ? Color.BLACK : Color.RED.darker();
            String state;
            if (info.isSuccessful()) {
                state = NbBundle.getMessage(CorrectDataManager.class, "CrtDataManager.append1");
            } else {
                errorCount++;
                state = NbBundle.getMessage(CorrectDataManager.class, "CrtDataManager.append2");
            }
            helper.print(info.getCurveName(), color);

            if (info.isSuccessful()) {
                helper.print(String.format(depthFormat, info.getStartDepthBeforeCorrected(),
                        info.getEndDepthBeforeCorrected()), color);
            }

            helper.print(" --> ", color);
            helper.print(info.getWriteName(), color);

            if (info.isSuccessful()) {
                helper.print(String.format(depthFormat, info.getStartDepthAfterCorrected(),
                        info.getEndDepthAfterCorrected()), color);
            }
            helper.print(" ", color);

            helper.println(state, color);
        }

        helper.print(NbBundle.getMessage(CorrectDataManager.class, "CorrectDataManager.execute.message8"), null);
        helper.print(dataSource.getDataPath(), null);
        helper.print(time, null);
        helper.println(DateFormat.getDateTimeInstance().format(new Date(endTime)), Color.RED.darker());
        helper.println(" ", null);

        // A summary error dialog appears only if at least one curve failed, and it gives the
        // number of failures.
        if (errorCount > 0) {
            String message = NbBundle.getMessage(CorrectDataManager.class, "CorrectDataManager.execute.message9")
                    + errorCount
                    + NbBundle.getMessage(CorrectDataManager.class, "CorrectDataManager.execute.message10");
            String title = NbBundle.getMessage(CorrectDataManager.class, "CorrectDataManager.execute.message11");
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), message, title,
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * 过滤校深信息
     */
    private double[][] filterDepthPairs(LogCurve logCurve) {
        // 原始校深信息
        double[][] depthPairs = depthPairListModel.getDepthPairs();
        // A null or empty table is returned as it is; for an empty one, callers then copy the
        // curve without shifting it.
        if (depthPairs == null || depthPairs.length == 0) {
            return depthPairs;
        }

        double startDepth = logCurve.getStartDepth();
        double endDepth = logCurve.getEndDepth();

        // 两个端点的索引
        int startIndex = 0;
        int endIndex = depthPairs.length - 1;
        // Column 1 is the corrected depth. For a curve from 1000 to 1100 with corrected depths
        // 990, 1010, 1050 and 1120, the 990 pair moves startIndex to 1, and at 1120 endIndex
        // becomes 2 and the scan stops, leaving 1010 and 1050. The 1e-05 tolerance keeps pairs
        // that lie exactly on an end.
        for (int i = 0; i < depthPairs.length; i++) {
            if (depthPairs[i][1] < startDepth - 1e-05) {
                startIndex = i + 1;
            } else if (depthPairs[i][1] > endDepth + 1e-05) {
                endIndex = i - 1;
                break;
            }
        }

        // If every pair lies outside the curve, an empty array is returned and the caller copies
        // the curve without shifting it.
        if (startIndex > endIndex) {
            return new double[0][2];
        }

        // 无需修正时直接返回原始校深信息
        if (parameter.getTopProcessType() == 0 && parameter.getBottomProcessType() == 0 && startIndex == 0
                && endIndex == depthPairs.length - 1) {
            return depthPairs;
        }

        // 最终的修正结果
        int resultSize = endIndex - startIndex + 1;
        int srcPos = startIndex;
        int destPos = 0;
        int copyCount = resultSize;
        if (parameter.getTopProcessType() == 1) {
            resultSize++;
            destPos++;
        }
        if (parameter.getBottomProcessType() == 1) {
            resultSize++;
        }
        double[][] result = new double[resultSize][2];
        // The kept rows are copied by reference, so they are the model's own row arrays; the
        // anchor rows are new, and writing to them leaves the model unchanged.
        System.arraycopy(depthPairs, srcPos, result, destPos, copyCount);

        // 端点加入'到曲线底部'和'到曲线顶部'
        if (parameter.getTopProcessType() == 1) {
            // The anchor maps the curve top onto itself (1000 to 1000 in the example), so that end
            // stays in place instead of following the nearest pair.
            result[0][0] = startDepth;
            result[0][1] = startDepth;
        }
        if (parameter.getBottomProcessType() == 1) {
            result[resultSize - 1][0] = endDepth;
            result[resultSize - 1][1] = endDepth;
        }

        return result;
    }

    /**
     * 刷新校深线
     */
    public void refreshCorrectLines() {
        // 将所有校深线设置为无效
        int count = model.getWell().getTotalAnnotation();
        for (int i = 0; i < count; i++) {
            BaseShape shape = model.getWell().getAnnotation(i);
            if (shape instanceof DepthCorrectLine) {
                DepthCorrectLine line = (DepthCorrectLine) shape;
                line.setValid(false);
            }
        }
    }

    /**
     * 更新校深线
     */
    protected void updateCorrectLines() {
        model.removeSelect(); // 去除选择的对象
        PlotWell well = model.getWell();
        // Removes every annotation in the well, not only correction lines, then adds one line per
        // pair, with column 0 as the base depth and column 1 as the corrected depth.
        well.clearAnnotation(); // 清除所有的注释
        double[][] depthPairs = getDepthPairs();
        for (double[] depthPair : depthPairs) {
            DepthCorrectLine depthCorrectLine = new DepthCorrectLine();
            depthCorrectLine.setBaseDepth(depthPair[0]);
            depthCorrectLine.setCorrectDepth(depthPair[1]);
            well.addAnnotation(depthCorrectLine);
        }
    }

    /**
     * 重置校正信息
     */
    protected void resetCorrectData() {
        // 所有曲线设置为未修正
        for (CorrectCurveInfo correctCurveInfo : correctCurveInfos) {
            // Clearing curveNames forces the next updateDisplayCurves to rebuild
            // displayCurveInfos, because its name set always contains at least the display curve's
            // key.
            correctCurveInfo.reset();
        }
        curveNames = new String[0];

        // 同步刻度信息
        if (correctedCurve != null && previewCorrectedCurve != null) {
            // The preview corrected curve takes its scale from the main corrected curve again.
            copyCurveScale(correctedCurve.getCurveHead(), previewCorrectedCurve.getCurveHead());
        }
    }

    /**
     * 重置曲线信息
     */
    protected void resetCurveInfo() {
        // Re-applies the parameter's meta info, for example after the parameter is replaced; any
        // null curve is skipped.
        setDatumCurve(datumCurve);
        setCorrectedCurve(correctedCurve);
        setPreviewDatumCurve(previewDatumCurve);
        setPreviewCorrectedCurve(previewCorrectedCurve);
    }

    /**
     * 更新显示曲线
     */
    private void updateDisplayCurves() {
        CorrectDataSource correctDataSource = getCorrectDataSource();
        if (correctDataSource == null) {
            return;
        }
        // 曲线集合
        class IgnoreCaseCurvesMap extends HashMap<String, ArrayList<BaseCurve>> {
            private static final long serialVersionUID = 1L;

            /**
             * 显示指定的曲线
             */
            private void putCurve(String key, BaseCurve curve) {
                // Keys are upper-cased, so "gr" and "GR" share one list.
                String realKey = key.toUpperCase();
                get(realKey).add(curve);
            }

            @Override
            public ArrayList<BaseCurve> get(Object key) {
                // 转换为大写
                if (key instanceof String) {
                    String realKey = ((String) key).toUpperCase();
                    ArrayList<BaseCurve> curves = super.get(realKey);
                    if (curves == null) {
                        curves = new ArrayList<BaseCurve>();
                        super.put(realKey, curves);
                    }
                    return curves;
                } else {
                    return new ArrayList<BaseCurve>(0);
                }
            }
        }
        IgnoreCaseCurvesMap displayMap = new IgnoreCaseCurvesMap();

        // 首先处理修正曲线
        displayMap.putCurve(parameter.getDisplayCurveMetaInfo().getName(), previewCorrectedCurve);

        // 存放曲线的集合
        ArrayList<BaseCurve> allCurves = model.getWell().getAllCurves();

        // 首先让其都不显示
        for (BaseCurve baseCurve : allCurves) {
            // Every curve loses its link here; only those linked again below show corrected data.
            baseCurve.setPlotCurve(null); // 清空关联的曲线
            // 处理原始曲线
            if (baseCurve.isVisible() && baseCurve.getCurveType() == 1) {
                BaseCurveHead curveHead = baseCurve.getCurveHead();
                // 可删除的曲线
                if (curveHead.isDeleteable() && curveHead.getDataPathIndex() == 0) {
                    String name = curveHead.getName();
                    if (StringUtils.isBlank(name)) {
                        continue;
                    }

                    String key = name.trim();
                    displayMap.putCurve(key, baseCurve);
                }
            }
        }

        // 最新的曲线集合名称
        String[] names = displayMap.keySet().toArray(new String[0]);
        // 更新校深曲线集合
        boolean needUpdate = !equalsIgnoreSequence(curveNames, names);
        curveNames = names;
        if (needUpdate) {
            updateDisplayCurveInfos();
        }

        // 关联
        for (CorrectCurveInfo info : displayCurveInfos) {
            // 创建临时曲线
            if (StringUtils.isBlank(info.getTemporaryName())) {
                createTemporaryCurve(info);
            }

            // 处理关联
            String key = info.getCurveName().toUpperCase();
            // A name with no matching plot curve gets an empty list, so nothing is linked for it.
            ArrayList<BaseCurve> curves = displayMap.get(key);
            for (BaseCurve baseCurve : curves) {
                // Every plot curve that shares the name ignoring case draws from the same
                // temporary curve.
                baseCurve.setPlotCurve(correctDataSource.getCurve(info.getTemporaryName()));
            }
        }
    }

    /**
     * 更新显示的曲线集合
     */
    private void updateDisplayCurveInfos() {
        // 重置
        for (CorrectCurveInfo info : displayCurveInfos) {
            // Stale preview results are cleared before the set is rebuilt, so dropped infos are
            // not saved from an old preview.
            info.setSuccessful(false);
            info.setSaved(false);
        }

        if (ArrayUtils.isEmpty(curveNames)) {
            displayCurveInfos = new CorrectCurveInfo[0];
            return;
        }

        // 对比
        Arrays.sort(curveNames, String.CASE_INSENSITIVE_ORDER);
        displayCurveInfos = new CorrectCurveInfo[correctCurveInfos.length];
        int count = 0;
        for (CorrectCurveInfo info : correctCurveInfos) {
            if (!StringUtils.isBlank(info.getCurveName())
                    && Arrays.binarySearch(curveNames, info.getCurveName(), String.CASE_INSENSITIVE_ORDER) >= 0) {
                displayCurveInfos[count] = info;
                count++;
            }
        }

        displayCurveInfos = Arrays.copyOf(displayCurveInfos, count);
    }

    /**
     * 判断两个数组是否相等(忽略顺序)
     */
    private boolean equalsIgnoreSequence(String[] source, String[] target) {
        // Both arrays come from map key sets, so their entries are unique, and equal length plus
        // containment means they hold the same names.
        if (source == null || target == null || source.length != target.length) {
            return false;
        }

        // 排序
        Arrays.sort(source);

        for (String name : target) {
            if (Arrays.binarySearch(source, name) < 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * 创建临时曲线
     */
    private PlotCurve createTemporaryCurve(CorrectCurveInfo info) {
        // Cleared first, so a failed creation leaves a blank name, which precorrection and
        // updateDisplayCurves check for.
        info.setTemporaryName("");
        CorrectDataSource correctDataSource = getCorrectDataSource();
        if (correctDataSource == null) {
            return null;
        }

        PlotCurve curve = correctDataSource.getCurve(info.getCurveName());
        // The temporary curve is created from the curve with the info's name, and its generated
        // name is stored so later calls find it again.
        PlotCurve tempCurve = correctDataSource.createTempCurve(curve, null);
        if (tempCurve != null) {
            info.setTemporaryName(tempCurve.getCurveName());
        }
        return tempCurve;
    }

    /**
     * 执行预校正
     */
    private void precorrection(CorrectCurveInfo info) {
        // Flags are cleared first, so any early return counts as a failed preview and makes
        // saveCorrection fall back to directCorrection.
        info.setSuccessful(false);
        info.setSaved(false);
        CorrectDataSource correctDataSource = getCorrectDataSource();
        if (correctDataSource == null) {
            return;
        }

        // 创建临时曲线
        if (StringUtils.isBlank(info.getTemporaryName())) {
            createTemporaryCurve(info);
        }

        // 再判断，创建失败，不能够处理
        if (StringUtils.isBlank(info.getTemporaryName())) {
            return;
        }

        // LogCurve对象
        LogCurve srcCurve = correctDataSource.getLogCurve(info.getCurveName());
        LogCurve destCurve = correctDataSource.getLogCurve(info.getTemporaryName());
        if (srcCurve == null || destCurve == null) {
            return;
        }

        // 暂时只能处理一维曲线
        if (!info.isOneDimensional()) {
            return;
        }

        // 原深度范围
        info.setStartDepthBeforeCorrected(srcCurve.getStartDepth());
        info.setEndDepthBeforeCorrected(srcCurve.getEndDepth());

        // 过滤
        double[][] depthPoints = filterDepthPairs(srcCurve);

        // With no usable pairs the curve is copied unshifted; otherwise the helper shifts the
        // source into the temporary curve, and a result state of 1 means success.
        if (depthPoints.length == 0) {
            // 直接拷贝校深曲线
            info.setSuccessful(correctHelper.copyCurve(srcCurve, destCurve));
        } else {
            // 校深
            byte interpolationMode = info.getInterpolationMode();
            int resultState = correctHelper.correctDepth2Overwrite(srcCurve, destCurve, depthPoints, interpolationMode);
            info.setSuccessful(resultState == 1);
        }

        // The range is read from the temporary curve, so the report shows where the corrected data
        // now lies.
        info.setStartDepthAfterCorrected(destCurve.getStartDepth());
        info.setEndDepthAfterCorrected(destCurve.getEndDepth());
    }

    /**
     * 直接校正
     */
    private void directCorrection(CorrectCurveInfo info) {
        info.setSuccessful(false);
        info.setSaved(false);
        CorrectDataSource correctDataSource = getCorrectDataSource();
        if (correctDataSource == null) {
            return;
        }

        // 校深前的数据
        LogCurve srcCurve = correctDataSource.getLogCurve(info.getCurveName());

        // Compared ignoring case; "gr" written as "GR" counts as the same curve and overwrites it.
        boolean saveAs = !info.getCurveName().equalsIgnoreCase(info.getWriteName()); // 写入名称不同时另存
        LogCurve destCurve; // 被校曲线

        if (saveAs) {
            destCurve = correctDataSource.getLogCurve(info.getWriteName()); // 校深后的数据

            boolean compatible = correctHelper.isCompatible(srcCurve, destCurve);

            // A compatible existing target is kept after the temporary curve under the write name
            // is saved; otherwise a copy of the source is created under the write name.
            if (compatible) {
                correctDataSource.saveTempCurve(info.getWriteName());
            } else {
                // 由于目的曲线不存在或者不兼容，因此需要创建
                destCurve = correctDataSource.copyLogCurve(info.getCurveName(), info.getWriteName(), true);
            }
        } else {
            // 创建临时曲线
            createTemporaryCurve(info);
            destCurve = srcCurve;
            srcCurve = correctDataSource.getLogCurve(info.getTemporaryName());
        }

        if (srcCurve == null || destCurve == null) {
            return;
        }

        // 原深度范围
        info.setStartDepthBeforeCorrected(srcCurve.getStartDepth());
        info.setEndDepthBeforeCorrected(srcCurve.getEndDepth());

        // 过滤
        double[][] depthPoints = filterDepthPairs(srcCurve);

        if (depthPoints.length == 0) {
            // 直接拷贝校深曲线
            info.setSuccessful(correctHelper.copyCurve(srcCurve, destCurve));
        } else {
            // 校深
            byte interpolationMode = info.getInterpolationMode();
            int resultState = correctHelper.correctDepth2Overwrite(srcCurve, destCurve, depthPoints, interpolationMode);
            info.setSuccessful(resultState == 1);
        }

        // 校深成功即视为已保存
        info.setSaved(info.isSuccessful());

        info.setStartDepthAfterCorrected(destCurve.getStartDepth());
        info.setEndDepthAfterCorrected(destCurve.getEndDepth());
    }

    /**
     * 保存校深成果
     */
    private void saveCorrection(CorrectCurveInfo info) {
        info.setSaved(false);
        CorrectDataSource correctDataSource = getCorrectDataSource();
        if (correctDataSource == null) {
            return;
        }
        // The status bar shows "source --> target" during each save and is cleared at the end.
        showInfo(info.getCurveName() + " --> " + info.getWriteName());
        if (info.isSuccessful()) {
            // If the preview was written under the target name, that temporary curve is stored as
            // it is and its name cleared; otherwise its data is copied into the target, which is
            // created from the source when missing.
            if (info.getTemporaryName().equalsIgnoreCase(info.getWriteName())) {
                correctDataSource.saveTempCurve(info.getTemporaryName());
                info.setTemporaryName("");
                info.setSaved(true);
            } else {
                LogCurve srcCurve = correctDataSource.getLogCurve(info.getTemporaryName()); // 临时数据
                LogCurve destCurve = correctDataSource.getLogCurve(info.getWriteName()); // 试图写入到的曲线
                if (destCurve == null) {
                    destCurve = correctDataSource.copyLogCurve(info.getCurveName(), info.getWriteName(), true);
                }

                // 是否保存了
                info.setSaved(correctHelper.copyCurve(srcCurve, destCurve));
            }
        }
        // Covers infos with no successful preview and failed copies: the curve is then corrected
        // straight from its source data.
        if (!info.isSaved()) {
            directCorrection(info);
        }
        showInfo("");
    }

    /**
     * 在状态条显示消息
     */
    private void showInfo(String message) {
        // The message is posted first with importance 1000 and then as plain status text.
        StatusDisplayer.getDefault().setStatusText(message, 1000);
        StatusDisplayer.getDefault().setStatusText(message);
    }
}
