package com.galmetec.depthcor.data;

import cif.dataengine.io.LogDataFile;

import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDataSourceFactory;

/**
 * 校深数据源工厂: every data file is opened as a CorrectDataSource.
 */
public class CorrectDataSourceFactory extends PlotDataSourceFactory {

    @Override
    protected PlotDataSource createDataSource(LogDataFile dataFile) {
        return new CorrectDataSource(dataFile);
    }
}
