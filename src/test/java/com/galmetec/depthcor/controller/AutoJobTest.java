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
import static org.junit.Assert.assertTrue;

import com.galmetec.depthcor.process.CorrectAutoParameter;
import com.galmetec.depthcor.process.DepthCorrectHelper;
import com.galmetec.depthcor.util.DecimalField;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J7: the automatic pair search from the tool bar. */
public class AutoJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pairsFoundWithTheDialogsSettingsReplaceTheOldOnesAndCancelKeepsThem() throws Exception {
        CorrectCanvas canvas = interactive(folder.getRoot(), "GR");
        edit(canvas, "1010 1012\n");

        // The fields, known by their defaults: window 10, range 5, pre-shift 0, correlation 0.88.
        CompletableFuture<String> set = answer(dialog -> {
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
        edt(() -> push(canvas, canvas.getAutoCorrectAction()));
        message(set);
        CorrectAutoParameter settings = new CorrectAutoParameter();
        settings.setWindowLength(8);
        settings.setRangeLength(3);
        settings.setDepthPreShift(0.25);
        settings.setRelatedFactor(0.99);
        double[][] pairs = new DepthCorrectHelper().autoCorrectDepth(
                stored(new File("stubs/data/base.txt"), "GR"), stored(new File("stubs/data/corrected.txt"), "GR"), settings);
        assertTrue(pairs.length >= 3);
        edt(() -> assertInStep(canvas, pairs));

        CompletableFuture<String> cancel = answer(press("Cancel"));
        edt(() -> push(canvas, canvas.getAutoCorrectAction()));
        message(cancel);
        edt(() -> assertInStep(canvas, pairs));
    }
}
