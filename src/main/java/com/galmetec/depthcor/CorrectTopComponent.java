/*
 * Hosts one depth-correction plot in a NetBeans window and ties the window's lifecycle to the plot
 * canvas. createTopComponent builds a window, may record a card name, data source, path and card
 * flag through openDocument, and then opens it. The panel and canvas are built on the first
 * activation, which is also when the recorded values are used to load the document. Canvas
 * callbacks keep the tab title in step with the modified state. canClose asks whether to save
 * unsaved changes, and componentClosed releases the canvas and drops the panel.
 */
package com.galmetec.depthcor;

import cif.base.PlatformUIManager;

import com.galmetec.baseplot.IBasePlotCanvas;
import com.galmetec.baseplot.PlotEventListener;
import com.galmetec.baseplot.WindowOperator;
import com.galmetec.depthcor.panel.CorrectMainPanel;
import com.galmetec.depthcor.util.OutputHelper;
import com.galmetec.logFrame.PropertiesDialog;
import com.galmetec.plotutil.components.dialog.DialogConfig;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class CorrectTopComponent extends TopComponent
        implements PlotEventListener, WindowOperator {

    private static final long serialVersionUID = 1L;
    protected static final String ICON_PATH = "com/galmetec/depthcor/view/icons/depcorrect16.png";
    private static final String PREFERRED_ID = "CorrectTopComponent";
    /**
     * Null until the first activation and null again after componentClosed; canClose, deactivated
     * and componentClosed check it for null before use.
     */
    private CorrectMainPanel mainPane;
    /**
     * Set by openDocument and read only once, when componentActivated first builds the panel;
     * changing these later has no effect on a panel that already exists.
     */
    private Object fileSource;
    private boolean isCard = false;
    private String dataPath = null;
    private String cardName = null;

    public CorrectTopComponent() {
        initComponents();
        super.setName(NbBundle.getMessage(CorrectTopComponent.class, "CTL_CorrectTopComponent"));
        super.setToolTipText(NbBundle.getMessage(CorrectTopComponent.class, "HINT_CorrectTopComponent"));
        super.setIcon(ImageUtilities.loadImage(ICON_PATH, true));
    }

    private void openDocument(String cardName, Object inputFileSource, String path, boolean isCard) {
        fileSource = inputFileSource;
        this.dataPath = path;
        this.isCard = isCard;
        this.cardName = cardName;

        // componentActivated is called directly after open() so the panel is built and the
        // document loaded right here; its null check stops a later activation from building the
        // panel a second time.
        open();
        componentActivated();
    }

    @Override
    protected void componentActivated() {
        // Only the first activation builds the panel. Every later activation skips straight to
        // requestActive and the title update below.
        if (mainPane == null) {
            setLayout(new BorderLayout());
            // 构造窗口面板
            mainPane = new CorrectMainPanel();
            add(mainPane, BorderLayout.CENTER);
            // 添加事件监听器
            mainPane.getPlotCanvas().addPlotEventListener(this);
            mainPane.getPlotCanvas().setWindowOperator(this);
            mainPane.getPlotCanvas().setParameterCardName(cardName);
            // Binds the canvas's actions into this TopComponent's action map so they are available
            // while this window is active.
            mainPane.getPlotCanvas().buildMap(getActionMap());

            // 打开文件
            if (fileSource != null) {
                mainPane.getPlotCanvas().openDrawWindow(fileSource, isCard, dataPath);
                // Clears the modified flag after loading, so a document that has just been opened
                // starts out unmodified.
                mainPane.getPlotCanvas().getModel().setModified(false);
            }
            // Pairs with DialogConfig.writeDialogSize in componentClosed, so dialog sizes are
            // loaded once per built panel and written back on close.
            DialogConfig.initDialogSize(PropertiesDialog.class);
        }
        mainPane.getPlotCanvas().requestActive();
        mainPane.getPlotCanvas().getDataSourceManager().setMainWindowTitle();
    }

    @Override
    public void closeWindow() {
        close();
    }

    @Override
    public IBasePlotCanvas createNewWindow(Object[] args) {
        // Lets the canvas open another window of this kind, using the same argument convention as
        // createTopComponent, and hands back that window's canvas.
        return createTopComponent(args).mainPane.getPlotCanvas();
    }

    static protected CorrectTopComponent createTopComponent(Object[] args) {
        CorrectTopComponent win = new CorrectTopComponent();
        // Four args are read as card name, data source, data path and card flag. The flag is
        // parsed from its toString, so Boolean.TRUE or the text "true" (in any case) turns card
        // mode on and any other value turns it off. Any other length opens an empty window with no
        // document.
        if (args.length == 4) {
            win.openDocument((String) args[0], args[1], (String) args[2], Boolean.parseBoolean(args[3].toString()));
        } else {
            win.open();
        }
        win.requestActive();
        return win;
    }

    @Override
    protected void componentDeactivated() {
        super.componentDeactivated();
        deactivated();
    }

    @Override
    protected void componentHidden() {
        super.componentHidden();
        OutputHelper.componentHidden();
    }

    /**
     * Tells the canvas it has lost focus and clears the main window title; componentActivated sets
     * the title again through the data source manager.
     */
    protected void deactivated() {
        if (mainPane != null && mainPane.getPlotCanvas() != null) {
            mainPane.getPlotCanvas().deactivated();
        }
        PlatformUIManager.setMainWindowTitle(null);
    }

    @Override
    public int getPersistenceType() {
        // PERSISTENCE_NEVER keeps the window system from saving this window or restoring it in a
        // later session.
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    public boolean canClose() {
        // If there is no panel or canvas, the method falls through to return true. An unmodified
        // canvas is cleared and closed here. A modified canvas closes only after the user answers
        // yes and the save succeeds, or answers no.
        if (mainPane != null && mainPane.getPlotCanvas() != null) {//面板存在
            if (mainPane.getPlotCanvas().isModified()) {//被修改
                String message = NbBundle.getMessage(CorrectTopComponent.class, "CorrectTopComponent.canClose.message");
                String title = NbBundle.getMessage(CorrectTopComponent.class, "CorrectTopComponent.canClose.title");
                // JOptionPane returns 0 for yes, 1 for no and 2 for cancel. Dismissing the dialog
                // returns -1, which keeps the window open like cancel.
                int ret = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_CANCEL_OPTION);
                if (ret == JOptionPane.YES_OPTION) {
                    // Runs the save action with no event; the modified check right after it
                    // decides whether the window may close.
                    mainPane.getPlotCanvas().saveParameterCardAction.execute(null);
                    if (mainPane.getPlotCanvas().isModified()) { // 未保存(另存为被取消)
                        return false;
                    }
                    mainPane.getPlotCanvas().closeOutputTab();
                    return true;
                } else if (ret == JOptionPane.NO_OPTION) {
                    mainPane.getPlotCanvas().closeOutputTab();
                    return true;
                } else {
                    return false;
                }
            }
            // Reached when the canvas is unmodified.
            mainPane.getPlotCanvas().clearAll();
            mainPane.getPlotCanvas().closeOutputTab();
        }
        return true;
    }

    @Override
    public void canvasModified(boolean modified) {
        // Builds the title from the base name on every call, so repeated calls never stack
        // asterisks. For example, card "W1" while modified gives the base name followed by ":W1*".
        String originalTitle = NbBundle.getMessage(CorrectTopComponent.class, "CTL_CorrectTopComponent");

        if (mainPane.getPlotCanvas().getParameterCardName() != null
                && !"".equals(mainPane.getPlotCanvas().getParameterCardName())) {
            originalTitle += ":" + mainPane.getPlotCanvas().getParameterCardName();
        }

        if (modified) {
            setName(originalTitle + "*");
        } else {
            setName(originalTitle);
        }
        // The tooltip becomes just the card name, which can be null or empty.
        setToolTipText(mainPane.getPlotCanvas().getParameterCardName());
    }

    @Override
    public void dataModified() {
    }

    @Override
    protected void componentClosed() {
        // Dialog sizes are saved before the canvas is released.
        DialogConfig.writeDialogSize();
        super.componentClosed();
        //关闭窗口，释放资源
        if (mainPane != null && mainPane.getPlotCanvas() != null) {
            mainPane.getPlotCanvas().close();
        }
        // Dropping the panel means that if this window is opened again, componentActivated builds
        // a fresh panel.
        mainPane = null;
        System.gc();
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    private void initComponents() {
        setLayout(new java.awt.BorderLayout());
    }

}
