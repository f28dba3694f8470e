package com.galmetec.depthcor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmetec.depthcor.process.CorrectAutoParameter;
import com.galmetec.depthcor.process.DepthCorrectHelper;

import org.junit.Test;

/** The automatic pair search's rule on the sample data files: the pairs found follow the shift built into them. */
public class DataAutoPairsTest {

    /**
     * stubs/data/corrected.txt reads base depth c + 0.5 down to c = 1020, c + 1.5 from c = 1035,
     * and linearly between.
     */
    private static double builtInShift(double c) {
        return c <= 1020 ? 0.5 : c >= 1035 ? 1.5 : 0.5 + (c - 1020) / 15;
    }

    @Test
    public void pairsFoundOnTheSampleFilesFollowTheirShift() {
        CorrectDataSourceFactory factory = new CorrectDataSourceFactory();
        CorrectDataSource base = (CorrectDataSource) factory.getDataSource("stubs/data/base.txt", null);
        CorrectDataSource corrected = (CorrectDataSource) factory.getDataSource("stubs/data/corrected.txt", null);
        CorrectAutoParameter parameter = new CorrectAutoParameter(); // window 10, range 5

        double[][] pairs = new DepthCorrectHelper().autoCorrectDepth(base.getLogCurve1D("GR"),
                corrected.getLogCurve1D("GR"), parameter);

        assertTrue(pairs.length >= 3);
        assertEquals(0.5, pairs[0][0] - pairs[0][1], 1e-4);
        assertEquals(1.5, pairs[pairs.length - 1][0] - pairs[pairs.length - 1][1], 1e-4);
        for (int i = 0; i < pairs.length; i++) {
            double shift = pairs[i][0] - pairs[i][1];
            // A window's shift is its average; in the stretched part the window bottom differs
            // from it by at most half the window's stretch (10 / 15 / 2).
            assertEquals("pair " + i, builtInShift(pairs[i][1]), shift, 0.34);
            if (i > 0) {
                assertTrue(pairs[i][1] > pairs[i - 1][1] && shift >= pairs[i - 1][0] - pairs[i - 1][1]);
            }
        }
    }
}
