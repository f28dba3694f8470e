/* Stand-in for the host platform: picks one of a well's data sources: a label, a combo box of the
 * well's data paths and a button that adds data files to the well. A choice made by the user (or
 * a file added, which becomes the choice) is reported to myDataPathChanged; setDataSource reports
 * nothing. */
package com.galmetec.logplot.components;

import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DataSourceComponent extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel label = new JLabel("Data source: ");
    private final JComboBox<String> pathCmb = new JComboBox<>();
    private final JButton addButton = new JButton("...");
    private PlotWell well;
    private boolean filling;

    public DataSourceComponent() {
        super(new BorderLayout(4, 0));
        add(label, BorderLayout.WEST);
        add(pathCmb, BorderLayout.CENTER);
        add(addButton, BorderLayout.EAST);
        addButton.setToolTipText("Add data files");
        pathCmb.addActionListener(e -> {
            if (!filling) {
                myDataPathChanged(getSelectedIndex());
            }
        });
        addButton.addActionListener(e -> addDataFiles());
    }

    /** Called when the user chooses a data source (its index in the well). */
    public void myDataPathChanged(int index) {
    }

    /** The chosen data source's index in the well, -1 for none. */
    public int getSelectedIndex() {
        return pathCmb.getSelectedIndex();
    }

    /** Shows the well's data paths and chooses the one at index (none when out of range). */
    public void setDataSource(PlotWell well, int index) {
        this.well = well;
        filling = true;
        pathCmb.removeAllItems();
        for (String path : well.getDataSourceManager().getDataPaths()) {
            pathCmb.addItem(path);
        }
        pathCmb.setSelectedIndex(index >= 0 && index < pathCmb.getItemCount() ? index : -1);
        filling = false;
    }

    public void hiddenLabel() {
        label.setVisible(false);
    }

    private void addDataFiles() {
        if (well == null) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        int added = -1;
        for (File file : chooser.getSelectedFiles()) {
            PlotDataSource source = well.getDataSourceManager().addDataSource(file.getAbsolutePath(), null);
            if (source != null) {
                added = well.getDataSourceManager().getDataSources().indexOf(source);
            }
        }
        if (added >= 0) {
            setDataSource(well, added);
            myDataPathChanged(added);
        }
    }
}
