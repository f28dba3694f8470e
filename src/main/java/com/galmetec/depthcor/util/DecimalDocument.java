package com.galmetec.depthcor.util;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Keeps the text a decimal number being typed: an optional leading minus sign, digits and at most
 * one decimal point, so "", "-", "." and "12." are allowed on the way to "-12.5". Removals are not
 * filtered; removing characters never makes such a text invalid.
 */
public class DecimalDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;
    private static final Pattern decimal = Pattern.compile("-?\\d*\\.?\\d*");

    @Override
    public void insertString(final int offs, final String text, final AttributeSet attributes) throws BadLocationException {
        // Validates the whole resulting text, so a second point or a sign after the start is
        // rejected too.
        final String oldString = getText(0, getLength());
        if (text != null && decimal.matcher(oldString.substring(0, offs) + text + oldString.substring(offs)).matches()) {
            super.insertString(offs, text, attributes);
        }
    }
}
