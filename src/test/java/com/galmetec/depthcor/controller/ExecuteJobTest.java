/*
 * Tests the preview of a correction and its execution into the data file. Each test builds an
 * interactive window with PairJobTest's helpers, then types the pairs the sample files were made
 * with. Values written into the temporary copy of corrected.txt are compared with the untouched
 * stubs/data/corrected.txt at depths traced through those pairs. Report collects what the module
 * prints, so its lines can be checked, and assertNoDialog makes sure an execution runs without
 * asking anything.
 */
package com.galmetec.depthcor.controller;

import static com.galmetec.depthcor.JobSupport.answer;
import static com.galmetec.depthcor.JobSupport.edt;
import static com.galmetec.depthcor.JobSupport.find;
import static com.galmetec.depthcor.JobSupport.message;
import static com.galmetec.depthcor.JobSupport.press;
import static com.galmetec.depthcor.controller.PairJobTest.edit;
import static com.galmetec.depthcor.controller.PairJobTest.inject;
import static com.galmetec.depthcor.controller.PairJobTest.interactive;
import static com.galmetec.depthcor.controller.PairJobTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogDataFile;

import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.depthcor.JobSupport;
import com.galmetec.depthcor.util.OutputTab;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.track.Track;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The preview of the correction and its execution into the data file. */
public class ExecuteJobTest {

    /**
     * Holds the copies that execution writes into; the stubs folder keeps the originals for
     * comparison.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The pairs the sample files were made with (before correction first, as typed in the Edit dialog). */
    static final String TRUE_PAIRS = "1005 1005.5\n1020 1020.5\n1035 1036.5\n1045 1046.5\n";

    /** Keeps what the module prints into its output tab (NetBeans' default output goes to stdout). */
    static final class Report extends OutputTab {
        /**
         * Titles, prints and printlns all land here in order, so the whole report can be searched
         * as one text.
         */
        final StringBuilder text = new StringBuilder();

        @Override
        public void setTitle(String title) {
            text.append(title).append('\n');
        }

        @Override
        public void print(String message, Color color) {
            text.append(message);
        }

        @Override
        public void println(String message, Color color) {
            text.append(message).append('\n');
        }
    }

    private File data(String name) {
        return new File(folder.getRoot(), name);
    }

    /**
     * Reads the file anew on each call, so it sees only what execution actually wrote. A name the
     * file lacks gives null, as the preview test relies on.
     */
    static LogCurve1D stored(File file, String curve) {
        return LogDataFile.read(file).getCurve(curve);
    }

    /** Runs the task; fails if it showed a dialog (a shown dialog is closed). */
    static void assertNoDialog(JobSupport.Task task) throws Exception {
        // Any dialog that appears is disposed. If the task shows none, the probe dialog shown
        // afterwards is the one caught, and its text " none" proves nothing else came first.
        CompletableFuture<String> seen = answer(JDialog::dispose);
        edt(task);
        edt(() -> {
            JDialog probe = new JDialog();
            probe.add(new JLabel("none"));
            probe.setVisible(true);
        });
        assertEquals(" none", message(seen));
    }

    @Test
    public void previewShowsTheCurveCorrectedByTheCurrentPairsInATemporaryCurve() throws Exception {
        // Base GR against GR to correct, with GR checked and written as GR_C.
        CorrectCanvas canvas = interactive(folder.getRoot(), "GR");
        edit(canvas, TRUE_PAIRS);
        edt(() -> {
            List<Track> tracks = canvas.getWell().getTracks();
            // The preview is the last track: its first curve is base GR from base.txt, its second
            // the corrected curve under a temporary name.
            List<BaseCurve> preview = tracks.get(tracks.size() - 1).getCurves();
            assertEquals("GR", preview.get(0).getCurveHead().getName());
            assertEquals(data("base.txt").getCanonicalPath(), preview.get(0).getPlotDataSource().getDataPath());
            PlotCurve shown = preview.get(1).getPlotCurve("GR");
            String name = shown.getCurveName();
            assertNotEquals("GR", name);
            LogCurve1D corrected = canvas.getCorrectDataManager().getCorrectDataSource().getLogCurve1D(name);
            LogCurve1D original = stored(data("corrected.txt"), "GR");
            // At base depth b the corrected curve holds what the original read at the corrected
            // depth the pairs give for b.
            double[][] expected = {{1001, 1000.5}, {1010.5, 1010}, {1028.5, 1027.5}, {1040.5, 1039}};
            for (double[] depths : expected) {
                assertEquals(original.getValue(depths[1], 1), corrected.getValue(depths[0], 1), 1e-4);
            }
            // The temporary curve lives only in the data source in memory and is never written to
            // the file.
            assertNull(stored(data("corrected.txt"), name));
        });
    }

