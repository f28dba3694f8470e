/*
 * Tests opening and saving depth-correction parameter cards in the correction window. state()
 * reduces a window to one text: parameters, pairs, tracks with the file each curve reads,
 * correction lines and table rows. That text lets a test compare a window with an expected string,
 * or with a window reopened from a saved card. title() reads the window name, where ":name" shows
 * the card and a trailing "*" unsaved changes. Each test sets up answer() for a dialog before the
 * step that shows it, then uses message() to read the dialog's text. Every read or change of Swing
 * state goes through edt().
 */
package com.galmetec.depthcor.controller;

import static com.galmetec.depthcor.JobSupport.answer;
import static com.galmetec.depthcor.JobSupport.canvasOf;
import static com.galmetec.depthcor.JobSupport.edt;
import static com.galmetec.depthcor.JobSupport.find;
import static com.galmetec.depthcor.JobSupport.message;
import static com.galmetec.depthcor.JobSupport.press;
import static com.galmetec.depthcor.controller.ParameterJobTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cif.base.PlatformUIManager;

import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.depthcor.CorrectAssistance;
import com.galmetec.depthcor.CorrectTopComponent;
import com.galmetec.depthcor.DepthCorrectCardAssistance;
import com.galmetec.depthcor.JobSupport;
import com.galmetec.depthcor.base.CorrectCurveBean;
import com.galmetec.depthcor.editor.DepthCorrectLine;
import com.galmetec.depthcor.panel.DepthPairsTable;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.track.Track;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFileChooser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.NbBundle;

/** Opening a parameter card, and saving it (the title's "*"; closing a modified window). */
public class CardJobTest {

    /**
     * Each test gets its own folder with fresh copies of the sample files, so saving cards and
     * writing data never touches another test's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The window's plain title from the bundle: a card adds ":name" after it and unsaved changes
     * add "*", as in TITLE + ":mycard*".
     */
    private static final String TITLE = NbBundle.getMessage(CorrectTopComponent.class, "CTL_CorrectTopComponent");

    /** What a window shows and keeps of its card, as one text to compare. */
    static String state(CorrectTopComponent window) throws Exception {
        // Runs on the event thread so the parameter, the well, the annotations and the table are
        // read together without the UI changing them mid-read.
        return edt(() -> {
            CorrectCanvas canvas = canvasOf(window);
            CorrectParameter p = canvas.getCorrectDataManager().getParameter();
            StringBuilder s = new StringBuilder();
            s.append("mode ").append(p.getOperationMode()).append(" top ").append(p.getTopProcessType())
                    .append(" bottom ").append(p.getBottomProcessType()).append('\n');
            // File.getName keeps only the last path element, so the text does not depend on the
            // temporary folder's location.
            s.append("base ").append(new File(p.getBaseDataSource()).getName()).append(' ')
                    .append(p.getStandardCurveMetaInfo().getName()).append(" to correct ")
                    .append(new File(p.getCorrectDataSource()).getName()).append(' ')
                    .append(p.getDisplayCurveMetaInfo().getName()).append('\n');
            s.append("template ").append(p.getResourceFileName()).append('\n');
            // An unchecked curve reads e.g. "curve DEN DEN mode 0", while a checked one puts
            // "checked" before its write name, as in "curve RT checked RT_C mode 3".
            for (CorrectCurveBean curve : p.getCorrectCurves()) {
                s.append("curve ").append(curve.getCurveName()).append(curve.isChecked() ? " checked " : " ")
                        .append(curve.getWriteName()).append(" mode ").append(curve.getInterpolationMode()).append('\n');
            }
            // deepToString prints each pair as [base, corrected], e.g. [[1010.5, 1010.0], [1040.5,
            // 1039.0]].
            s.append("pairs ").append(Arrays.deepToString(canvas.getCorrectDataManager().getDepthPairs())).append('\n');
            // Each curve head's data path index selects one of these paths, so the text names the
            // file every curve is drawn from.
            String[] paths = canvas.getDataSourceManager().getDataPaths();
            for (Track track : canvas.getWell().getTracks()) {
                // A track with an empty label gives two spaces before its width, as in "track
                // 50.0".
                s.append("track ").append(track.getTrackHead().getLabel()).append(' ').append(track.getTrackWidth());
                for (BaseCurve curve : track.getCurves()) {
                    s.append(' ').append(curve.getCurveHead().getLabel()).append(" in ")
                            .append(new File(paths[curve.getCurveHead().getDataPathIndex()]).getName());
                }
                s.append('\n');
            }
            s.append("lines");
            // Every annotation of the well is cast to a correction line and printed as
            // base/corrected depth.
            for (int i = 0; i < canvas.getWell().getTotalAnnotation(); i++) {
                DepthCorrectLine line = (DepthCorrectLine) canvas.getWell().getAnnotation(i);
                s.append(' ').append(line.getBaseDepth()).append('/').append(line.getCorrectDepth());
            }
            // The row count of the window's first pair table, which must match the number of pairs
            // and lines.
            s.append("\ntable rows ").append(find(window, DepthPairsTable.class).get(0).getRowCount());
            return s.toString();
        });
    }

