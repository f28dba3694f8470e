/*
 * Shows the automatic depth-correction settings in decimal fields, radio buttons and a combo box,
 * and turns them into a fresh CorrectAutoParameter when OK is pressed. The constructor builds the
 * components, fills them from a default CorrectAutoParameter, binds Escape to the cancel path and
 * sizes the window. Callers may then call setDepthUnit and setParameter before showing the dialog.
 * Once it is disposed, getOptionType tells how it closed, and getParameter hands back the new
 * settings only after OK. Checks run only in okAction: a field reading NaN keeps the dialog open
 * and puts focus back on that field.
 */
package com.galmetec.depthcor.dialog;

import com.galmetec.depthcor.process.CorrectAutoParameter;
import com.galmetec.depthcor.util.DecimalField;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;

/**
 * Edits the settings of CorrectAutoParameter: window length, search range and pre-shift in the
 * depth unit of the curves, minimum correlation, positive or negative correlation and the
 * interpolation mode. optionType stays -1 until a button is pressed, becomes OK_OPTION after OK
 * and CANCEL_OPTION after Cancel or Escape.
 */
public class AutoCorrectionDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Interpolation modes offered, parallel to the combo box items: nearest, linear, angle in
     * [0,360).
     */
    private static final byte[] interpolationModes = {0, 1, 3};

    /**
     * Closing the window from its frame disposes it through DISPOSE_ON_CLOSE without touching this
     * field, so that way out also leaves -1.
     */
    private int optionType = -1;
    /**
     * Built from the fields when OK is accepted; null before that.
     */
    private CorrectAutoParameter parameter;

    private JButton cancelButton;
    private JLabel correlationLabel;
    private ButtonGroup correlationGroup;
    private JComboBox<String> interpolationComboBox;
    private JLabel interpolationLabel;
    private JRadioButton negativeButton;
    private JButton okButton;
    private JRadioButton positiveButton;
    private DecimalField preShiftField;
    private JLabel preShiftLabel;
    private JLabel preShiftUnit;
    private DecimalField rangeLengthField;
    private JLabel rangeLengthLabel;
    private JLabel rangeLengthUnit;
    /**
     * The minimum correlation is the only numeric field with no unit label; the three lengths
     * share the depth unit set by setDepthUnit.
     */
    private DecimalField relatedFactorField;
    private JLabel relatedFactorLabel;
    private DecimalField windowLengthField;
    private JLabel windowLengthLabel;
    private JLabel windowLengthUnit;

    /**
     * With modal set, making the dialog visible blocks the caller until OK or Cancel disposes it,
     * after which getOptionType and getParameter report the outcome.
     */
    public AutoCorrectionDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The fields open on whatever the CorrectAutoParameter constructor sets, and on OK the
        // parameter is rebuilt from the fields.
        setParameter(new CorrectAutoParameter());
        ActionListener actListenerESC = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelAction();
            }
        };
        // Escape counts as Cancel wherever focus is in the window.
        getRootPane().registerKeyboardAction(actListenerESC,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Packed again because the texts filled in by setParameter can change preferred sizes;
        // setLocationRelativeTo then centres the dialog on its owner, or on the screen when the
        // owner is null.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Shows the depth unit ("meter", "feet" or "s") beside the lengths.
     */
    public void setDepthUnit(String depthUnit) {
        windowLengthUnit.setText(depthUnit);
        rangeLengthUnit.setText(depthUnit);
        preShiftUnit.setText(depthUnit);
        // Repacks so the window grows or shrinks with the width of the new unit text.
        pack();
    }

    /**
     * Fills the fields from the given settings; the object itself is not changed.
     */
    public void setParameter(CorrectAutoParameter p) {
        // All four numbers go through toText, so the fields get point-separated text whatever the
        // default locale.
        windowLengthField.setText(toText(p.getWindowLength()));
        rangeLengthField.setText(toText(p.getRangeLength()));
        preShiftField.setText(toText(p.getDepthPreShift()));
        relatedFactorField.setText(toText(p.getRelatedFactor()));
        // Inside the ButtonGroup a setSelected(false) call does not clear a selected button, so
        // the true call of the pair decides which button ends up chosen.
        positiveButton.setSelected(p.isPositiveRelated());
        negativeButton.setSelected(!p.isPositiveRelated());
        // Nearest (index 0) is the fallback when the parameter's mode is not 0, 1 or 3: mode 2
        // leaves nearest selected, while mode 3 moves the selection to index 2.
        interpolationComboBox.setSelectedIndex(0);
        for (int i = 0; i < interpolationModes.length; i++) {
            if (interpolationModes[i] == p.getInterpolationMode()) {
                interpolationComboBox.setSelectedIndex(i);
            }
        }
    }

    /**
     * @return JOptionPane.OK_OPTION after OK, CANCEL_OPTION after Cancel or Escape, else -1
     */
    public int getOptionType() {
        return optionType;
    }

    /**
     * @return a new CorrectAutoParameter with the edited settings, or null before OK
     */
    public CorrectAutoParameter getParameter() {
        // Only optionType is checked, so a Cancel after an earlier OK on the same dialog returns
        // null even though parameter still holds the earlier settings.
        return optionType == JOptionPane.OK_OPTION ? parameter : null;
    }

    /**
     * Up to six decimals without trailing zeros and always with a point as separator, so the
     * decimal field accepts it: 10 gives "10", 0.88f gives "0.88".
     */
    private static String toText(double value) {
        // Locale.ROOT fixes the point, and zero stripping then stops at the point: 0 becomes
        // "0.000000", then "0.", then "0", and -0.5 ends as "-0.5". Magnitudes under half a
        // millionth round away, so 1e-7 shows as "0".
        String text = String.format(Locale.ROOT, "%.6f", value);
        text = StringUtils.stripEnd(text, "0");
        return StringUtils.removeEnd(text, ".");
    }

    private void okAction() {
        // The two arrays run in parallel, with labels[i] naming fields[i] in the error message, so
        // a new numeric field needs an entry at the same index in both.
        DecimalField[] fields = {windowLengthField, rangeLengthField, preShiftField, relatedFactorField};
        JLabel[] labels = {windowLengthLabel, rangeLengthLabel, preShiftLabel, relatedFactorLabel};
        // Empty text, a lone sign or a lone point reads as NaN.
        for (int i = 0; i < fields.length; i++) {
            // Only NaN is rejected here; any other number, zero and negatives included, goes into
            // the parameter unchanged.
            if (Double.isNaN(fields[i].getValue())) {
                // A label reading "Name:" becomes "Name" for the message, and only the first
                // invalid field in the order above is reported.
                String name = StringUtils.removeEnd(labels[i].getText().trim(), ":");
                showError(fields[i], NbBundle.getMessage(AutoCorrectionDialog.class,
                        "AutoCorrectionDialog.okAction.message1", name));
                // Returning without dispose keeps the dialog open and optionType unchanged, so the
                // user can correct the value and press OK again.
                return;
            }
        }
        // Each OK builds a new object, so the object last given to setParameter is never modified.
        parameter = new CorrectAutoParameter();
        parameter.setWindowLength(windowLengthField.getValue());
        parameter.setRangeLength(rangeLengthField.getValue());
        parameter.setDepthPreShift(preShiftField.getValue());
        parameter.setRelatedFactor(relatedFactorField.getValue());
        parameter.setPositiveRelated(positiveButton.isSelected());
        // The combo index maps back through interpolationModes: the third item gives mode 3, not
        // 2.
        parameter.setInterpolationMode(interpolationModes[interpolationComboBox.getSelectedIndex()]);
        // optionType is set before dispose, so the outcome is already recorded by the time a modal
        // setVisible returns to the caller.
        optionType = JOptionPane.OK_OPTION;
        dispose();
    }

    private void showError(DecimalField field, String message) {
        String title = NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.okAction.title");
        // The message box is modal, so the field is selected and focused only after the user
        // dismisses it.
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
        // The whole field is selected and focused so the user can retype the value at once.
        field.setSelectionStart(0);
        field.setSelectionEnd(field.getText().length());
        field.requestFocusInWindow();
    }

    private void cancelAction() {
        // Cancel reads none of the fields, so invalid text never blocks it.
        optionType = JOptionPane.CANCEL_OPTION;
        dispose();
    }

    private void initComponents() {
        windowLengthLabel = new JLabel();
        windowLengthField = new DecimalField();
        windowLengthUnit = new JLabel();
        rangeLengthLabel = new JLabel();
        rangeLengthField = new DecimalField();
        rangeLengthUnit = new JLabel();
        preShiftLabel = new JLabel();
        preShiftField = new DecimalField();
        preShiftUnit = new JLabel();
        relatedFactorLabel = new JLabel();
        relatedFactorField = new DecimalField();
        correlationLabel = new JLabel();
        positiveButton = new JRadioButton();
        negativeButton = new JRadioButton();
        correlationGroup = new ButtonGroup();
        interpolationLabel = new JLabel();
        interpolationComboBox = new JComboBox<>();
        okButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.title"));

        windowLengthLabel.setText(NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.windowLengthLabel.text"));
        rangeLengthLabel.setText(NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.rangeLengthLabel.text"));
        preShiftLabel.setText(NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.preShiftLabel.text"));
        relatedFactorLabel.setText(NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.relatedFactorLabel.text"));
        correlationLabel.setText(NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.correlationLabel.text"));
        interpolationLabel.setText(NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.interpolationLabel.text"));

        // These names let the fields be found by component name; the dialog's own code does not
        // read them.
        windowLengthField.setName("windowLength");
        rangeLengthField.setName("rangeLength");
        preShiftField.setName("preShift");
        relatedFactorField.setName("relatedFactor");

        positiveButton.setText(NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.positiveButton.text"));
        negativeButton.setText(NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.negativeButton.text"));
        // The group makes the two radio buttons mutually exclusive, and setParameter relies on
        // this when it selects one of them.
        correlationGroup.add(positiveButton);
        correlationGroup.add(negativeButton);

        // The item order must match interpolationModes {0, 1, 3}. Adding or reordering an item
        // needs the same change in that array, or setParameter and okAction map indexes to the
        // wrong mode.
        interpolationComboBox.addItem(NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.nearest"));
        interpolationComboBox.addItem(NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.linear"));
        interpolationComboBox.addItem(NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.angle"));

        okButton.setText(NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.okButton.text"));
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okAction();
            }
        });

        cancelButton.setText(NbBundle.getMessage(AutoCorrectionDialog.class, "AutoCorrectionDialog.cancelButton.text"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelAction();
            }
        });

        // Labels in the first column, fields in the second, depth units in the third; the buttons
        // sit at the bottom right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Fields prefer a width of 120 and unit labels 40, both with maximum Short.MAX_VALUE, so
        // widening the dialog stretches them. The zero-to-Short.MAX_VALUE gap before OK keeps the
        // two buttons against the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(windowLengthLabel)
                            .addComponent(rangeLengthLabel)
                            .addComponent(preShiftLabel)
                            .addComponent(relatedFactorLabel)
                            .addComponent(correlationLabel)
                            .addComponent(interpolationLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(windowLengthField, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(rangeLengthField, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(preShiftField, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(relatedFactorField, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(positiveButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(negativeButton))
                            .addComponent(interpolationComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(windowLengthUnit, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                            .addComponent(rangeLengthUnit, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                            .addComponent(preShiftUnit, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(okButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );

        // OK and Cancel take the width of the wider of the two, whatever the length of their
        // localised texts.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});

        // Each row is a BASELINE group so label, field and unit text line up. The stretchable
        // UNRELATED gap before the buttons takes any extra height, which keeps the buttons at the
        // bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(windowLengthLabel)
                    .addComponent(windowLengthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(windowLengthUnit))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rangeLengthLabel)
                    .addComponent(rangeLengthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(rangeLengthUnit))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(preShiftLabel)
                    .addComponent(preShiftField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(preShiftUnit))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(relatedFactorLabel)
                    .addComponent(relatedFactorField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(correlationLabel)
                    .addComponent(positiveButton)
                    .addComponent(negativeButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(interpolationLabel)
                    .addComponent(interpolationComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        // The two buttons also share one height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {cancelButton, okButton});

        // This first pack sizes the empty fields; the constructor packs again once setParameter
        // has filled them.
        pack();
    }
}
