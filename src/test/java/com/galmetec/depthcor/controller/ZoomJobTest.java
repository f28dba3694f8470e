/*
 * Checks the plot's click zoom. After the zoom-in button, left clicks halve the depth scale down
 * to 10, and a right click goes back up one step. After the zoom-out button, left clicks double
 * the scale up to 3000. The clicked depth keeps its screen position, and the correction line
 * follows the rescaling.
 */
package com.galmetec.depthcor.controller;

import static com.galmetec.depthcor.JobSupport.edt;
import static com.galmetec.depthcor.controller.PairJobTest.interactive;
import static com.galmetec.depthcor.controller.PairJobTest.tap;
import static org.junit.Assert.assertEquals;

import com.galmetec.depthcor.editor.DepthCorrectLine;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.event.MouseEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The zoom tools on the plot. */
public class ZoomJobTest {

    /**
     * Each test gets a fresh folder for the canvas's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Clicks the main view at the depth with the button; gives back the new scale. */
    private static int click(CorrectCanvas canvas, double depth, int button) {
        // The scale is read right after the tap, so each call gives the scale that one click
        // produced.
        tap(canvas, 200, depth, button);
        return canvas.getWell().getDepthScale();
    }

    @Test
    public void clicksZoomAroundTheClickedDepthWithinTheScaleLimits() throws Exception {
        CorrectCanvas canvas = interactive(folder.getRoot(), "GR");
        edt(() -> {
            // A single pair gives the well one correction line, which is checked below at each
            // scale.
            canvas.getCorrectDataManager().setDepthPairs(new double[][] {{1020.5, 1020}});
            PlotWell well = canvas.getWell();
            assertEquals(200, well.getDepthScale());
            canvas.getZoomInBtn().doClick();

            // The clicked depth stays where it was on the screen.
            double onScreen = well.D2Y(1025) - canvas.getMainView().getViewPosition().y;
            assertEquals(100, click(canvas, 1025, MouseEvent.BUTTON1));
            assertEquals("1:100", canvas.depthCmb.getSelectedItem());
            // The clicked depth's offset from the view top matches within one pixel.
            assertEquals(onScreen, well.D2Y(1025) - canvas.getMainView().getViewPosition().y, 1);
            DepthCorrectLine line = (DepthCorrectLine) well.getAnnotation(0);
            assertEquals(well.D2Y(1020), line.getBoundingBox().y, 1e-9);

            assertEquals(200, click(canvas, 1025, MouseEvent.BUTTON3));
            // 25 halved rounds to 13, and 6.5 is held at the lower limit of 10.
            for (int scale : new int[] {100, 50, 25, 13, 10, 10}) {
                assertEquals(scale, click(canvas, 1025, MouseEvent.BUTTON1));
            }
            assertEquals(well.D2Y(1020), line.getBoundingBox().y, 1e-9);

            // Switches left clicks to doubling; at 10, a right click leaves the scale there.
            canvas.getZoomOutBtn().doClick();
            assertEquals(10, click(canvas, 1025, MouseEvent.BUTTON3));
            // 2560 doubled would be 5120, so it stops at the upper limit of 3000.
            for (int scale : new int[] {20, 40, 80, 160, 320, 640, 1280, 2560, 3000, 3000}) {
                assertEquals(scale, click(canvas, 1025, MouseEvent.BUTTON1));
            }
        });
    }
}
