/*
 * A text field that installs a DecimalDocument as its model and reads its text back as a double.
 * getValue returns NaN instead of throwing when the text does not parse, such as an empty field.
 */
package com.galmetec.depthcor.util;

import javax.swing.JTextField;

public class DecimalField extends JTextField {
    private static final long serialVersionUID = 1L;

    public DecimalField() {
		initComponents();
	}

    @Override
    protected DecimalDocument createDefaultModel() {
        return new DecimalDocument();
    }

    public double getValue() {
        try {
            return Double.parseDouble(getText());
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }
    
    private void initComponents() {
	}
}
