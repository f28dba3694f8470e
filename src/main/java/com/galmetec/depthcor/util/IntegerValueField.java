/*
 * A text field backed by IntegerValueDocument that parses its text as a long and returns it
 * widened to double. Text that is not a long, such as "" or a lone "-", yields 0.
 */
package com.galmetec.depthcor.util;

import javax.swing.JTextField;

public class IntegerValueField extends JTextField {
	
    private static final long serialVersionUID = 1L;

    public IntegerValueField() {
		initComponents();
	}

    @Override
    protected IntegerValueDocument createDefaultModel() {
        return new IntegerValueDocument();
    }

    public double getValue() {
        try {
            return Long.parseLong(getText());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
    
    private void initComponents() {
	}
}
