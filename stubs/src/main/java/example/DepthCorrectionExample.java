/*
 * Example start: plays the host platform's part and no more. It preloads the module, hands the data
 * files named on the command line to the platform selection, and opens the parameter card (a .dcc
 * among the arguments) or else an empty correction window.
 */
package example;

import cif.base.PlatformUIManager;

import com.galmetec.depthcor.CorrectAssistance;
import com.galmetec.depthcor.DepthCorrectCardAssistance;
import com.galmetec.depthcor.DepthCorrectClassLoader;
import com.galmetec.depthcor.controller.CorrectCanvas;
import com.galmetec.depthcor.panel.CorrectMainPanel;
import com.galmetec.depthcor.util.ToggleButtonGroup;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

public class DepthCorrectionExample {

    public static void main(String[] args) throws Exception {
        DepthCorrectCardAssistance cards = new DepthCorrectCardAssistance();
        List<String> dataFiles = new ArrayList<>();
        File card = null;
        for (String arg : args) {
            if (arg.toLowerCase().endsWith(cards.getSuffix())) {
                card = new File(arg).getAbsoluteFile();
            } else {
                dataFiles.add(new File(arg).getAbsolutePath());
            }
        }
        PlatformUIManager.setSelectedDataPaths(dataFiles.toArray(new String[0]));
        File cardFile = card;
        SwingUtilities.invokeAndWait(() -> {
            // The default window manager packs each window's frame when it opens, before the
            // module fills it; the host gives every new frame a working size, places the window's
            // zoom toggles, as one tool group, in a tool bar above it, and leaves closing to the
            // window's own close (canClose): these frames would otherwise hide even after Cancel.
            TopComponent.getRegistry().addPropertyChangeListener(e -> SwingUtilities.invokeLater(() -> {
                for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                    JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, tc);
                    if (frame == null || frame.getDefaultCloseOperation() == JFrame.DO_NOTHING_ON_CLOSE
                            || !(tc.getComponentCount() > 0 && tc.getComponent(0) instanceof CorrectMainPanel)) {
                        continue;
                    }
                    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                    CorrectCanvas canvas = ((CorrectMainPanel) tc.getComponent(0)).getPlotCanvas();
                    ToggleButtonGroup zoomTools = new ToggleButtonGroup();
                    zoomTools.add(canvas.getZoomInBtn());
                    zoomTools.add(canvas.getZoomOutBtn());
                    JToolBar zoom = new JToolBar();
                    zoom.add(canvas.getZoomInBtn());
                    zoom.add(canvas.getZoomOutBtn());
                    frame.getContentPane().add(zoom, BorderLayout.NORTH);
                    frame.setSize(1100, 800);
                }
            }));
            new DepthCorrectClassLoader().loadClass();
            if (cardFile == null) {
                new CorrectAssistance().openComponent(new Object[0]);
                return;
            }
            String name = cardFile.getName().substring(0, cardFile.getName().length() - cards.getSuffix().length());
            try (InputStream in = new FileInputStream(cardFile)) {
                cards.openCard(name, in, cardFile.getParent(), new Object[0]);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
