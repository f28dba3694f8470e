package com.galmetec.depthcor.controller;

import static com.galmetec.depthcor.JobSupport.answer;
import static com.galmetec.depthcor.JobSupport.edt;
import static com.galmetec.depthcor.JobSupport.find;
import static com.galmetec.depthcor.JobSupport.message;
import static com.galmetec.depthcor.JobSupport.press;
import static java.awt.event.MouseEvent.BUTTON1;
import static java.awt.event.MouseEvent.BUTTON3;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.depthcor.CorrectTopComponent;
import com.galmetec.depthcor.JobSupport;
import com.galmetec.depthcor.base.CorrectCurveBean;
import com.galmetec.depthcor.base.DepthPairListModel;
import com.galmetec.depthcor.editor.DepthCorrectLine;
import com.galmetec.depthcor.panel.DepthPairsPanel;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.plotutil.util.lgRect;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Depth pairs added, edited and deleted through the plot and the table. */
public class PairJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A window on copies of the sample files in interactive mode: base GR of base.txt against GR
     * of corrected.txt; the named curves checked and written as name_C ("name=": in place).
     */
    static CorrectCanvas interactive(File folder, String... checked) throws Exception {
        CorrectTopComponent window = JobSupport.open(JobSupport.samples(folder));
        edt(() -> SwingUtilities.getWindowAncestor(window).setSize(1100, 800));
        CorrectCanvas canvas = JobSupport.canvasOf(window);
        inject(canvas, param -> {
            param.getStandardCurveMetaInfo().setName("GR");
            param.getDisplayCurveMetaInfo().setName("GR");
            CorrectCurveBean[] beans = new CorrectCurveBean[checked.length];
            for (int i = 0; i < beans.length; i++) {
                String name = checked[i].replace("=", "");
                beans[i] = new CorrectCurveBean(PlotDataSourceManager.getCurveMetaInfo(name));
                beans[i].setChecked(true);
                beans[i].setWriteName(checked[i].endsWith("=") ? name : name + "_C");
            }
            param.setCorrectCurves(beans);
        });
        return canvas;
    }

    /** Changes a copy of the parameters and applies it, as the parameter dialog's OK does. */
    static void inject(CorrectCanvas canvas, Consumer<CorrectParameter> change) throws Exception {
        edt(() -> {
            SwingUtilities.getWindowAncestor(canvas).validate();
            CorrectParameter param = canvas.getCorrectDataManager().getParameter().clone();
            change.accept(param);
            canvas.injectParameter(param);
        });
    }

    /** A mouse event on the main view at x and the depth, with the button down (up on release). */
    static void mouse(CorrectCanvas canvas, int id, double x, double depth, int button, int... more) {
        BaseView view = canvas.getMainView();
        int mask = (id == MOUSE_RELEASED ? 0 : InputEvent.getMaskForButton(button)) | (more.length > 0 ? more[0] : 0);
        view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), mask, (int) x,
                (int) Math.round(canvas.getWell().D2Y(depth)), 1, id == MOUSE_RELEASED && button == BUTTON3, button));
    }

    static void tap(CorrectCanvas canvas, double x, double depth, int button, int... more) {
        mouse(canvas, MOUSE_PRESSED, x, depth, button, more);
        mouse(canvas, MOUSE_RELEASED, x, depth, button, more);
    }

    static void drag(CorrectCanvas canvas, double x0, double depth0, double x1, double depth1) {
        mouse(canvas, MOUSE_PRESSED, x0, depth0, BUTTON1);
        mouse(canvas, MOUSE_DRAGGED, (x0 + x1) / 2, (depth0 + depth1) / 2, BUTTON1);
        mouse(canvas, MOUSE_DRAGGED, x1, depth1, BUTTON1);
        mouse(canvas, MOUSE_RELEASED, x1, depth1, BUTTON1);
    }

    static double x(BaseCurve curve) {
        return curve.getTrack().getBoundingBox().getCenterX();
    }

    /** Clicks the item of the popup menu showing, which closes it. */
    static void choose(String item) {
        JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        for (JMenuItem menuItem : find(menu, JMenuItem.class)) {
            if (item.equals(menuItem.getText())) {
                menuItem.doClick();
            }
        }
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    static JTable table(CorrectCanvas canvas) {
        return find(SwingUtilities.getAncestorOfClass(CorrectTopComponent.class, canvas), JTable.class).get(0);
    }

    /** Types the text into the table cell the user clicked. */
    static void type(CorrectCanvas canvas, int row, int column, String text) {
        JTable table = table(canvas);
        table.changeSelection(row, column, false, false);
        table.editCellAt(row, column);
        ((JTextField) table.getEditorComponent()).setText(text);
        table.getCellEditor().stopCellEditing();
    }

    /** Clicks the window's button showing the text or made for the action. */
    static void push(CorrectCanvas canvas, Object textOrAction) {
        for (AbstractButton button : find(SwingUtilities.getAncestorOfClass(CorrectTopComponent.class, canvas),
                AbstractButton.class)) {
            if (textOrAction.equals(button.getText()) || textOrAction == button.getAction()) {
                button.doClick();
                return;
            }
        }
        throw new AssertionError("no button " + textOrAction);
    }

    /** Presses Edit in the table panel and types the pairs (before correction first) into its dialog. */
    static void edit(CorrectCanvas canvas, String text) throws Exception {
        CompletableFuture<String> typed = answer(dialog -> {
            find(dialog, JTextArea.class).get(0).setText(text);
            press("OK").accept(dialog);
        });
        edt(() -> push(canvas, "Edit"));
        message(typed);
    }

    /** Pairs, lines and table rows in step; the selected lines are those of the selected rows. */
    static void assertInStep(CorrectCanvas canvas, double[][] pairs, int... selectedRows) {
        assertArrayEquals(pairs, canvas.getCorrectDataManager().getDepthPairs());
        assertEquals(pairs.length, canvas.getWell().getTotalAnnotation());
        JTable table = table(canvas);
        assertEquals(pairs.length, table.getRowCount());
        for (int i = 0; i < pairs.length; i++) {
            DepthCorrectLine line = (DepthCorrectLine) canvas.getWell().getAnnotation(i);
            assertArrayEquals(pairs[i], new double[] {line.getBaseDepth(), line.getCorrectDepth()}, 0);
            assertArrayEquals(pairs[i], new double[] {(Double) table.getValueAt(i, 2), (Double) table.getValueAt(i, 1)}, 0);
        }
        assertArrayEquals(selectedRows, table.getSelectedRows());
        assertEquals(selectedRows.length, canvas.getModel().getSelectShapes().size());
        for (int row : selectedRows) {
            assertTrue(canvas.getModel().getSelectShapes().contains(canvas.getWell().getAnnotation(row)));
        }
    }

    @Test
    public void addsPairsByDraggingByMenuAndByTheTableRefusingCrossings() throws Exception {
        CorrectCanvas canvas = interactive(folder.getRoot(), "GR");
        CorrectDataManager manager = canvas.getCorrectDataManager();
        double corrected = x(manager.getCorrectedCurve());
        double base = x(manager.getDatumCurve());

        // The curve to correct, taken at 1010, dropped on the base track at 1010.5.
        edt(() -> drag(canvas, corrected, 1010, base, 1010.5));
        double[][] pairs = edt(manager::getDepthPairs);
        assertEquals(1, pairs.length);
        assertArrayEquals(new double[] {1010.5, 1010}, pairs[0], 0.03);
        edt(() -> assertInStep(canvas, pairs, 0));

        // Right click in a curve track: "add correction line" there.
        edt(() -> {
            tap(canvas, base, 1030, BUTTON3);
            choose(canvas.getAddDepthLineAction().getName());
        });
        double added = edt(() -> manager.getDepthPairs()[1][0]);
        assertEquals(1030, added, 0.03);
        edt(() -> assertInStep(canvas, new double[][] {pairs[0], {added, added}}, 1));

        // The table's Add button: 1 below the selected row.
        edt(() -> {
            table(canvas).setRowSelectionInterval(0, 0);
            push(canvas, "Add");
            assertInStep(canvas, new double[][] {pairs[0], {pairs[0][0] + 1, pairs[0][0] + 1}, {added, added}}, 1);
        });

        // The base curve taken at 1005 and dropped at 1020 would cross the pairs.
        CompletableFuture<String> refused = answer(press("OK"));
        edt(() -> drag(canvas, base, 1005, corrected, 1020));
        assertTrue(message(refused).contains("cross"));
        assertEquals(3, (int) edt(() -> manager.getDepthPairs().length));
    }

    @Test
    public void editsAndDeletesPairsKeepingLinesRowsAndSelectionInStep() throws Exception {
        CorrectCanvas canvas = interactive(folder.getRoot(), "GR");
        double base = x(canvas.getCorrectDataManager().getDatumCurve());
        double corrected = x(canvas.getCorrectDataManager().getCorrectedCurve());

        // The Edit dialog refuses pairs out of order and keeps its text for the user to mend.
        String[] refused = new String[1];
        CompletableFuture<String> edited = answer(dialog -> {
            JTextArea text = find(dialog, JTextArea.class).get(0);
            CompletableFuture<String> order = answer(press("OK"));
            text.setText("1010 1010.5\n1005 1020.5\n");
            press("OK").accept(dialog);
            refused[0] = order.getNow("");
            text.setText("1010 1010.5\n1020 1020.5\n1030 1031.25\n1040 1041.5\n");
            press("OK").accept(dialog);
        });
        edt(() -> push(canvas, "Edit"));
        message(edited);
        assertTrue(refused[0].contains("increase strictly"));
        double[][] pairs = {{1010.5, 1010}, {1020.5, 1020}, {1031.25, 1030}, {1041.5, 1040}};
        edt(() -> assertInStep(canvas, pairs));

        // The second line's base end dragged down past the third stops one depth level above it.
        edt(() -> drag(canvas, base, 1020.5, base, 1035));
        pairs[1][0] = 1031.125;
        edt(() -> assertInStep(canvas, pairs, 1));

        // A click on a line selects its row; a row clicked and edited (clamped) selects its line.
        edt(() -> {
            tap(canvas, corrected, 1030, BUTTON1);
            assertInStep(canvas, pairs, 2);
            type(canvas, 0, 2, "1040");
        });
        pairs[0][0] = 1031;
        edt(() -> assertInStep(canvas, pairs, 0));

        // Delete removes the selected rows (their lines selected with them).
        edt(() -> {
            table(canvas).setRowSelectionInterval(0, 0);
            table(canvas).addRowSelectionInterval(2, 2);
            assertInStep(canvas, pairs, 0, 2);
            push(canvas, "Delete");
            assertInStep(canvas, new double[][] {pairs[1], pairs[3]}, 0);
        });

        // A line's own popup deletes it; the tool bar's "delete lines" deletes all.
        edt(() -> {
            tap(canvas, corrected, 1040, BUTTON3);
            choose("Delete");
            assertInStep(canvas, new double[][] {pairs[1]}, 0);
            push(canvas, canvas.getDelCorLineAct());
            assertInStep(canvas, new double[0][]);
        });
    }

    @Test
    public void pairsTyingOrCrossingAreRefusedAndEditsClampedAtNeighboursAndEnds() throws Exception {
        CorrectCanvas canvas = interactive(folder.getRoot(), "GR");
        double base = x(canvas.getCorrectDataManager().getDatumCurve());
        double corrected = x(canvas.getCorrectDataManager().getCorrectedCurve());
        DepthPairListModel model = canvas.getCorrectDataManager().getDepthPairListModel();
        edit(canvas, "1010 1010.5\n1030 1030.5\n");

        // A correction line at 1010.25 would cross the first pair.
        CompletableFuture<String> refused = answer(press("OK"));
        edt(() -> {
            tap(canvas, base, 1010.25, BUTTON3);
            choose(canvas.getAddDepthLineAction().getName());
        });
        assertTrue(message(refused).contains("No correction line can be added here"));
        edt(() -> {
            assertTrue(model.addDepthPair(1020, 1030) < 0);
            assertEquals(1, model.addDepthPair(1020.5, 1020));
            // Dragged up past the line above, before correction at the top, a difference typed.
            drag(canvas, corrected, 1030, corrected, 1005);
            type(canvas, 0, 1, "990");
            type(canvas, 2, 3, "2");
            tap(canvas, corrected, 1000.125, BUTTON1);
            tap(canvas, corrected, 1020.125, BUTTON1, InputEvent.CTRL_DOWN_MASK);
            assertInStep(canvas, new double[][] {{1010.5, 1000.125}, {1020.5, 1020}, {1022.125, 1020.125}}, 0, 2);
        });
    }

    @Test
    public void theEditDialogsTextReadsBackWhateverTheLocalesDecimalMark() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            double[][] pairs = {{1010.5, 1010}, {1031.25, 1030}};
            DepthPairsPanel panel = edt(DepthPairsPanel::new);
            edt(() -> panel.init(pairs));
            assertArrayEquals(pairs, edt(panel::getDepthPairs));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aClonedPairModelIsWrittenApartFromItsOriginal() {
        DepthPairListModel model = new DepthPairListModel();
        model.addDepthPair(1010.5, 1010);
        model.addDepthPair(1030.5, 1030);
        DepthPairListModel clone = model.clone();
        clone.setMinAndMaxDepth(1000, 1020, 0.125);
        clone.updateDepthPair(0, 1020, 1025);
        assertArrayEquals(new double[][] {{1010.5, 1010}, {1030.5, 1030}}, model.getDepthPairs());
        model.updateDepthPair(1, 1040, 1040); // not held below the clone's bottom
        assertArrayEquals(new double[] {1040, 1040}, model.getDepthPairs()[1], 0);
    }

    @Test
    public void aLinesBoxSpansBothCurvesWhenTheCurveToCorrectIsOnTheLeft() throws Exception {
        CorrectCanvas canvas = interactive(folder.getRoot(), "GR");
        CorrectDataManager manager = canvas.getCorrectDataManager();
        edit(canvas, "1010 1010.5\n");
        edt(() -> {
            // The base track and the track of the curve to correct change places.
            Collections.swap(canvas.getWell().getTracks(), 0, 2);
            manager.refreshCorrectLines();
            lgRect box = canvas.getWell().getAnnotation(0).getBoundingBox();
            assertEquals(manager.getCorrectedCurve().getCurveHead().getBoundingBox().x, box.x, 1e-9);
            assertEquals(manager.getDatumCurve().getCurveHead().getBoundingBox().getMaxX(), box.getMaxX(), 1e-9);
        });
    }
}
