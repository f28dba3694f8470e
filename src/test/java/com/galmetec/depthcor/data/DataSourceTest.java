package com.galmetec.depthcor.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cif.dataengine.io.LogCurve;

import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.depthcor.process.DepthCorrectHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** CorrectDataSource as CorrectDataSourceFactory opens it, and its data file. */
public class DataSourceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file;

    private CorrectDataSource open() {
        return (CorrectDataSource) new CorrectDataSourceFactory().getDataSource(file.getPath(), null);
    }

    private File write(String... lines) throws Exception {
        file = folder.newFile("well.txt");
        Files.write(file.toPath(), List.of(lines), StandardCharsets.UTF_8);
        return file;
    }

    private static float[] samples(LogCurve curve) {
        float[] values = new float[curve.getDepthSampleCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = curve.getValue(i);
        }
        return values;
    }

    private void writeWell() throws Exception {
        write("# depth unit: meter", "DEPTH GR RT",
                "100 10 -99999", "100.5 20 1.5", "101 30 2.5", "101.5 40 3.5", "102 50 4.5");
    }

    @Test
    public void temporaryCurveStaysOutOfTheFileUntilSaved() throws Exception {
        writeWell();
        CorrectDataSource source = open();
        PlotCurve temp = source.createTempCurve(source.getCurve("gr"), null);
        String name = temp.getCurveName();

        assertNotNull(source.getCurve(name));
        new DepthCorrectHelper().correctDepth2Overwrite(source.getLogCurve("GR"), source.getLogCurve(name),
                new double[][]{{101, 100.5}}, (byte) 1);
        assertEquals(100.5, source.getLogCurve(name).getStartDepth(), 1e-9);
        assertEquals(2, source.getAllCurves().length);
        assertNull(open().getCurve(name));

        assertTrue(source.saveTempCurve(name));
        LogCurve saved = open().getLogCurve(name);
        assertEquals(100.5, saved.getStartDepth(), 1e-9);
        assertArrayEquals(new float[]{10, 20, 30, 40, 50}, samples(saved), 0);
    }

    @Test
    public void copyLogCurveStoresNewOrReplacesOnlyWhenAsked() throws Exception {
        writeWell();
        CorrectDataSource source = open();

        assertNotNull(source.copyLogCurve("GR", "GR_C", true));
        assertArrayEquals(new float[]{10, 20, 30, 40, 50}, samples(open().getLogCurve("GR_C")), 0);

        assertNull(source.copyLogCurve("RT", "GR_C", false));
        assertArrayEquals(new float[]{10, 20, 30, 40, 50}, samples(open().getLogCurve("GR_C")), 0);

        source.copyLogCurve("RT", "GR_C", true);
        CorrectDataSource reopened = open();
        assertEquals(100.5, reopened.getLogCurve("GR_C").getStartDepth(), 1e-9);
        assertArrayEquals(new float[]{1.5f, 2.5f, 3.5f, 4.5f}, samples(reopened.getLogCurve("GR_C")), 0);
        assertEquals(3, reopened.getAllCurves().length);
    }

    @Test
    public void dataFileRoundTripKeepsSamplesRangesAndUnit() throws Exception {
        write("# a comment", "# depth unit: feet", "DEPT,GR,SP",
                "500,1,-99999", "500.5,2,-99999", "501,3,7", "501.5,4,8");
        CorrectDataSource source = open();
        assertEquals("feet", source.getDepthUnit());
        assertEquals(501, source.getLogCurve("SP").getStartDepth(), 1e-9);

        // SP becomes GR moved 2 ft deeper, so the two curves no longer share a range.
        new DepthCorrectHelper().correctDepth2Overwrite(source.getLogCurve("GR"), source.getLogCurve("SP"),
                new double[][]{{502, 500}}, (byte) 0);

        CorrectDataSource reopened = open();
        assertEquals("feet", reopened.getDepthUnit());
        assertEquals(500, reopened.getLogCurve("GR").getStartDepth(), 1e-9);
        assertArrayEquals(new float[]{1, 2, 3, 4}, samples(reopened.getLogCurve("GR")), 0);
        assertEquals(502, reopened.getLogCurve("SP").getStartDepth(), 1e-9);
        assertArrayEquals(new float[]{1, 2, 3, 4}, samples(reopened.getLogCurve("SP")), 0);
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        assertTrue(lines.contains("# a comment"));
        assertTrue(lines.contains("500 1 -99999"));
        assertTrue(lines.contains("503.5 -99999 4"));
    }
}