    @Test
    public void executeWritesEveryCheckedCurveIntoTheFileReportsAndOffersSaveAs() throws Exception {
        // GR written as GR_C (linear), RT in place (nearest), AC not in the file.
        CorrectCanvas canvas = interactive(folder.getRoot(), "GR", "RT=", "AC");
        // Curve 1 is RT, set to interpolation mode 0, which reads the nearest sample.
        inject(canvas, param -> param.getCorrectCurves()[1].setInterpolationMode((byte) 0));
        edit(canvas, TRUE_PAIRS);
        Report report = new Report();
        edt(() -> canvas.getCorrectDataManager().setHelper(report));
        File card = data("well.dcc");
        List<CompletableFuture<String>> saveAs = new ArrayList<>();
        // The failure dialog's responder first sets up the answer for the Save As chooser that
        // follows it, then presses OK. The inner future is kept in a list because it is created
        // inside the lambda.
        CompletableFuture<String> failed = answer(dialog -> {
            saveAs.add(answer(chooser -> {
                JFileChooser files = find(chooser, JFileChooser.class).get(0);
                files.setSelectedFile(card);
                files.approveSelection();
            }));
            press("OK").accept(dialog);
        });
        // Clicks the tool bar button made for the execute action.
        edt(() -> push(canvas, canvas.getExecuteAct()));
        assertTrue(message(failed).contains("failed for 1 curve"));
        message(saveAs.get(0));
        assertTrue(card.isFile());

        File file = data("corrected.txt");
        LogCurve1D sampleGr = stored(new File("stubs/data/corrected.txt"), "GR");
        LogCurve1D sampleRt = stored(new File("stubs/data/corrected.txt"), "RT");
        LogCurve1D gr = stored(file, "GR_C");
        LogCurve1D rt = stored(file, "RT");
        // The original runs 1000–1048. Above the first pair the 0.5 offset gives a start of
        // 1000.5; below the last pair the 1.5 offset gives an end of 1048 + 1.5 = 1049.5.
        assertEquals(1000.5, gr.getStartDepth(), 1e-9);
        assertEquals(1049.5, gr.getEndDepth(), 1e-9);
        // Base depth 1021 reads corrected depth 1020.46875: between samples linearly, or the nearest one.
        assertEquals(sampleGr.getValue(1020.46875, 1), gr.getValue(1021, 1), 1e-4);
        assertEquals(sampleRt.getValue(1020.5, 1), rt.getValue(1021, 1), 1e-4);
        assertNotEquals(sampleRt.getValue(1020.46875, 1), rt.getValue(1021, 1), 1e-4);
        // Writing GR_C leaves the original GR unchanged, to the exact value.
        assertEquals(sampleGr.getValue(1021, 1), stored(file, "GR").getValue(1021, 1), 0);

        String text = report.text.toString();
        assertTrue(text, text.startsWith("Depth correction: " + file.getCanonicalPath()));
        assertTrue(text, text.contains("GR(1000.00-1048.00) --> GR_C(1000.50-1049.50) succeeded"));
        assertTrue(text, text.contains("RT(1000.00-1048.00) --> RT(1000.50-1049.50) succeeded"));
        // AC is absent from the file, so its line reports failure; this is the single failure the
        // dialog counted.
        assertTrue(text, text.contains("AC --> AC_C failed"));
        assertTrue(text, text.contains("Correction finished: " + file.getCanonicalPath()));
    }

    @Test
    public void topAndBottomProcessingStretchTheEndsWithPairsOutsideACurveLeftOut() throws Exception {
        // DEN ends at 1044, above the last pair.
        CorrectCanvas canvas = interactive(folder.getRoot(), "GR", "DEN");
        inject(canvas, param -> {
            param.setTopProcessType(1);
            param.setBottomProcessType(1);
        });
        edit(canvas, TRUE_PAIRS);
        // Execution without a card must complete without showing any dialog.
        assertNoDialog(() -> canvas.getExecutionWithoutCardAction().actionPerformed(null));

        File file = data("corrected.txt");
        LogCurve1D gr = stored(file, "GR_C");
        LogCurve1D den = stored(file, "DEN_C");
        // With both ends processed as type 1, GR_C keeps the original range 1000–1048 instead of
        // being shifted.
        assertEquals(1000, gr.getStartDepth(), 1e-9);
        assertEquals(1048, gr.getEndDepth(), 1e-9);
        assertEquals(1000, den.getStartDepth(), 1e-9);
        assertEquals(1044, den.getEndDepth(), 1e-9);
        LogCurve1D sample = stored(new File("stubs/data/corrected.txt"), "DEN");
        // The last pair, base 1046.5, lies below DEN's end at 1044 and is left out. DEN's bottom
        // stretches from pair 1036.5/1035 to its own end, 1044/1044, and its top end maps onto
        // itself.
        for (double[] depths : new double[][] {{1000, 1000}, {1020.5, 1020}, {1036.5, 1035}, {1044, 1044}}) {
            assertEquals(sample.getValue(depths[1], 1), den.getValue(depths[0], 1), 1e-4);
        }
    }
}