    /**
     * The window name carries the card name and the modified mark that the tests check.
     */
    static String title(CorrectTopComponent window) throws Exception {
        return edt(() -> window.getName());
    }

    @Test
    public void hostOpensACard() throws Exception {
        // Copies base.txt and corrected.txt into the temporary folder, which is also the folder
        // handed to openCard, so the card can name its sources by file name alone.
        JobSupport.samples(folder.getRoot());
        // A card with a four-track template, two depth pairs and two corrected curves. DEN has no
        // interpolationMode attribute and is expected back as mode 0.
        String card = "<parameterCard version=\"1\"><templateRoot><logPlot>"
                + "<track kind=\"2\" label=\"B\" width=\"90\"><curve deleteable=\"false\"/></track>"
                + "<track kind=\"1\" label=\"\" width=\"50\"/>"
                + "<track kind=\"2\" label=\"C\" width=\"90\"><curve deleteable=\"false\"/></track>"
                + "<track kind=\"2\" label=\"P\" width=\"95\"><curve deleteable=\"false\"/><curve deleteable=\"false\"/>"
                + "</track></logPlot></templateRoot><correctDepthContent>"
                + "<basicParameters operationMode=\"0\" topProcessType=\"1\" bottomProcessType=\"0\" category=\"nullValue\""
                + " resourceFileName=\"well.plt\"/>"
                + "<datasources baseDataSource=\"base.txt\" correctDataSource=\"corrected.txt\"/>"
                + "<standardCurveMetaInfo name=\"GR\"/><displayCurveMetaInfo name=\"RT\"/>"
                + "<correctedDepthPairs><depthPair baseDepth=\"1010.5\" correctDepth=\"1010\"/>"
                + "<depthPair baseDepth=\"1040.5\" correctDepth=\"1039\"/></correctedDepthPairs>"
                + "<correctedCurveInfos><correctedCurveInfo curveName=\"RT\" isChecked=\"true\" writeName=\"RT_C\""
                + " curveType=\"1\" interpolationMode=\"3\"/><correctedCurveInfo curveName=\"DEN\" isChecked=\"false\""
                + " writeName=\"DEN\" curveType=\"1\"/></correctedCurveInfos></correctDepthContent></parameterCard>";

        // Opens the card from an in-memory stream under the name "well" and returns the window
        // this opening produces.
        CorrectTopComponent window = JobSupport.opened(() -> {
            try (InputStream in = new java.io.ByteArrayInputStream(card.getBytes("UTF-8"))) {
                new DepthCorrectCardAssistance().openCard("well", in, folder.getRoot().getPath(), new Object[0]);
            }
        });

        // The template's unnamed curves are expected to be filled from the card's curve names: GR
        // from the base source in track B, RT from the source to correct in track C, and both in
        // track P. The two pairs give two lines and two table rows.
        assertEquals("mode 0 top 1 bottom 0\n"
                + "base base.txt GR to correct corrected.txt RT\n"
                + "template well.plt\n"
                + "curve RT checked RT_C mode 3\n"
                + "curve DEN DEN mode 0\n"
                + "pairs [[1010.5, 1010.0], [1040.5, 1039.0]]\n"
                + "track B 90.0 Base GR in base.txt\n"
                + "track  50.0\n"
                + "track C 90.0 To correct RT in corrected.txt\n"
                + "track P 95.0 Base GR in base.txt Corrected RT in corrected.txt\n"
                + "lines 1010.5/1010.0 1040.5/1039.0\n"
                + "table rows 2", state(window));
        // A window opened from a card shows the card name and is not marked modified.
        assertEquals(TITLE + ":well", title(window));
        edt(() -> assertFalse(canvasOf(window).isModified()));
    }

