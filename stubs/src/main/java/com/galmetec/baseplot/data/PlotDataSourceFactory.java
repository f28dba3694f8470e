/* Stand-in for the host platform: opens data files of the stand-in data engine as data sources,
   and lets a user pick a template file. */
package com.galmetec.baseplot.data;

import cif.dataengine.io.LogDataFile;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

import org.openide.windows.WindowManager;

public class PlotDataSourceFactory {

    public PlotDataSourceFactory() {
    }

    /** Opens one data file (see findFile for the path); null when it can't. */
    public PlotDataSource getDataSource(String path, String cardPath) {
        File file = findFile(path, cardPath);
        LogDataFile dataFile = file == null ? null : LogDataFile.read(file);
        return dataFile == null ? null : createDataSource(dataFile);
    }

    /** The data source made for an opened file; subclasses give their own kind. */
    protected PlotDataSource createDataSource(LogDataFile dataFile) {
        return new PlotDataSource(dataFile);
    }

    public TemplateInputParam getTemplateInputStreamFromDialog(int type) {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(WindowManager.getDefault().getMainWindow()) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return new TemplateInputParam(chooser.getSelectedFile().getAbsolutePath(), type, null);
    }

    /**
     * The file path names; a path that names no file is taken relative to cardPath (a folder, or
     * a file's folder). Null when neither names a file.
     */
    static File findFile(String path, String cardPath) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile() && cardPath != null && !file.isAbsolute()) {
            File folder = new File(cardPath);
            file = new File(folder.isFile() ? folder.getParentFile() : folder, path);
        }
        if (!file.isFile()) {
            return null;
        }
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return file.getAbsoluteFile();
        }
    }
}
