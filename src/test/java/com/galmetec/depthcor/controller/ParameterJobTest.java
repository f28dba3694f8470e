/*
 * Drives the canvas's parameter dialog through its Swing components, found by type, and then
 * checks the resulting CorrectParameter, tracks, data sources and files. setParameters runs the
 * tool bar action and hands the shown dialog to a consumer of user steps. Inside those steps,
 * warning presses a button and returns the message box's text, choose answers a file chooser in
 * advance, and sources and row locate the source combos and table rows. The three tests cover
 * interactive mode drawing tracks, parameter mode correcting the file at once and saving a card,
 * and the dialog's refusals together with Cancel.
 */
package com.galmetec.depthcor.controller;

import static com.galmetec.depthcor.JobSupport.answer;
import static com.galmetec.depthcor.JobSupport.canvasOf;
import static com.galmetec.depthcor.JobSupport.edt;
import static com.galmetec.depthcor.JobSupport.find;
import static com.galmetec.depthcor.JobSupport.message;
import static com.galmetec.depthcor.JobSupport.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogDataFile;

import com.galmetec.baseplot.data.components.CurveComboBox;
import com.galmetec.depthcor.CorrectTopComponent;
import com.galmetec.depthcor.JobSupport;
import com.galmetec.depthcor.base.CorrectCurveBean;
import com.galmetec.depthcor.dialog.ParameterSetting;
import com.galmetec.depthcor.panel.CorrectCurvePanel;
import com.galmetec.depthcor.panel.DepthPairsPanel;
import com.galmetec.depthcor.panel.ProcessTypePanel;
import com.galmetec.logplot.components.DataSourceComponent;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.track.Track;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.NbBundle;

