/*
 * Checks the rigid shift dialog, which moves whole curves by a per-row depth offset. The test puts
 * base GR and the curve to correct RT into one file and swaps in a Report to capture the output.
 * In the dialog it hits two refusals, sets offsets for rows and executes. Afterwards it compares
 * the stored curves with the unshifted sample, the report lines and the displayed start depth of
 * RT.
 */
package com.galmetec.depthcor.controller;

import static com.galmetec.depthcor.JobSupport.answer;
import static com.galmetec.depthcor.JobSupport.edt;
import static com.galmetec.depthcor.JobSupport.find;
import static com.galmetec.depthcor.JobSupport.message;
import static com.galmetec.depthcor.JobSupport.press;
import static com.galmetec.depthcor.controller.ExecuteJobTest.stored;
import static com.galmetec.depthcor.controller.PairJobTest.inject;
import static com.galmetec.depthcor.controller.PairJobTest.interactive;
import static com.galmetec.depthcor.controller.PairJobTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cif.dataengine.io.LogCurve1D;

import com.galmetec.depthcor.controller.ExecuteJobTest.Report;
import com.galmetec.depthcor.util.DecimalField;
import com.galmetec.logplot.shape.track.Track;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rigid shift of whole curves. */
public class RigidJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rigidShiftMovesTheCurvesOfEachRowInTheFileAndReports() throws Exception {
        // Base GR and the curve to correct RT both in corrected.txt; DEN is one of the other curves.
        CorrectCanvas canvas = interactive(folder.getRoot(), "RT");
        inject(canvas, param -> {
            // The base index is moved along with the path, so the base curve is listed among the
            // rows of the one file.
            param.setBaseDataSource(param.getCorrectDataSource());
            param.setBaseDataSourceIndex(param.getCorrectDataSourceIndex());
            param.getDisplayCurveMetaInfo().setName("RT");
        });
        Report report = new Report(); // in place of the canvas's own tab for rigid shifts
        // rigidOutputTab is private, so reflection swaps in the Report, whose text is read after
        // the shift.
        Field tab = CorrectCanvas.class.getDeclaredField("rigidOutputTab");
        tab.setAccessible(true);
        tab.set(canvas, report);

        List<String> rows = new ArrayList<>();
        List<String> refusals = new ArrayList<>();
        CompletableFuture<String> shifted = answer(dialog -> {
            JTable table = find(dialog, JTable.class).get(0);
            for (int i = 0; i < table.getRowCount(); i++) {
                rows.add(((String) table.getValueAt(i, 1)).trim());
            }
            // Pressing with no row selected raises a message, answered OK and kept in noRow.
            CompletableFuture<String> noRow = answer(press("OK"));
            press("Set Selected Rows").accept(dialog);
            table.setRowSelectionInterval(rows.indexOf("GR (base curve)"), rows.indexOf("GR (base curve)"));
            table.addRowSelectionInterval(rows.indexOf("1D curves (1)"), rows.indexOf("1D curves (1)"));
            DecimalField offset = find(dialog, DecimalField.class).get(0);
            // A lone minus sign is not a number, so the second press is refused too.
            offset.setText("-");
            CompletableFuture<String> notNumber = answer(press("OK"));
            press("Set Selected Rows").accept(dialog);
            offset.setText("0.5");
            // Offset 0.5 goes to both selected rows: GR and, through the group row, DEN; RT gets
            // -0.25 directly in its column 5.
            press("Set Selected Rows").accept(dialog);
            table.setValueAt(-0.25, rows.indexOf("RT"), 5);
            // getNow gives an empty string for a message never shown, which would fail the
            // contains checks below.
            refusals.add(noRow.getNow(""));
            refusals.add(notNumber.getNow(""));
            press("Execute").accept(dialog);
        });
        edt(() -> push(canvas, canvas.getRigidDlgAct()));
        message(shifted);
        assertEquals(Arrays.asList("1D curves (1)", "GR (base curve)", "RT"), rows);
        assertTrue(refusals.get(0).contains("Select the rows"));
        assertTrue(refusals.get(1).contains("not a number"));

        File file = new File(folder.getRoot(), "corrected.txt");
        File sample = new File("stubs/data/corrected.txt");
        // Per curve: shift, original start and end depth; for example GR's 1000 to 1048 should
        // become 1000.5 to 1048.5.
        double[][] shifts = {{0.5, 1000, 1048}, {0.5, 1000, 1044}, {-0.25, 1000, 1048}};
        String[] curves = {"GR", "DEN", "RT"};
        String text = report.text.toString();
        assertTrue(text, text.startsWith("Rigid shift: " + file.getCanonicalPath()));
        for (int i = 0; i < curves.length; i++) {
            LogCurve1D curve = stored(file, curves[i]);
            double shift = shifts[i][0];
            assertEquals(shifts[i][1] + shift, curve.getStartDepth(), 1e-9);
            assertEquals(shifts[i][2] + shift, curve.getEndDepth(), 1e-9);
            // The value at 1020 in the untouched sample must reappear at 1020 + shift, showing the
            // whole curve moved.
            assertEquals(stored(sample, curves[i]).getValue(1020, 1), curve.getValue(1020 + shift, 1), 1e-4);
            // With %s the shift prints as 0.5 or -0.25, so GR's line reads GR(1000.00-1048.00) -->
            // (1000.50-1048.50) ShiftDepth = 0.5  succeeded.
            assertTrue(text, text.contains(String.format("%s(%.2f-%.2f) --> (%.2f-%.2f) ShiftDepth = %s  succeeded",
                    curves[i], shifts[i][1], shifts[i][2], shifts[i][1] + shift, shifts[i][2] + shift, shift)));
        }

        // The display shows the shifted curve to correct.
        edt(() -> {
            List<Track> tracks = canvas.getWell().getTracks();
            // RT starts at 1000 - 0.25 = 999.75 in the second curve of the last track.
            assertEquals(999.75, tracks.get(tracks.size() - 1).getCurves().get(1).getPlotCurve("RT")
                    .getDataStartDepth(), 1e-9);
        });
    }
}
