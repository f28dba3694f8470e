/*
 * Checks that a display template saved from one canvas rebuilds the same tracks in another canvas
 * when picked through the parameter dialog's Template button. tracks dumps each track's label,
 * width and curve labels on the event thread so two windows can be compared as text. correcting
 * opens the samples with GR checked and two depth pairs, and pickTemplate answers the template
 * chooser and confirms the dialog. The tests also export a picture, pick a template after opening
 * a card, and click the head of a base curve that a template drew alone.
 */
package com.galmetec.depthcor.controller;

import static com.galmetec.depthcor.JobSupport.answer;
import static com.galmetec.depthcor.JobSupport.canvasOf;
import static com.galmetec.depthcor.JobSupport.edt;
import static com.galmetec.depthcor.JobSupport.message;
import static com.galmetec.depthcor.JobSupport.press;
import static com.galmetec.depthcor.controller.ParameterJobTest.choose;
import static com.galmetec.depthcor.controller.ParameterJobTest.setParameters;
import static com.galmetec.depthcor.controller.ParameterJobTest.sources;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.depthcor.CorrectTopComponent;
import com.galmetec.depthcor.DepthCorrectCardAssistance;
import com.galmetec.depthcor.JobSupport;
import com.galmetec.depthcor.base.CorrectCurveBean;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Save a template (without the correction lines) that the parameter dialog's template button uses; export a picture. */
public class TemplateJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The tracks as drawn: label, width and each curve's label. */
    static String tracks(CorrectCanvas canvas) throws Exception {
        return edt(() -> {
            StringBuilder s = new StringBuilder();
            for (Track track : canvas.getWell().getTracks()) {
                // Width is printed as a decimal, so a width set to 123 appears as 123.0.
                s.append(track.getTrackHead().getLabel()).append(' ').append(track.getTrackWidth());
                for (BaseCurve curve : track.getCurves()) {
                    s.append(" [").append(curve.getCurveHead().getLabel()).append(']');
                }
                s.append('\n');
            }
            return s.toString();
        });
    }

    /** A window showing the sample files with two pairs and GR to correct. */
    static CorrectCanvas correcting(File[] data) throws Exception {
        CorrectCanvas canvas = canvasOf(JobSupport.open(data));
        edt(() -> {
            CorrectParameter p = canvas.getCorrectDataManager().getParameter().clone();
            CorrectCurveBean gr = new CorrectCurveBean(PlotDataSourceManager.getCurveMetaInfo("GR"));
            gr.setChecked(true);
            p.setCorrectCurves(new CorrectCurveBean[] {gr});
            // Pairs are given as base depth then correct depth: 1010 moves to 1010.5 and 1039 to
            // 1040.5.
            p.setDepthPairs(new double[][] {{1010.5, 1010}, {1040.5, 1039}});
            canvas.injectParameter(p);
        });
        return canvas;
    }

    /** The parameter dialog, its template button answered with template, then OK. */
    static void pickTemplate(CorrectCanvas canvas, File template) throws Exception {
        setParameters(canvas, dialog -> {
            // The chooser the Template button opens is answered in advance with the template file.
            answer(choose(template));
            press("Template...").accept(dialog);
            // choosing the source to correct (again) lists its curves, the one shown checked
            sources(dialog).get(1).setSelectedIndex(sources(dialog).get(1).getSelectedIndex());
            press("OK").accept(dialog);
        });
    }

    @Test
    public void savedTemplateBuildsAnotherWindowAndThePictureIsExported() throws Exception {
        File[] data = JobSupport.samples(folder.getRoot());
        CorrectCanvas canvas = correcting(data);
        // A non-default width on the first track makes the template's effect visible in the other
        // window.
        edt(() -> canvas.getWell().getTracks().get(0).setTrackWidth(123));

        File template = new File(folder.getRoot(), "look.plt");
        // The name is chosen without extension; the file checked below is look.plt.
        CompletableFuture<String> chooser = answer(choose(new File(folder.getRoot(), "look")));
        edt(() -> canvas.saveTemplateAction.actionPerformed(null));
        message(chooser);
        assertTrue(template.isFile());
        // Saving the template leaves the canvas's two annotations in place, as many as the two
        // injected pairs.
        edt(() -> assertEquals(2, canvas.getWell().getTotalAnnotation()));

        // This time the folder itself is chosen, and the picture is named from the corrected file:
        // correction + data[1]'s name + .png.
        chooser = answer(choose(folder.getRoot()));
        edt(() -> canvas.exportImgAction.actionPerformed(null));
        message(chooser);
        File picture = new File(folder.getRoot(), "correction" + data[1].getName() + ".png");
        assertTrue(ImageIO.read(picture).getHeight() > 100);

        CorrectCanvas other = canvasOf(JobSupport.open(data));
        // The second window gets its layout only from the template, yet must match the first
        // window's dump.
        pickTemplate(other, template);
        assertTrue(tracks(canvas).startsWith("Base  123.0 [Base GR]\n"));
        assertEquals(tracks(canvas), tracks(other));
    }

    @Test
    public void aTemplatePickedAfterOpeningACardIsUsed() throws Exception {
        File[] data = JobSupport.samples(folder.getRoot());
        CorrectCanvas canvas = correcting(data);
        File card = new File(folder.getRoot(), "c.dcc");
        File template = new File(folder.getRoot(), "t.plt");
        edt(() -> {
            canvas.saveCard(card);
            // The card is saved before the width changes and the template after, so only the
            // template carries width 77; equal dumps show the template wins over the card's
            // layout.
            canvas.getWell().getTracks().get(2).setTrackWidth(77);
            canvas.saveTemplate(template);
        });

        // opened returns the window that the enclosed card opening brings up.
        CorrectTopComponent opened = JobSupport.opened(() -> {
            try (InputStream in = new FileInputStream(card)) {
                new DepthCorrectCardAssistance().openCard("c", in, folder.getRoot().getPath(), new Object[0]);
            }
        });
        pickTemplate(canvasOf(opened), template);
        assertEquals(tracks(canvas), tracks(canvasOf(opened)));
    }

    @Test
    public void aTemplateWithTheBaseCurveAloneIsDrawnAndItsHeadClicked() throws Exception {
        File[] data = JobSupport.samples(folder.getRoot());
        CorrectCanvas canvas = correcting(data);
        File template = new File(folder.getRoot(), "base.plt");
        edt(() -> {
            for (BaseCurve curve : canvas.getWell().getAllCurves()) {
                // Only the datum curve is left not deletable; every other curve is marked
                // deletable before the template is saved.
                curve.getCurveHead().setDeleteable(curve != canvas.getCorrectDataManager().getDatumCurve());
            }
            canvas.saveTemplate(template);
        });

        CorrectCanvas other = canvasOf(JobSupport.open(data));
        pickTemplate(other, template);
        edt(() -> {
            BaseView view = other.getMainView();
            BaseCurveHead head = other.getCorrectDataManager().getDatumCurve().getCurveHead();
            // The centre of the head's bounding box is converted from model to device coordinates
            // for the mouse events.
            lgPoint at = view.MP2DP(new lgPoint(head.getBoundingBox().getCenterX(), head.getBoundingBox().getCenterY()));
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                // Press, release and click at that point, the button mask set only on the press,
                // as a real left click sends them.
                view.dispatchEvent(new MouseEvent(view, id, 0, id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
                        (int) at.x, (int) at.y, 1, false, MouseEvent.BUTTON1));
            }
            // The click selecting this head shows it was drawn where its bounding box says.
            assertSame(head, other.getModel().getCurrentShape());
        });
    }
}
