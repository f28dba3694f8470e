package com.galmetec.depthcor.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

/** The curve editing routines on small curves, one sample per metre from 100 m unless said. */
public class PreprocessTest {

    private static Preprocess edit(double... values) {
        Preprocess p = new Preprocess();
        p.setEditData(100, values, 1);
        return p;
    }

    private static double[] tens(int count) {
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = 10 * i;
        }
        return values;
    }

    @Test
    public void intervalEditsKeepTheSamplesAroundTheInterval() throws Exception {
        Preprocess p = edit(tens(8));
        p.deleteCurve(102, 104);
        assertArrayEquals(new double[] {0, 10, 50, 60, 70}, p.getResultValues(), 0);
        p.deleteCurve(100, 101);
        assertArrayEquals(new double[] {20, 30, 40, 50, 60, 70}, p.getResultValues(), 0);
        p.rangeCurve(102, 104, 5);
        assertArrayEquals(new double[] {0, 10, 25, 35, 45, 50, 60, 70}, p.getResultValues(), 0);
        p.averageCurve(100, 102);
        assertArrayEquals(new double[] {10, 10, 10, 30, 40, 50, 60, 70}, p.getResultValues(), 0);
        p.repairCurve(102, 104, new double[] {1, 2, 3}, new double[] {102, 103, 104});
        assertArrayEquals(new double[] {0, 10, 1, 2, 3, 50, 60, 70}, p.getResultValues(), 0);
    }

    @Test
    public void stretchesThatShortenTheCurveKeepItsValuesOnTheGrid() throws Exception {
        Preprocess p = edit(tens(11));
        // The interval 102-106 shrinks by 2 m and the samples below it move up 2 m.
        p.topUpwardMove(-2, 102, 106);
        assertArrayEquals(new double[] {0, 10, 20, 40, 60, 70, 80, 90, 100}, p.getResultValues(), 0);
        assertEquals(100, p.getResultStartDepth(), 0);
        // The top moves down 5 m, the bottom stays: 105-110, each the mean of its bracketing samples.
        p.bottomVerticalMove(5);
        assertArrayEquals(new double[] {5, 25, 45, 65, 85, 95}, p.getResultValues(), 0);
        assertEquals(105, p.getResultStartDepth(), 0);
    }

    @Test
    public void filtersKeepTheCurveTailTheGaussianWeightsAndTheInput() {
        double[] ramp = tens(10);
        Preprocess p = edit(ramp);
        // A symmetric window passes a straight line unchanged wherever it lies inside the data.
        p.filter(5);
        assertArrayEquals(new double[] {20, 30, 40, 50, 60, 70}, Arrays.copyOfRange(p.getResultValues(), 2, 8), 1e-9);
        p.middleFilter(5);
        assertArrayEquals(new double[] {20, 30, 40, 50, 60, 70}, Arrays.copyOfRange(p.getResultValues(), 2, 8), 1e-9);
        // Gaussian weights over 5 samples: the peak's neighbour gets exp(-(1/2)^2) of its weight.
        p = edit(0, 0, 0, 0, 1, 0, 0, 0, 0, 0);
        p.filter(5);
        assertEquals(Math.exp(-0.25), p.getResultValues()[3] / p.getResultValues()[4], 1e-9);
        p = edit(ramp);
        p.pointFilter(1);
        assertArrayEquals(tens(10), ramp, 0);
    }

    /** Base index x to comparison index through the pairs, a pure shift above the first and below the last. */
    private static double compared(int[][] pairs, double x) {
        int[] first = pairs[0];
        int[] last = pairs[pairs.length - 1];
        if (x <= first[0] || x >= last[0]) {
            return x <= first[0] ? first[1] + x - first[0] : last[1] + x - last[0];
        }
        int i = 0;
        while (x > pairs[i + 1][0]) {
            i++;
        }
        return pairs[i][1] + (x - pairs[i][0]) * (pairs[i + 1][1] - pairs[i][1]) / (pairs[i + 1][0] - pairs[i][0]);
    }

    @Test
    public void depthCorrectionPutsEachComparedSampleAtItsBaseDepth() {
        // Base from 100.05 m, comparison values 10 + index from 100 m, both every 0.02 m. The
        // corrected curve starts at 100.09 m; its grid starts on the 0.1 m above, at 100.0 m.
        int[][] pairs = {{12, 10}, {32, 20}, {42, 30}};
        double[][] depths = new double[pairs.length][];
        double[] compared = new double[40];
        for (int i = 0; i < compared.length; i++) {
            compared[i] = 10 + i;
        }
        for (int i = 0; i < pairs.length; i++) {
            depths[i] = new double[] {100.05 + 0.02 * pairs[i][0], 100 + 0.02 * pairs[i][1]};
        }
        for (String way : new String[] {"manual", "auto"}) {
            Preprocess p = new Preprocess();
            p.setEditData(100.05, new double[60], 0.02);
            p.setCorrectData(100, compared, 0.02);
            p.correlativePoints = pairs;
            assertTrue(way.equals("manual") ? p.manualDepthCorrect(depths) : p.autoDepthCorrect(pairs));
            double[] out = p.getResultValues();
            for (int k = 0; k < out.length - 1; k++) {
                // Of the grid points above the data only the first is checked: it takes the first
                // compared value. The last value repeats the one before it.
                double c = compared(pairs, (p.getResultStartDepth() + 0.02 * k - 100.05) / 0.02);
                if (k == 0 || c >= 0) {
                    assertEquals(way + " " + k, 10 + Math.max(0, c), out[k], 1);
                }
            }
            assertEquals(way, out[out.length - 2], out[out.length - 1], 0);
        }
    }

    @Test
    public void correlativePointsRiseOnBothCurves() {
        // The comparison curve lags the base by 10 samples down to index 300 and by 6 below it;
        // the windows across the jump still correlate above 0.5.
        Random random = new Random(1);
        double[] base = new double[600];
        for (int i = 1; i < base.length; i++) {
            base[i] = 0.8 * base[i - 1] + random.nextGaussian();
        }
        double[] compared = new double[600];
        for (int j = 10; j < compared.length; j++) {
            compared[j] = base[j < 300 ? j - 10 : j - 6];
        }
        Preprocess p = edit(base);
        p.setCorrectData(100, compared, 1);
        int[][] points = p.getCorrelativePoints(0, 0, 0, 0, 0.5);
        assertTrue(points.length > 10);
        for (int i = 1; i < points.length; i++) {
            assertTrue("pair " + i, points[i][0] > points[i - 1][0] && points[i][1] > points[i - 1][1]);
        }
    }
}