/** The tool bar's "parameters" dialog, in interactive and in parameter mode. */
public class ParameterJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A file chooser's answer: picks file and approves it. */
    static Consumer<JDialog> choose(File file) {
        return dialog -> {
            JFileChooser chooser = find(dialog, JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            // A chooser in multi selection mode reports its files through the multi selection, so
            // the single file is set there as well.
            if (chooser.isMultiSelectionEnabled()) {
                chooser.setSelectedFiles(new File[] {file});
            }
            // Approving closes the chooser as if its approve button were pressed, so the call that
            // showed it returns the approve option.
            chooser.approveSelection();
        };
    }

    /** Presses a button of the parameter dialog and gives back the message it shows (answered OK). */
    static String warning(JDialog dialog, String button) {
        try {
            // The OK answer is registered before the press, because the press is what raises the
            // message box; message then waits for the box's text.
            CompletableFuture<String> shown = answer(press("OK"));
            press(button).accept(dialog);
            return message(shown);
        } catch (Exception e) {
            // Checked exceptions become an AssertionError so this helper can run inside Consumer
            // lambdas, which cannot throw them.
            throw new AssertionError(e);
        }
    }

    /**
     * Looks the key up in ParameterSetting's bundle, so assertions and presses use the same
     * localized texts as the dialog.
     */
    static String text(String key) {
        return NbBundle.getMessage(ParameterSetting.class, key);
    }

    /** The well's data source choosers of the dialog: base, then to correct. */
    static List<JComboBox> sources(JDialog dialog) {
        List<JComboBox> combos = new ArrayList<>();
        for (DataSourceComponent source : find(dialog, DataSourceComponent.class)) {
            combos.add(find(source, JComboBox.class).get(0));
        }
        return combos;
    }

    /**
     * Returns the first row whose column 2 holds the curve name, or fails the test if none does;
     * getValueAt takes view column indexes, so this relies on no column having been dragged yet.
     */
    static int row(JTable table, String curve) {
        for (int i = 0; i < table.getRowCount(); i++) {
            if (curve.equals(table.getValueAt(i, 2))) {
                return i;
            }
        }
        throw new AssertionError("no row " + curve);
    }

    /** Runs the tool bar's "parameters" action, the dialog answered by the user's steps. */
    static void setParameters(CorrectCanvas canvas, Consumer<JDialog> steps) throws Exception {
        // A one-element array lets the lambda record a failure, since captured locals must be
        // effectively final.
        Throwable[] failed = new Throwable[1];
        CompletableFuture<String> done = answer(dialog -> {
            try {
                steps.accept(dialog);
            } catch (Throwable e) {
                failed[0] = e;
                // Disposing the dialog after a failed step closes it, so the action returns
                // instead of waiting on a modal dialog nobody will answer.
                dialog.dispose();
            }
        });
        edt(() -> canvas.getSetParameterAction().actionPerformed(null));
        message(done);
        // Rethrown only after the dialog is gone, so a failed assertion inside the steps fails the
        // test instead of being lost in the dialog handler.
        if (failed[0] != null) {
            throw new AssertionError(failed[0]);
        }
    }

    @Test
    public void interactiveParametersDrawTheTracks() throws Exception {
        // data[0] ends up as the base source and data[1] as the source to correct, as the
        // assertions below check by canonical path.
        File[] data = JobSupport.samples(folder.getRoot());
        CorrectTopComponent window = JobSupport.open(data);
        CorrectCanvas canvas = canvasOf(window);
        assertFalse(canvas.getAutoCorrectAction().isEnabled());

        setParameters(canvas, dialog -> {
            // base.txt / GR stay the base; the user chooses corrected.txt's RT as the curve to correct
            find(dialog, CurveComboBox.class).get(0).setSelectedItem("RT");
            JTable table = find(dialog, JTable.class).get(0);
            // Column 0 is the check box and column 3 the write name, so GR is checked and written
            // as GR_C.
            table.setValueAt(true, row(table, "GR"), 0);
            table.setValueAt("GR_C", row(table, "GR"), 3);
            CorrectCurvePanel curves = find(dialog, CorrectCurvePanel.class).get(0);
            List<JButton> apply = new ArrayList<>(); // suffix, interpolation
            // The two Apply buttons are kept in the order find gives them: the suffix one first,
            // then the interpolation one.
            find(curves, JButton.class).stream().filter(b -> "Apply".equals(b.getText())).forEach(apply::add);
            // Only RT is selected, so the suffix _S and interpolation index 0 apply to RT alone;
            // GR keeps interpolation mode 1, as the expected text shows.
            table.setRowSelectionInterval(row(table, "RT"), row(table, "RT"));
            find(curves, JTextField.class).get(0).setText("_S");
            apply.get(0).doClick();
            find(curves, JComboBox.class).get(0).setSelectedIndex(0); // nearest
            apply.get(1).doClick();
            List<JComboBox> processing = find(find(dialog, ProcessTypePanel.class).get(0), JComboBox.class);
            processing.get(0).setSelectedIndex(1);
            processing.get(1).setSelectedIndex(1);
            // After this drag the check box column is shown at position 4; the assertions below
            // still expect GR and RT checked with their write names.
            table.moveColumn(0, 4); // the user drags a column header
            press("OK").accept(dialog);
        });

        edt(() -> {
            CorrectParameter p = canvas.getCorrectDataManager().getParameter();
            assertEquals(data[0].getCanonicalPath(), p.getBaseDataSource());
            assertEquals(data[1].getCanonicalPath(), p.getCorrectDataSource());
            assertEquals("GR", p.getStandardCurveMetaInfo().getName());
            assertEquals("RT", p.getDisplayCurveMetaInfo().getName());
            assertEquals(0, p.getOperationMode());
            assertEquals(1, p.getTopProcessType());
            assertEquals(1, p.getBottomProcessType());
            // Each checked curve becomes name>write name:mode followed by a space, so the expected
            // text ends in a space.
            StringBuilder checked = new StringBuilder();
            for (CorrectCurveBean curve : p.getCorrectCurves()) {
                if (curve.isChecked()) {
                    checked.append(curve.getCurveName()).append('>').append(curve.getWriteName())
                            .append(':').append(curve.getInterpolationMode()).append(' ');
                }
            }
            assertEquals("GR>GR_C:1 RT>RT_S:0 ", checked.toString());

            // base, depth, to correct, preview (base + corrected): each curve on its source
            List<Track> tracks = canvas.getWell().getTracks();
            // Four tracks in order: base, depth, to correct and preview; the depth track has no
            // curves and so expects an empty string.
            assertEquals(4, tracks.size());
            String[] expected = {"GR@" + p.getBaseDataSourceIndex(), "", "RT@" + p.getCorrectDataSourceIndex(),
                "GR@" + p.getBaseDataSourceIndex() + " RT@" + p.getCorrectDataSourceIndex()};
            for (int i = 0; i < 4; i++) {
                StringBuilder curves = new StringBuilder();
                for (BaseCurve curve : tracks.get(i).getCurves()) {
                    curves.append(curves.length() > 0 ? " " : "").append(curve.getCurveHead().getName())
                            .append('@').append(curve.getCurveHead().getDataPathIndex());
                }
                assertEquals(expected[i], curves.toString());
            }
            assertEquals(2, canvas.getDataSourceManager().getDataSources().size());
            assertTrue(canvas.getAutoCorrectAction().isEnabled());
            assertTrue(canvas.getInteractiveCorrectAction().isToggle());
            assertTrue(canvas.saveTemplateAction.isEnabled());
        });
    }

    @Test
    public void parameterModeCorrectsAtOnceAndOffersSaveAs() throws Exception {
        File[] data = JobSupport.samples(folder.getRoot());
        LogCurve1D before = LogDataFile.read(data[1]).getCurve("GR");
        CorrectTopComponent window = JobSupport.open(data);
        CorrectCanvas canvas = canvasOf(window);
        File card = new File(folder.getRoot(), "auto.dcc");

        setParameters(canvas, dialog -> {
            press(text("ParameterSetting.parameterButton.text")).accept(dialog);
            JTextArea pairs = find(find(dialog, DepthPairsPanel.class).get(0), JTextArea.class).get(0);
            // Each line is a correct depth then a base depth; here the second correct depth 1005
            // is smaller than the first 1010 while its base depth 1040.5 is larger than 1010.5, so
            // the pairs cross and executing is refused with message4.
            pairs.setText("1010 1010.5\n1005 1040.5\n");
            String execute = NbBundle.getMessage(ParameterSetting.class, "AutoCorrectionDialog.okButton.doText");
            assertTrue(warning(dialog, execute).contains(text("ParameterSetting.okAction.message4")));

            pairs.setText("1010 1010.5\n1039 1040.5\n");
            JTable table = find(dialog, JTable.class).get(0);
            table.setValueAt(true, row(table, "GR"), 0);
            table.setValueAt("GR_C", row(table, "GR"), 3);
            answer(choose(card));
            press(execute).accept(dialog);
        });

        // corrected at once: GR_C in the data file holds GR moved by the pairs, depth c to base depth b
        LogCurve1D after = LogDataFile.read(data[1]).getCurve("GR_C");
        // Each entry is a correct depth and the base depth it moves to. Between the pairs the
        // shift grows linearly from 0.5 to 1.5: 1013.625 is 3.625 / 29 = 0.125 of the way, so it
        // lands at 1010.5 + 0.125 * 30 = 1014.25; outside the pairs the end shifts hold, giving
        // 1005.5 and 1046.5.
        double[][] moved = {{1005, 1005.5}, {1010, 1010.5}, {1013.625, 1014.25}, {1039, 1040.5}, {1045, 1046.5}};
        for (double[] cb : moved) {
            double c = cb[0];
            double b = cb[1];
            // Each depth is turned into a sample index of its own curve by rounding (depth -
            // start) / level, so the two curves are compared even if their sampling starts differ.
            int i = (int) Math.round((b - after.getStartDepth()) / after.getDepthLevel());
            int j = (int) Math.round((c - before.getStartDepth()) / before.getDepthLevel());
            assertEquals("at " + b, before.getValue(j), after.getValue(i), 1e-3);
        }
        // ... and saved as the card the user chose
        String saved = new String(Files.readAllBytes(card.toPath()), "UTF-8");
        assertTrue(saved, saved.contains("operationMode=\"1\""));
        assertTrue(saved, saved.contains("baseDepth=\"1040.5\" correctDepth=\"1039.0\""));
        // The manager holds each pair as base depth then correct depth, the reverse of the order
        // typed in the text area.
        edt(() -> assertArrayEquals(new double[][] {{1010.5, 1010}, {1040.5, 1039}},
                canvas.getCorrectDataManager().getDepthPairs()));
    }

    @Test
    public void dialogChecksAndCancel() throws Exception {
        File[] data = JobSupport.samples(folder.getRoot());
        File noCurve = new File(folder.getRoot(), "depth-only.txt");
        Files.write(noCurve.toPath(), "DEPTH\n1000\n1000.125\n".getBytes("UTF-8"));
        CorrectTopComponent window = JobSupport.open(data[0], noCurve);
        CorrectCanvas canvas = canvasOf(window);

        setParameters(canvas, dialog -> {
            // the source to correct has no curve
            assertTrue(warning(dialog, "OK").contains(text("ParameterSetting.okAction.message5")));
            // base GR against GR of the same source
            sources(dialog).get(1).setSelectedIndex(0);
            // With index 0 chosen above, both choosers point to the base file, and pairing its GR
            // with itself is refused with message3.
            assertTrue(warning(dialog, "OK").contains(text("ParameterSetting.okAction.message3")));
            // RT of the same source, but no curve checked
            find(dialog, CurveComboBox.class).get(0).setSelectedItem("RT");
            JTable table = find(dialog, JTable.class).get(0);
            table.setValueAt(false, row(table, "RT"), 0);
            assertTrue(warning(dialog, "OK").contains(text("ParameterSetting.okAction.message2")));
            press(text("ParameterSetting.cancelButton.text")).accept(dialog);
        });
        edt(() -> {
            // Cancel left the canvas as it was: no tracks drawn and the source to correct still at
            // index 1, not the index 0 chosen in the dialog.
            assertEquals(0, canvas.getWell().getTracks().size());
            assertEquals(1, canvas.getCorrectDataManager().getParameter().getCorrectDataSourceIndex());
        });

        // no data source at all; a file the dialog opened is closed again by Cancel
        CorrectTopComponent empty = JobSupport.open();
        CorrectCanvas emptyCanvas = canvasOf(empty);
        setParameters(emptyCanvas, dialog -> {
            assertTrue(warning(dialog, "OK").contains(text("ParameterSetting.okAction.message1")));
            answer(choose(data[1]));
            DataSourceComponent toCorrect = find(dialog, DataSourceComponent.class).get(1);
            find(toCorrect, JButton.class).stream().filter(b -> "...".equals(b.getText())).findFirst().get().doClick();
            // Opening a file from within the dialog adds it to the canvas's data sources at once,
            // before OK or Cancel.
            assertEquals(1, emptyCanvas.getDataSourceManager().getDataSources().size());
            press(text("ParameterSetting.cancelButton.text")).accept(dialog);
        });
        // Cancel removes the source the dialog opened, leaving the empty window empty again.
        edt(() -> assertEquals(0, emptyCanvas.getDataSourceManager().getDataSources().size()));
    }
}