    @Test
    public void aFeetCardOpenedWithAMeterSelectionShowsFeetAndItsLines() throws Exception {
        // Two copies of the samples: meters in the root folder, and a feet copy whose header line
        // is rewritten from meter to feet.
        File[] meters = JobSupport.samples(folder.getRoot());
        File feet = folder.newFolder("feet");
        for (File data : JobSupport.samples(feet)) {
            String text = new String(Files.readAllBytes(data.toPath()), "UTF-8");
            Files.write(data.toPath(), text.replace("# depth unit: meter", "# depth unit: feet").getBytes("UTF-8"));
        }
        String card = "<parameterCard version=\"1\"><correctDepthContent><basicParameters operationMode=\"0\"/>"
                + "<datasources baseDataSource=\"base.txt\" correctDataSource=\"corrected.txt\"/>"
                + "<standardCurveMetaInfo name=\"GR\"/><displayCurveMetaInfo name=\"RT\"/>"
                + "<correctedDepthPairs><depthPair baseDepth=\"1010.5\" correctDepth=\"1010\"/>"
                + "<depthPair baseDepth=\"1040.5\" correctDepth=\"1039\"/></correctedDepthPairs></correctDepthContent></parameterCard>";

        // The selection points at the meter files, but the card is opened with the feet folder, so
        // its sources resolve to the feet copies.
        PlatformUIManager.setSelectedDataPaths(meters[0].getPath(), meters[1].getPath());
        CorrectTopComponent window = JobSupport.opened(() -> {
            try (InputStream in = new java.io.ByteArrayInputStream(card.getBytes("UTF-8"))) {
                new DepthCorrectCardAssistance().openCard("feet", in, feet.getPath(), new Object[0]);
            }
        });

        CorrectCanvas canvas = canvasOf(window);
        edt(() -> {
            assertEquals("feet", canvas.getWell().getDispDepthUnit());
            // The display follows the card's feet data, and drawing starts at depth 1000.
            assertEquals(1000, canvas.getWell().getDrawingSdep(), 1e-9);
        });
        // The card's pair depths come back unconverted as lines. On failure the whole state text
        // is shown.
        assertTrue(state(window), state(window).contains("lines 1010.5/1010.0 1040.5/1039.0\n"));
    }

