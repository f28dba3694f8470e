/*
 * Tests that the host's assistance opens a correction window on the two selected sample files. The
 * test checks the window's name, icon, tool bar actions and single pair-table panel. It also
 * checks that the first file becomes the base source and the second the source to correct.
 * toolBarActions gathers the action of every button in every tool bar of a component, so a test
 * can ask whether an action is reachable from the tool bar. A main panel built with true must
 * offer execution without a card, and createNewWindow must give a window distinct from the first.
 */
package com.galmetec.depthcor.controller;

import static com.galmetec.depthcor.JobSupport.canvasOf;
import static com.galmetec.depthcor.JobSupport.edt;
import static com.galmetec.depthcor.JobSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galmetec.depthcor.CorrectAssistance;
import com.galmetec.depthcor.CorrectTopComponent;
import com.galmetec.depthcor.DepthCorrectClassLoader;
import com.galmetec.depthcor.JobSupport;
import com.galmetec.depthcor.panel.CorrectMainPanel;
import com.galmetec.depthcor.panel.DepthPairsTablePanel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JToolBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.ImageUtilities;

/** The host opens a correction window. */
public class OpenWindowJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Buttons without an action add null to the list; only the presence of given actions is
     * checked.
     */
    private static List<Action> toolBarActions(java.awt.Component window) {
        List<Action> actions = new ArrayList<>();
        for (JToolBar bar : find(window, JToolBar.class)) {
            for (AbstractButton button : find(bar, AbstractButton.class)) {
                actions.add(button.getAction());
            }
        }
        return actions;
    }

    @Test
    public void hostOpensAWindowOnTheSelectedSources() throws Exception {
        File[] data = JobSupport.samples(folder.getRoot());
        CorrectAssistance assistance = new CorrectAssistance();
        // Runs the module's class loading on the event thread before any window is opened.
        edt(() -> new DepthCorrectClassLoader().loadClass());
        CorrectTopComponent window = JobSupport.open(data);
        CorrectCanvas canvas = canvasOf(window);

        assertEquals("CorrectTopComponent", assistance.getComponentClassName());
        assertNotNull(ImageUtilities.loadImage(assistance.getComponentIcon()));
        edt(() -> {
            assertEquals(assistance.getComponentDisplayName(), window.getName());
            assertNotNull(window.getIcon());
            List<Action> actions = toolBarActions(window);
            // Each listed action must belong to some tool bar button; a failure names the missing
            // action.
            for (Action action : new Action[]{canvas.openParameterCardAction, canvas.saveParameterCardAction,
                    canvas.getSetParameterAction(), canvas.getRigidDlgAct(), canvas.selectAction,
                    canvas.getInteractiveCorrectAction(), canvas.getAutoCorrectAction(), canvas.getDelCorLineAct(),
                    canvas.getExecuteAct()}) {
                assertTrue(String.valueOf(action.getValue(Action.NAME)), actions.contains(action));
            }
            assertEquals(1, find(window, DepthPairsTablePanel.class).size());
            assertNotNull(canvas.getMainView());
            // Exactly the two selected files are loaded as data sources.
            assertEquals(2, canvas.getDataSourceManager().getDataSources().size());
            CorrectParameter parameter = canvas.getCorrectDataManager().getParameter();
            // The first selected file becomes the base source at index 0, the second the source to
            // correct at index 1.
            assertEquals(data[0].getCanonicalPath(), parameter.getBaseDataSource());
            assertEquals(data[1].getCanonicalPath(), parameter.getCorrectDataSource());
            assertEquals(0, parameter.getBaseDataSourceIndex());
            assertEquals(1, parameter.getCorrectDataSourceIndex());

            // A main panel built with true is checked apart from the window: its tool bars must
            // carry the execution-without-card action.
            CorrectMainPanel tools = new CorrectMainPanel(true);
            assertTrue(toolBarActions(tools).contains(tools.getPlotCanvas().getExecutionWithoutCardAction()));
        });
        // Opening a new window from an existing one must return a different window object.
        CorrectTopComponent second = JobSupport.opened(() -> window.createNewWindow(new Object[0]));
        assertTrue(second != window);
    }
}
