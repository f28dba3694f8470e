/* Stand-in for the host platform: the log plot canvas. It builds its model (one well, whose data
 * source manager uses the canvas's factory and opens the data files the platform has selected), the
 * main view "mainView" in a scroll pane, the depth scale combo ("1:N"; any "1:N" chosen or set by
 * code becomes the well's scale), the depth unit combo (metric, feet, time) and the track width
 * combo, and its host actions; buildUI() is called from the constructor.
 *
 * Files: a card is an XML document <parameterCard version="1"> whose content is save(xml, root,
 * true); a template is <template version="1"> whose content is save(xml, root, false) (the model's
 * tracks and curves, see LogPlotModel). openDrawWindow reads either back through load. The export
 * picture is a PNG of the whole main view. Cut, copy and paste are plain no-ops (disabled). */
package com.galmetec.logplot.canvas;

import cif.base.PlatformUIManager;
import cif.base.actions.ExportAction;
import cif.base.actions.OpenFileAction;
import cif.base.actions.OpenTemplateAction;
import cif.base.actions.SaveAsFileAction;
import cif.base.actions.SaveFileAction;
import cif.base.actions.SaveTemplateAction;
import cif.base.actions.SelectWellAction;

import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.baseplot.data.TemplateInputParam;
import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.model.LogPlotModel;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.XmlReadWrite;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.ActionMap;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.util.actions.CallbackSystemAction;
import org.openide.util.actions.SystemAction;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LogPlotCanvas extends BasePlotCanvas {

    private static final long serialVersionUID = 1L;

    public static final String CARD_ROOT = "parameterCard";
    public static final String TEMPLATE_ROOT = "template";
    public static final String TEMPLATE_EXT = ".plt";
    public static final String PICTURE_EXT = ".png";
    private static final int FILE_VERSION = 1;

    /** The folder the file choosers start in (the last one used). */
    private static File lastFolder;

    protected JToolBar bottomBar;
    public JComboBox<String> depthCmb;
    protected JComboBox<String> depthUnitCmb;
    protected JComboBox<String> widthCmb;
    protected final String metric = "metric (m)";
    protected final String feet = "feet (ft)";
    protected final String time = "time (s)";

    private final JScrollPane scrollPane;
    private String parameterCardPath;
    private String parameterCardName;
    /** The card file save writes to; null until a card is opened from or saved to a file. */
    private File cardFile;
    /** Depth kept at fixedOffset pixels below the view top by the next scale change (NaN: top). */
    private double fixedDepth = Double.NaN;
    private int fixedOffset;

    public final BaseAction cutAction;
    public final BaseAction copyAction;
    public final BaseAction pasteAction;
    public final BaseAction refreshAction;
    public final BaseToggleAction showTopAction;
    public final BaseAction openParameterCardAction;
    public final BaseAction saveParameterCardAction;
    public final BaseAction saveAsAction;
    public final BaseAction openTemplateAction;
    public final BaseAction saveTemplateAction;
    public final BaseAction exportImgAction;
    public final BaseAction openDataSourceAction;

    /** The three flags are the host's call shape; this stand-in does not use them. */
    public LogPlotCanvas(PlotDataSourceFactory factory, boolean flag1, boolean flag2, boolean flag3) {
        super(factory);
        PlotWell well = new PlotWell(new PlotDataSourceManager(factory));
        model = new LogPlotModel(this, well);
        for (String path : PlatformUIManager.getSelectedDataPaths()) {
            well.getDataSourceManager().addDataSource(path, null);
        }
        if (!well.getDataSourceManager().getDataSources().isEmpty()) {
            String unit = well.getDataSourceManager().getDataSource(0).getDepthUnit();
            well.setDispDepthUnit(unit == null || unit.isEmpty() ? "meter" : unit);
        }
        well.resetPlotDepth();

        mainView = new BaseView(this, model);
        mainView.setName("mainView");
        scrollPane = new JScrollPane(mainView);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(16);

        cutAction = new HostAction(this, "Cut", "Cut (not available)", null);
        copyAction = new HostAction(this, "Copy", "Copy (not available)", null);
        pasteAction = new HostAction(this, "Paste", "Paste (not available)", null);
        cutAction.setEnabled(false);
        copyAction.setEnabled(false);
        pasteAction.setEnabled(false);
        refreshAction = new HostAction(this, "Refresh", "Redraw the plot",
                () -> refresh(getWell().isModifyByWellDepth(), true));
        showTopAction = new BaseToggleAction(this) {
            private static final long serialVersionUID = 1L;

            @Override
            public String getName() {
                return "Top";
            }

            @Override
            public String getTipName() {
                return "Show the well title";
            }

            @Override
            public void execute(ActionEvent e) {
                setTopVisible(isToggle());
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                execute(e);
            }
        };
        openParameterCardAction = new HostAction(this, "Open card", "Open a parameter card",
                this::chooseAndOpenCard);
        saveParameterCardAction = new HostAction(this, "Save card", "Save the parameter card", () -> {
            if (cardFile == null) {
                chooseAndSaveCard();
            } else {
                saveCard(cardFile);
            }
        });
        saveAsAction = new HostAction(this, "Save card as", "Save the parameter card as",
                this::chooseAndSaveCard);
        openTemplateAction = new HostAction(this, "Open template", "Build the plot from a template",
                this::chooseAndOpenTemplate);
        saveTemplateAction = new HostAction(this, "Save template", "Save the plot as a template",
                this::chooseAndSaveTemplate);
        exportImgAction = new HostAction(this, "Export picture", "Save the plot as a picture",
                this::chooseAndExportPicture);
        openDataSourceAction = new HostAction(this, "Select well", "Add data files to the well",
                this::chooseAndAddDataSources);
        showTopAction.setToggle(true);

        buildUI();
    }

    /** An action of this canvas that runs a task; failures are shown in a message. */
    private static final class HostAction extends BaseAction {

        private static final long serialVersionUID = 1L;
        private final String name;
        private final String tip;
        private final Runnable task;

        HostAction(BasePlotCanvas canvas, String name, String tip, Runnable task) {
            super(canvas);
            this.name = name;
            this.tip = tip;
            this.task = task;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getTipName() {
            return tip;
        }

        @Override
        public void execute(ActionEvent e) throws BaseException {
            if (task != null) {
                task.run();
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                execute(e);
            } catch (RuntimeException ex) {
                JOptionPane.showMessageDialog(controller, ex.getMessage(), name, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /** Lays the main view out and makes the depth scale, depth unit and track width combos. */
    protected void buildUI() {
        add(scrollPane, java.awt.BorderLayout.CENTER);
        PlotWell well = getWell();

        depthCmb = new JComboBox<>(new String[] {"1:10", "1:20", "1:50", "1:100", "1:200", "1:500",
            "1:1000", "1:2000", "1:3000"});
        depthCmb.setEditable(true);
        depthCmb.setSelectedItem("1:" + well.getDepthScale());
        depthCmb.addActionListener(e -> applyDepthScale());

        depthUnitCmb = new JComboBox<>(new String[] {metric, feet, time});
        depthUnitCmb.setSelectedItem(unitItem(well.getDispDepthUnit()));
        depthUnitCmb.addActionListener(e -> applyDepthUnit());

        widthCmb = new JComboBox<>(new String[] {"50%", "75%", "100%", "150%", "200%"});
        widthCmb.setSelectedItem("100%");
        widthCmb.addActionListener(e -> {
            String item = String.valueOf(widthCmb.getSelectedItem());
            getWell().setHorizontalScale(Integer.parseInt(item.substring(0, item.length() - 1)) / 100.0);
            refresh(false, true);
        });
    }

    private String unitItem(String unit) {
        return "feet".equals(unit) ? feet : "s".equals(unit) ? time : metric;
    }

    private void applyDepthScale() {
        String item = String.valueOf(depthCmb.getSelectedItem()).trim();
        int scale;
        try {
            scale = Integer.parseInt(item.startsWith("1:") ? item.substring(2).trim() : item);
        } catch (NumberFormatException e) {
            scale = -1;
        }
        PlotWell well = getWell();
        if (scale <= 0) {
            depthCmb.setSelectedItem("1:" + well.getDepthScale());
            return;
        }
        double depth = fixedDepth;
        int offset = fixedOffset;
        if (Double.isNaN(depth)) {
            depth = well.Y2D(mainView.getViewPosition().y);
            offset = 0;
        }
        fixedDepth = Double.NaN;
        well.setDepthScale(scale);
        mainView.revalidate();
        scrollPane.validate();
        setMainViewPosition(well.D2Y(depth) - offset);
        mainView.repaint();
    }

    private void applyDepthUnit() {
        Object item = depthUnitCmb.getSelectedItem();
        getWell().setDispDepthUnit(item == feet ? "feet" : item == time ? "s" : "meter");
        refresh(false, true);
    }

    public void addHorizontalScalingComponent(JToolBar bar) {
        bar.add(new JLabel(" Width "));
        widthCmb.setMaximumSize(widthCmb.getPreferredSize());
        bar.add(widthCmb);
    }

    public void addDepthScaleComponent(JToolBar bar) {
        bar.add(new JLabel(" Depth scale "));
        depthCmb.setMaximumSize(new Dimension(90, depthCmb.getPreferredSize().height));
        bar.add(depthCmb);
    }

    public void addDepthUnitComponent(JToolBar bar) {
        bar.add(new JLabel(" Depth unit "));
        depthUnitCmb.setMaximumSize(depthUnitCmb.getPreferredSize());
        bar.add(depthUnitCmb);
    }

    // ---- model and well

    @Override
    public LogPlotModel getModel() {
        return (LogPlotModel) model;
    }

    public PlotWell getWell() {
        return getModel().getWell();
    }

    public PlotDataSourceManager getDataSourceManager() {
        return getWell().getDataSourceManager();
    }

    /** Adds a track (Track.DEPTH = 1, Track.CURVE = 2) at the right of the well. */
    public Track addTrack(int kind, boolean select) {
        return getWell().addTrack(kind);
    }

    /** Removes all tracks, curves and annotations. */
    public void clearAllShape() {
        model.removeSelect();
        getWell().clearAllShape();
    }

    /** Empties the plot. */
    public void clearAll() {
        clearAllShape();
        update(false, true);
    }

    /** Releases the canvas's data sources. */
    public void close() {
        clearAllShape();
        getDataSourceManager().closeDataSource();
    }

    public void setDrawBorderVisible(boolean visible) {
        getWell().setBorderVisible(visible);
        refresh(false, true);
    }

    public void setTopVisible(boolean visible) {
        getWell().setTopVisible(visible);
        showTopAction.setToggle(visible);
        refresh(false, true);
    }

    public void setBottomVisible(boolean visible) {
        getWell().setBottomVisible(visible);
        refresh(false, true);
    }

    /** Repaints; resetDepth first resets the drawing depth range from the data. */
    @Override
    public void refresh(boolean resetDepth, boolean relayout) {
        if (resetDepth) {
            getWell().resetPlotDepth();
        }
        super.refresh(resetDepth, relayout);
    }

    // ---- view position

    /** Scrolls the main view so that view y is at the top (clamped to the view). */
    public void setMainViewPosition(double y) {
        JViewport viewport = scrollPane.getViewport();
        int max = Math.max(0, mainView.getHeight() - viewport.getExtentSize().height);
        int top = (int) Math.round(Math.max(0, Math.min(max, y)));
        viewport.setViewPosition(new Point(viewport.getViewPosition().x, top));
    }

    /** The next depth scale change keeps the depth now at view y where it is on screen. */
    public void setViewFixedPosition(int y) {
        fixedDepth = getWell().Y2D(mainView.DP2MP(new Point(0, y)).y);
        fixedOffset = y - mainView.getViewPosition().y;
    }

    /** Shows the depth under the mouse as the view's tool tip. */
    @Override
    public void showInfo(MouseEvent e) {
        PlotWell well = getWell();
        BaseView view = (BaseView) e.getSource();
        double depth = well.Y2D(view.DP2MP(e.getPoint()).y);
        view.setToolTipText(depth >= well.getDrawingSdep() && depth <= well.getDrawingEdep()
                ? String.format("%.3f %s", depth, well.getDispDepthUnit()) : null);
    }

    // ---- cards and templates

    public void setParameterCardPath(String path) {
        parameterCardPath = path;
    }

    /** The path relative data paths of a card are taken from. */
    public String getParameterCardPath() {
        return parameterCardPath;
    }

    public void setParameterCardName(String name) {
        parameterCardName = name;
    }

    public String getParameterCardName() {
        return parameterCardName;
    }

    /** The extension of this canvas's parameter cards. */
    public String getParameterCardExt() {
        return ".card";
    }

    /** The resource type of this canvas's templates. */
    public int getTemplateType() {
        return 0;
    }

    /** The base name of an exported picture: the well's name, else "plot". */
    public String getExportFileName() {
        String name = getWell().getWellName();
        int dot = name.lastIndexOf('.');
        name = dot > 0 ? name.substring(0, dot) : name;
        return name.isEmpty() ? "plot" : name;
    }

    /** Writes the canvas's state into the root element (a card or a template). */
    public XmlReadWrite save(XmlReadWrite xml, Element root, boolean bCard) {
        return model.save(root, xml, bCard);
    }

    /** Reads the canvas's state back from the root element (a card or a template). */
    public void load(Node root, XmlReadWrite xml, boolean bCard, long version) {
        model.load(root, xml, bCard, version);
    }

    /**
     * Opens a card (isCard) or a template from an InputStream or a file path; dataPath becomes the
     * card path. The plot is left unmodified.
     */
    public void openDrawWindow(Object fileSource, boolean isCard, String dataPath) {
        setParameterCardPath(dataPath);
        File file = null;
        if (!(fileSource instanceof InputStream)) {
            file = fileSource instanceof File ? (File) fileSource : new File(String.valueOf(fileSource));
        }
        if (isCard) {
            cardFile = file;
            if (file == null && dataPath != null && parameterCardName != null) {
                String name = parameterCardName.endsWith(getParameterCardExt()) ? parameterCardName
                        : parameterCardName + getParameterCardExt();
                File guess = new File(dataPath, name);
                cardFile = guess.isFile() ? guess : null;
            }
        }
        XmlReadWrite xml = new XmlReadWrite();
        Element root;
        if (file == null) {
            root = xml.readFromStream((InputStream) fileSource);
        } else {
            try (InputStream in = new FileInputStream(file)) {
                root = xml.readFromStream(in);
            } catch (IOException e) {
                throw new BaseException("Cannot read " + file, e);
            }
        }
        load(root, xml, isCard, xml.parseInt(root, "version", 0));
        update(false, true);
        model.setModified(false);
    }

    /** Builds the plot from a template stream (closed afterwards); modifyFlag marks it modified. */
    public void loadTemplate(InputStream in, boolean modifyFlag) {
        XmlReadWrite xml = new XmlReadWrite();
        Element root;
        try (InputStream stream = in) {
            root = xml.readFromStream(stream);
        } catch (IOException e) {
            throw new BaseException("Cannot read the template", e);
        }
        load(root, xml, false, xml.parseInt(root, "version", 0));
        update(modifyFlag, true);
    }

    /** Writes the card to the file, which becomes this canvas's card (name and save target). */
    public void saveCard(File file) {
        writeDocument(file, CARD_ROOT, true);
        cardFile = file;
        String name = file.getName();
        String ext = getParameterCardExt();
        setParameterCardName(name.endsWith(ext) ? name.substring(0, name.length() - ext.length()) : name);
        model.setModified(false);
    }

    /** Writes the plot's tracks and curves to the file as a template. */
    public void saveTemplate(File file) {
        writeDocument(file, TEMPLATE_ROOT, false);
    }

    private void writeDocument(File file, String rootName, boolean bCard) {
        XmlReadWrite xml = new XmlReadWrite();
        xml.createDoc();
        Element root = xml.writeElement(rootName);
        xml.writeNode(root);
        xml.writeAttribute(root, "version", String.valueOf(FILE_VERSION));
        save(xml, root, bCard);
        try (OutputStream out = new FileOutputStream(file)) {
            xml.writeToStream(out);
        } catch (IOException e) {
            throw new BaseException("Cannot write " + file, e);
        }
    }

    /**
     * Writes a PNG of the whole main view: into the folder as getExportFileName() + ".png", or to
     * the file (".png" added when missing). Returns the file written.
     */
    public File exportPicture(File target) {
        File file = target.isDirectory() ? new File(target, getExportFileName() + PICTURE_EXT)
                : target.getName().toLowerCase().endsWith(PICTURE_EXT) ? target
                : new File(target.getPath() + PICTURE_EXT);
        Dimension size = mainView.getPreferredSize();
        BufferedImage image = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setFont(mainView.getFont());
        mainView.paintArea(g, new Rectangle(0, 0, image.getWidth(), image.getHeight()));
        g.dispose();
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            throw new BaseException("Cannot write " + file, e);
        }
        return file;
    }

    // ---- the actions' dialogs

    private JFileChooser chooser(String ext, String description) {
        JFileChooser chooser = new JFileChooser(lastFolder);
        if (ext != null) {
            chooser.setFileFilter(new FileNameExtensionFilter(description, ext.substring(1)));
        }
        return chooser;
    }

    private static File withExt(File file, String ext) {
        return file.getName().toLowerCase().endsWith(ext.toLowerCase()) ? file : new File(file.getPath() + ext);
    }

    private void chooseAndOpenCard() {
        JFileChooser chooser = chooser(getParameterCardExt(), "Parameter cards");
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        lastFolder = file.getParentFile();
        String ext = getParameterCardExt();
        String name = file.getName().endsWith(ext)
                ? file.getName().substring(0, file.getName().length() - ext.length()) : file.getName();
        if (getWindowOperator() != null) {
            getWindowOperator().createNewWindow(new Object[] {name, file.getPath(), file.getParent(), "true"});
        } else {
            setParameterCardName(name);
            openDrawWindow(file.getPath(), true, file.getParent());
        }
    }

    private void chooseAndSaveCard() {
        JFileChooser chooser = chooser(getParameterCardExt(), "Parameter cards");
        if (cardFile != null) {
            chooser.setSelectedFile(cardFile);
        } else if (parameterCardName != null) {
            chooser.setSelectedFile(new File(lastFolder, parameterCardName + getParameterCardExt()));
        }
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = withExt(chooser.getSelectedFile(), getParameterCardExt());
        lastFolder = file.getParentFile();
        saveCard(file);
    }

    private void chooseAndOpenTemplate() {
        TemplateInputParam param = getPlotDataSourceFactory().getTemplateInputStreamFromDialog(getTemplateType());
        if (param == null) {
            return;
        }
        try {
            loadTemplate(new FileInputStream(param.getTemplateName()), true);
        } catch (IOException e) {
            throw new BaseException("Cannot read " + param.getTemplateName(), e);
        }
    }

    private void chooseAndSaveTemplate() {
        JFileChooser chooser = chooser(TEMPLATE_EXT, "Templates");
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = withExt(chooser.getSelectedFile(), TEMPLATE_EXT);
        lastFolder = file.getParentFile();
        saveTemplate(file);
    }

    private void chooseAndExportPicture() {
        JFileChooser chooser = chooser(null, null);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setSelectedFile(new File(lastFolder, getExportFileName() + PICTURE_EXT));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = exportPicture(chooser.getSelectedFile());
        lastFolder = file.getParentFile();
    }

    private void chooseAndAddDataSources() {
        JFileChooser chooser = chooser(null, null);
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        for (File file : chooser.getSelectedFiles()) {
            lastFolder = file.getParentFile();
            PlotDataSource source = getDataSourceManager().addDataSource(file.getAbsolutePath(), null);
            if (source == null) {
                throw new BaseException("Cannot open " + file);
            }
        }
        refresh(getWell().isModifyByWellDepth(), true);
        fireDataModified();
    }

    /** Puts the canvas's actions under the keys of the platform's global actions. */
    public void buildMap(ActionMap map) {
        map.put(key(OpenFileAction.class), openParameterCardAction);
        map.put(key(SaveFileAction.class), saveParameterCardAction);
        map.put(key(SaveAsFileAction.class), saveAsAction);
        map.put(key(OpenTemplateAction.class), openTemplateAction);
        map.put(key(SaveTemplateAction.class), saveTemplateAction);
        map.put(key(ExportAction.class), exportImgAction);
        map.put(key(SelectWellAction.class), openDataSourceAction);
        map.put(key(CutAction.class), cutAction);
        map.put(key(CopyAction.class), copyAction);
        map.put(key(PasteAction.class), pasteAction);
        map.put(key(DeleteAction.class), deleteAction);
    }

    private static Object key(Class<? extends CallbackSystemAction> type) {
        return SystemAction.get(type).getActionMapKey();
    }
}
