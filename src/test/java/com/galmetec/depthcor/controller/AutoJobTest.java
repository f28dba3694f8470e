/*
 * Tests the automatic pair search through the tool-bar action and through DepthCorrectHelper
 * directly. The first test answers the settings dialog from a watcher thread and compares the
 * canvas's pairs with those the helper finds for the sample curves. The other two tests build
 * synthetic curves from a seeded piecewise-linear signal and check the depth offsets in the pairs.
 */
package com.galmetec.depthcor.controller;

import static com.galmetec.depthcor.JobSupport.answer;
import static com.galmetec.depthcor.JobSupport.edt;
import static com.galmetec.depthcor.JobSupport.find;
import static com.galmetec.depthcor.JobSupport.message;
import static com.galmetec.depthcor.JobSupport.press;
import static com.galmetec.depthcor.controller.ExecuteJobTest.stored;
import static com.galmetec.depthcor.controller.PairJobTest.assertInStep;
import static com.galmetec.depthcor.controller.PairJobTest.edit;
import static com.galmetec.depthcor.controller.PairJobTest.interactive;
import static com.galmetec.depthcor.controller.PairJobTest.push;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cif.dataengine.io.LogCurve1D;

import com.galmetec.depthcor.process.CorrectAutoParameter;
import com.galmetec.depthcor.process.DepthCorrectHelper;
import com.galmetec.depthcor.util.DecimalField;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.function.DoubleUnaryOperator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The automatic pair search from the tool bar. */
public class AutoJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pairsFoundWithTheDialogsSettingsReplaceTheOldOnesAndCancelKeepsThem() throws Exception {
        CorrectCanvas canvas = interactive(folder.getRoot(), "GR");
        edit(canvas, "1010 1012\n");

        // The fields, known by their defaults: window 10, range 5, pre-shift 0, correlation 0.88.
        CompletableFuture<String> set = answer(dialog -> {
            // Fields are keyed by their shown text, and the four defaults differ. If a default
            // changes, the lookup returns null, the answer throws before completing and message
            // times out after 30 s.
            Map<String, DecimalField> fields = new HashMap<>();
            for (DecimalField field : find(dialog, DecimalField.class)) {
                fields.put(field.getText(), field);
            }
            fields.get("10").setText("8");
            fields.get("5").setText("3");
            fields.get("0").setText("0.25");
            fields.get("0.88").setText("0.99");
            press("OK").accept(dialog);
        });
        // answer is started first because push runs inside invokeAndWait and returns only after
        // the modal dialog closes; the watcher's invokeLater runs inside that dialog's event loop.
        edt(() -> push(canvas, canvas.getAutoCorrectAction()));
        message(set);
        CorrectAutoParameter settings = new CorrectAutoParameter();
        settings.setWindowLength(8);
        settings.setRangeLength(3);
        settings.setDepthPreShift(0.25);
        settings.setRelatedFactor(0.99);
        // The expected pairs come from the sample files under stubs/data with the same four
        // settings and the rest at their defaults.
        double[][] pairs = new DepthCorrectHelper().autoCorrectDepth(
                stored(new File("stubs/data/base.txt"), "GR"), stored(new File("stubs/data/corrected.txt"), "GR"), settings);
        assertTrue(pairs.length >= 3);
        edt(() -> assertInStep(canvas, pairs));

        CompletableFuture<String> cancel = answer(press("Cancel"));
        edt(() -> push(canvas, canvas.getAutoCorrectAction()));
        message(cancel);
        // Cancel must leave the pairs found above in place.
        edt(() -> assertInStep(canvas, pairs));
    }

    /**
     * Seed 7 gives the same 400 values in [0, 1) on every run.
     */
    private static final double[] KNOTS = new Random(7).doubles(400).toArray();

    /** Straight lines between knots every 0.25 m from 1000 m. */
    private static double zigzag(double depth) {
        // For depth 1000.6, k = 2.4 and i = 2, giving KNOTS[2] + 0.4 * (KNOTS[3] - KNOTS[2]).
        // Depths below 1000 or from 1099.75 fall outside the knots.
        double k = (depth - 1000) / 0.25;
        int i = (int) Math.floor(k);
        return KNOTS[i] + (k - i) * (KNOTS[i + 1] - KNOTS[i]);
    }

    /** A curve from 1000 m every step metres reading f at its depths. */
    private static LogCurve1D curve(double step, int count, DoubleUnaryOperator f) {
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = (float) f.applyAsDouble(1000 + i * step);
        }
        return new LogCurve1D("GR", 1000, step, values);
    }

    @Test
    public void theChosenInterpolationReadsACurveSampledMoreCoarsely() {
        // The curve to correct, every 0.25 m, reads the base 0.5 m deeper; read linearly it is the
        // base exactly.
        CorrectAutoParameter settings = new CorrectAutoParameter();
        settings.setInterpolationMode((byte) 1);
        settings.setRelatedFactor(0.999);
        // The base has 321 samples 0.125 m apart over 1000 to 1040 m. The curve to correct has 161
        // samples 0.25 m apart, which fall on zigzag's knots shifted by 0.5 m, and zigzag is
        // straight between knots, so linear reading reproduces it.
        double[][] pairs = new DepthCorrectHelper().autoCorrectDepth(curve(0.125, 321, AutoJobTest::zigzag),
                curve(0.25, 161, d -> zigzag(d + 0.5)), settings);
        assertTrue(pairs.length >= 2);
        for (double[] pair : pairs) {
            // The assertion takes pair[0] as the base depth and pair[1] as the depth on the curve
            // to correct.
            assertEquals(0.5, pair[0] - pair[1], 1e-4);
        }
    }

    @Test
    public void aFlatFirstBaseWindowLeavesTheMatchesBesideIt() {
        // The base reads flat down to 1010 m; the curve to correct reads it 2 m deeper.
        DoubleUnaryOperator base = d -> d <= 1010 ? 0 : zigzag(d);
        double[][] pairs = new DepthCorrectHelper().autoCorrectDepth(curve(0.125, 321, base),
                curve(0.125, 321, d -> base.applyAsDouble(d + 2)), new CorrectAutoParameter());
        // The first pair still carries the 2 m offset: base 1002 m against 1000 m on the curve to
        // correct.
        assertArrayEquals(new double[] {1002, 1000}, pairs[0], 1e-4);
    }
}
