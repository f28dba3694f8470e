package com.galmetec.depthcor.data;

import cif.dataengine.io.LogCurve;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogDataFile;

import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.baseplot.data.PlotDataSource;

import java.util.ArrayList;

/**
 * 校深数据源
 */
public class CorrectDataSource extends PlotDataSource {

    /**
     * Temporary curves live only here: they are found by name like stored curves, but reach the
     * data file only through saveTempCurve.
     */
    private final ArrayList<LogCurve1D> tempCurves = new ArrayList<>();

    public CorrectDataSource(LogDataFile dataFile) {
        super(dataFile);
    }

    /**
     * 获得曲线数据, 存储曲线或临时曲线
     */
    public LogCurve getLogCurve(String name) {
        return getLogCurve1D(name);
    }

    public LogCurve1D getLogCurve1D(String name) {
        LogCurve1D curve = getDataFile().getCurve(name);
        return curve != null ? curve : getTempCurve(name);
    }

    @Override
    public PlotCurve getCurve(String name) {
        PlotCurve curve = super.getCurve(name);
        if (curve == null) {
            LogCurve1D tempCurve = getTempCurve(name);
            if (tempCurve != null) {
                curve = new PlotCurve1D(this, tempCurve);
            }
        }
        return curve;
    }

    /**
     * 创建临时曲线: a copy of src under name, or under a new unique name when name is null. Null
     * when src is missing or the name is taken.
     */
    public PlotCurve createTempCurve(PlotCurve src, String name) {
        LogCurve1D srcCurve = src == null ? null : getLogCurve1D(src.getCurveName());
        if (srcCurve == null) {
            return null;
        }
        String tempName = name;
        if (tempName == null) {
            int number = tempCurves.size();
            do {
                number++;
                tempName = srcCurve.getName() + "_TMP" + number;
            } while (getLogCurve1D(tempName) != null);
        } else if (getLogCurve1D(tempName) != null) {
            return null;
        }
        LogCurve1D tempCurve = srcCurve.copy(tempName);
        tempCurves.add(tempCurve);
        return new PlotCurve1D(this, tempCurve);
    }

    /**
     * 保存临时曲线: the temporary curve of that name is stored under it, in place of a stored
     * curve of the same name. False when there is no such temporary curve.
     */
    public boolean saveTempCurve(String name) {
        LogCurve1D tempCurve = getTempCurve(name);
        if (tempCurve == null) {
            return false;
        }
        tempCurves.remove(tempCurve);
        getDataFile().putCurve(tempCurve);
        return true;
    }

    /**
     * 复制曲线: stores a copy of srcName as destName; an existing destName is replaced only when
     * replace is set. Null when nothing was stored.
     */
    public LogCurve copyLogCurve(String srcName, String destName, boolean replace) {
        LogCurve1D srcCurve = getLogCurve1D(srcName);
        if (srcCurve == null || (!replace && getDataFile().getCurve(destName) != null)) {
            return null;
        }
        LogCurve1D destCurve = srcCurve.copy(destName);
        getDataFile().putCurve(destCurve);
        return destCurve;
    }

    /**
     * Temporary curves are dropped; stored curves are already in the data file.
     */
    @Override
    public void close() {
        tempCurves.clear();
        super.close();
    }

    private LogCurve1D getTempCurve(String name) {
        for (LogCurve1D curve : tempCurves) {
            if (curve.getName().equalsIgnoreCase(name)) {
                return curve;
            }
        }
        return null;
    }
}
