/*
 * Restricts a Swing text document to text that parses as a long, plus a lone minus sign.
 * insertString builds the text that would result and accepts the insert only if isValid passes. If
 * that fails, it retries with just the digits of the inserted text, and it drops the insert when
 * that still fails.
 */
package com.galmetec.depthcor.util;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerValueDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;
    private static final Pattern nonDigit = Pattern.compile("\\D");

    @Override
    public void insertString(final int offs, final String text, final AttributeSet attributes) throws BadLocationException {
        // Null or empty inserts change nothing, so they return before the current text is read.
        if ((text == null) || text.isEmpty()) {
            return;
        }

        final String oldString = getText(0, getLength());
        // The candidate is the whole text with the insert spliced in at offs; for example "12"
        // with "3" at offset 1 gives "132".
        final String newString = oldString.substring(0, offs) + text + oldString.substring(offs);
        if (isValid(newString)) {
            super.insertString(offs, text, attributes);
        } else {
            // keep only the digits of the inserted text
            final String digitString = nonDigit.matcher(text).replaceAll("");
            // Stripping also removes any minus sign. Pasting "1,000" into an empty field fails as
            // a whole but is inserted as "1000". Digits that would overflow a long still fail, so
            // the insert is dropped.
            if (!digitString.isEmpty() && isValid(oldString.substring(0, offs) + digitString + oldString.substring(offs))) {
                super.insertString(offs, digitString, attributes);
            } else {
                return;
            }
        }
    }

    public static boolean isValid(String string) {
        // A lone "-" fails Long.parseLong but must pass so that a negative number can be typed one
        // key at a time. Long.parseLong also accepts a leading "+".
        if ("-".equals(string)) {
            return true;
        }
        try {
            Long.parseLong(string);
            return true;
        } catch (final NumberFormatException e) {
            return false;
        }
    }
}