    @Test
    public void savedCardOpensBackAndAModifiedWindowAsksBeforeClosing() throws Exception {
        File[] data = JobSupport.samples(folder.getRoot());
        // No card is open yet, so the window starts as an unsaved, unnamed job.
        CorrectTopComponent window = JobSupport.open(data);
        CorrectCanvas canvas = canvasOf(window);
        edt(() -> {
            // A clone is changed and then applied with injectParameter, as the parameter dialog's
            // OK does. This leaves the live parameter alone until then.
            CorrectParameter p = canvas.getCorrectDataManager().getParameter().clone();
            CorrectCurveBean gr = new CorrectCurveBean(PlotDataSourceManager.getCurveMetaInfo("GR"));
            gr.setChecked(true);
            gr.setWriteName("GR_C");
            gr.setInterpolationMode((byte) 3);
            CorrectCurveBean den = new CorrectCurveBean(PlotDataSourceManager.getCurveMetaInfo("DEN"));
            den.setWriteName("DEN");
            // DEN comes first and stays unchecked, while GR is checked, written as GR_C and uses
            // interpolation mode 3. The reopened window must keep this order and these settings.
            p.setCorrectCurves(new CorrectCurveBean[] {den, gr});
            p.getDisplayCurveMetaInfo().setName("DEN");
            p.setDepthPairs(new double[][] {{1010.5, 1010}, {1040.5, 1039}});
            p.setTopProcessType(1);
            p.setBottomProcessType(1);
            canvas.injectParameter(p);
        });
        // Changing the parameters marks the window modified, and with no card the title is only
        // TITLE plus "*".
        assertEquals(TITLE + "*", title(window));

        // closing it asks: Yes with the Save As cancelled keeps the window
        CompletableFuture<String> yes = answer(dialog -> {
            answer(chooser -> find(chooser, JFileChooser.class).get(0).cancelSelection());
            press("Yes").accept(dialog);
        });
        assertFalse(edt(() -> window.canClose()));
        message(yes);

        // tool bar "save": no card yet, so the user names one
        File card = new File(folder.getRoot(), "mycard.dcc");
        // The chooser is given "mycard" without extension; the saved file is expected as
        // mycard.dcc.
        CompletableFuture<String> chooser = answer(choose(new File(folder.getRoot(), "mycard")));
        edt(() -> canvas.saveParameterCardAction.actionPerformed(null));
        message(chooser);
        assertTrue(card.isFile());
        assertEquals(TITLE + ":mycard", title(window));

        // Reopens the saved card in a second window through the host's entry point.
        CorrectTopComponent reopened = JobSupport.opened(() -> new CorrectAssistance().openComponent(
                new Object[] {"mycard", card.getPath(), folder.getRoot().getPath(), "true"}));
        // A full round trip: parameters, pairs, tracks, lines and rows of the reopened window
        // equal those of the window that saved the card.
        assertEquals(state(window), state(reopened));
        assertEquals(TITLE + ":mycard", title(reopened));

        // a modified window asks before closing: the dialog closed or Cancel keeps it, No closes
        // unsaved, Yes saves
        CorrectCanvas again = canvasOf(reopened);
        // Adding a pair through the list model is enough to mark the reopened window modified.
        edt(() -> again.getCorrectDataManager().getDepthPairListModel().addDepthPair(1030, 1029.5));
        assertEquals(TITLE + ":mycard*", title(reopened));
        // The card's text before the loop, used to tell which choice wrote the file.
        String savedBefore = new String(Files.readAllBytes(card.toPath()), "UTF-8");
        // The order matters. Close, Cancel and No leave the file unchanged and the window still
        // asks, so Yes comes last and must be the only choice that changes the file.
        for (String choice : new String[] {"Close", "Cancel", "No", "Yes"}) {
            // "Close" sends a window-closing event to the dialog instead of pressing a button.
            CompletableFuture<String> asked = answer("Close".equals(choice)
                    ? dialog -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)) : press(choice));
            boolean closes = edt(() -> reopened.canClose());
            assertTrue(message(asked).contains(
                    NbBundle.getMessage(CorrectTopComponent.class, "CorrectTopComponent.canClose.message")));
            // canClose returns true only for No and Yes; the choice is the failure message.
            assertEquals(choice, "No".equals(choice) || "Yes".equals(choice), closes);
            String saved = new String(Files.readAllBytes(card.toPath()), "UTF-8");
            // Only Yes rewrites the card, so the saved text differs from savedBefore only in that
            // round.
            assertEquals(choice, "Yes".equals(choice), !saved.equals(savedBefore));
        }
        // The pair added at 1030 is in the saved card, written with a decimal point.
        assertTrue(new String(Files.readAllBytes(card.toPath()), "UTF-8").contains("baseDepth=\"1030.0\""));
        // After saving with Yes the title loses its "*".
        assertEquals(TITLE + ":mycard", title(reopened));
    }

    @Test
    public void aParameterModeCardSwitchedToInteractiveDrawsTheTracks() throws Exception {
        File[] data = JobSupport.samples(folder.getRoot());
        CorrectCanvas canvas = canvasOf(JobSupport.open(data));
        File card = new File(folder.getRoot(), "auto.dcc");
        // Applying parameters in operation mode 1 is expected to bring up a file chooser, which
        // saves the card as auto.dcc so it can be reopened.
        CompletableFuture<String> saveAs = answer(choose(card));
        edt(() -> {
            CorrectParameter p = canvas.getCorrectDataManager().getParameter().clone();
            CorrectCurveBean gr = new CorrectCurveBean(PlotDataSourceManager.getCurveMetaInfo("GR"));
            gr.setChecked(true);
            gr.setWriteName("GR_C");
            p.setCorrectCurves(new CorrectCurveBean[] {gr});
            p.setDepthPairs(new double[][] {{1010.5, 1010}, {1040.5, 1039}});
            p.setOperationMode(1);
            canvas.injectParameter(p);
        });
        message(saveAs);

        // Reopens the mode 1 card in its own window.
        CorrectTopComponent opened = JobSupport.opened(() -> new CorrectAssistance().openComponent(
                new Object[] {"auto", card.getPath(), folder.getRoot().getPath(), "true"}));
        // In the parameter dialog, switches to Interactive, picks RT in the first curve combo box
        // and confirms.
        ParameterJobTest.setParameters(canvasOf(opened), dialog -> {
            press("Interactive").accept(dialog);
            find(dialog, com.galmetec.baseplot.data.components.CurveComboBox.class).get(0).setSelectedItem("RT");
            press("OK").accept(dialog);
        });
        // Switching to interactive mode adds a Preview track, 80 wide, showing base GR from
        // base.txt against corrected RT from corrected.txt.
        assertTrue(state(opened), state(opened).contains("track Preview 80.0 Base GR in base.txt Corrected RT in corrected.txt"));
    }
}
