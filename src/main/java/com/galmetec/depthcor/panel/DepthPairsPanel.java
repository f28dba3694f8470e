/*
 * Edits depth pairs as plain text, one pair per line, and parses the text back into a two-column
 * array. init writes column 1 first and column 0 second, and getDepthPairs swaps them back, so a
 * pair keeps its column order across a write and a read. A line contributes a pair only when two
 * of its tokens parse as numbers.
 */
package com.galmetec.depthcor.panel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;

public class DepthPairsPanel extends javax.swing.JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Locale.ROOT keeps a dot as the decimal mark, which Double.parseDouble reads back; a pair
	 * {100.0, 102.5} is written as "102.50 100.00".
	 */
	private final String format = "%4.2f %4.2f\n";
	private final String lineSeparator = "\n";
	/**
	 * StringUtils.split treats each character as a delimiter and collapses runs of them, so tabs,
	 * spaces, commas, semicolons and their full-width forms all separate depths.
	 */
	private final String separatorChars = "\t ,;　，；。";

	public DepthPairsPanel() {
		initComponents();
	}

	/**
	 * Appends without clearing the text area, so a second call duplicates lines; each inner array
	 * must have at least two elements.
	 */
	public void init(double[][] depthPairs) {
		for (double[] depthPair : depthPairs) {
			textArea.append(String.format(Locale.ROOT, format, depthPair[1], depthPair[0]));
		}
	}

	/**
	 * Takes the first two tokens on a line that parse as numbers and skips the rest; "12.5 abc 13"
	 * yields {13, 12.5} after the swap.
	 */
	public double[][] getDepthPairs() {
		double[][] result = new double[0][2];
		String text = textArea.getText();
		if (text != null) {
			String[] lines = StringUtils.split(text, lineSeparator);
			double[][] depthPairs = new double[lines.length][2];
			int count = 0;
			for (String line : lines) {
				if (StringUtils.isEmpty(line)) {
					continue;
				} else {
					String[] depths = StringUtils.split(line, separatorChars);
					if (depths.length >= 2) {
						double[] parsedDepths = new double[2];
						int index = 0;
						for (String depth : depths) {
							if (StringUtils.isEmpty(depth)) {
								continue;
							}

							boolean isDecimal = true;
							try {
								parsedDepths[index] = Double.parseDouble(depth);
							} catch (NumberFormatException e) {
								isDecimal = false;
							}
							if (isDecimal) {
								index++;
							}
							// After the second number is parsed the loop stops, so any later
							// tokens on the line are ignored.
							if (index <= 1) {
								continue;
							}
							break;
						}

						if (index == 2) {
							depthPairs[count][1] = parsedDepths[0];
							depthPairs[count][0] = parsedDepths[1];
							count++;
						}
					}
				}
			}
			// Rows are sized for every line, so copyOf trims off the lines that produced no pair.
			result = Arrays.copyOf(depthPairs, count);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {// GEN-BEGIN:initComponents
		titleLabel = new JLabel();
		scrollPane = new JScrollPane();
		textArea = new JTextArea();

		setLayout(new BorderLayout());

		titleLabel.setFont(titleLabel.getFont().deriveFont(
				titleLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC, 12));
		titleLabel.setText(NbBundle.getMessage(DepthPairsPanel.class, "DepthPairsPanel.titleLabel.text"));
		add(titleLabel, BorderLayout.PAGE_START);

		textArea.setColumns(20);
		textArea.setFont(textArea.getFont()
				.deriveFont(textArea.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC, 13));
		textArea.setRows(7);
		scrollPane.setViewportView(textArea);

		add(scrollPane, BorderLayout.CENTER);
	}// GEN-END:initComponents

	public void setRows(int rows) {
		textArea.setRows(rows);
	}

	public void setColumns(int columns) {
		textArea.setColumns(columns);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel titleLabel;
	private JScrollPane scrollPane;
	private JTextArea textArea;
	// End of variables declaration//GEN-END:variables
}
