/* Stand-in for the host platform: a well's list of open data sources, opened through the
   canvas's factory. */
package com.galmetec.baseplot.data;

import cif.base.PlatformUIManager;
import cif.dataengine.io.LogCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class PlotDataSourceManager {

    private final PlotDataSourceFactory factory;
    private final ArrayList<PlotDataSource> dataSources = new ArrayList<>();

    public PlotDataSourceManager(PlotDataSourceFactory factory) {
        this.factory = factory;
    }

    /**
     * Opens the data file path names (relative to cardPath when it names no file) and adds it;
     * a file already open gives back its source. Null when it can't be opened.
     */
    public PlotDataSource addDataSource(String path, String cardPath) {
        File file = PlotDataSourceFactory.findFile(path, cardPath);
        if (file == null) {
            return null;
        }
        for (PlotDataSource dataSource : dataSources) {
            if (new File(dataSource.getDataPath()).equals(file)) {
                return dataSource;
            }
        }
        PlotDataSource dataSource = factory.getDataSource(file.getPath(), null);
        if (dataSource != null) {
            dataSources.add(dataSource);
        }
        return dataSource;
    }

    /** The live list. */
    public ArrayList<PlotDataSource> getDataSources() {
        return dataSources;
    }

    public PlotDataSource getDataSource(int index) {
        return index >= 0 && index < dataSources.size() ? dataSources.get(index) : null;
    }

    public String[] getDataPaths() {
        String[] paths = new String[dataSources.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = dataSources.get(i).getDataPath();
        }
        return paths;
    }

    public void closeDataSource() {
        for (PlotDataSource dataSource : dataSources) {
            dataSource.close();
        }
        dataSources.clear();
    }

    public LogCategory getCategory(int index) {
        PlotDataSource dataSource = getDataSource(index);
        return dataSource == null ? null : dataSource.getCategory();
    }

    /** Display settings of the source's curves whose dimension is one of types; null without source. */
    public CurveMetaInfo[] getCurveMetaInfos(int index, byte[] types) {
        PlotDataSource dataSource = getDataSource(index);
        if (dataSource == null) {
            return null;
        }
        ArrayList<CurveMetaInfo> infos = new ArrayList<>();
        for (PlotCurve curve : dataSource.getAllCurves()) {
            for (byte type : types) {
                if (curve.getDimension() == type) {
                    CurveMetaInfo info = getCurveMetaInfo(curve.getCurveName());
                    info.setDimension(type);
                    infos.add(info);
                    break;
                }
            }
        }
        return infos.toArray(new CurveMetaInfo[0]);
    }

    /** A curve's default display settings, by the kind of log its name names. */
    public static CurveMetaInfo getCurveMetaInfo(String name) {
        switch (name == null ? "" : name.toUpperCase(Locale.ROOT)) {
            case "GR":
                return new CurveMetaInfo(name, 0, 150, 0, false);
            case "RT":
            case "RD":
            case "RS":
                return new CurveMetaInfo(name, 0.2, 2000, 1, false);
            case "DEN":
                return new CurveMetaInfo(name, 1.95, 2.95, 0, false);
            default:
                return new CurveMetaInfo(name, 0, 100, 0, true);
        }
    }

    /** Shows the well's data files in the main window's title. */
    public void setMainWindowTitle() {
        StringBuilder title = new StringBuilder();
        for (PlotDataSource dataSource : dataSources) {
            title.append(title.length() == 0 ? "" : ", ").append(new File(dataSource.getDataPath()).getName());
        }
        PlatformUIManager.setMainWindowTitle(title.toString());
    }
}
