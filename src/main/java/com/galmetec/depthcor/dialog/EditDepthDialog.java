/*
 * A dialog for editing depth pairs, where the caller gets the edited pairs back only if the user
 * accepts. The caller constructs it, passes the pairs to init, shows it, and then reads
 * getOptionType and getDepthPairs after it closes. OK first checks the panel's pairs with
 * DepthPairListModel.checkDepthPairs; only valid pairs record YES_OPTION and dispose the dialog.
 * Cancel and Escape record CANCEL_OPTION, while the window's close box disposes the dialog without
 * touching the result field.
 */
package com.galmetec.depthcor.dialog;

import com.galmetec.depthcor.base.DepthPairListModel;
import com.galmetec.depthcor.i18n.DepthCorrectionI18N;
import com.galmetec.depthcor.panel.DepthPairsPanel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.openide.util.NbBundle;

/**
 * 深度数据编辑对话框。
 *
 */
public class EditDepthDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays -1 until OK or Cancel runs; the close box disposes through DISPOSE_ON_CLOSE and leaves
	 * it at -1.
	 */
	private int optionType = -1;

	private JButton cancelButton;
	private DepthPairsPanel depthPairsPanel;
	private JButton okButton;

	/**
	 * 对话框构造函数。
	 * 
	 * @param parent
	 *            父组件
	 * @param modal
	 *            打开模式
	 */
	public EditDepthDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// Columns and rows are set before the following pack, so pack sizes the dialog with them
		// in effect rather than with the defaults from initComponents.
		depthPairsPanel.setColumns(40);
		depthPairsPanel.setRows(20);
		pack();
		// Centering happens after pack because the final size must be known to place the dialog
		// over its owner.
		setLocationRelativeTo(getOwner());
		ActionListener actListenerESC = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cancelAction();
			}
		};
		// WHEN_IN_FOCUSED_WINDOW makes Escape act as Cancel whichever child component holds focus.
		getRootPane().registerKeyboardAction(actListenerESC,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * 返回用户提交的选项。
	 * 
	 * @return 选择选项
	 */
	public int getOptionType() {
		return optionType;
	}

	/**
	 * 初始化数据。
	 * 
	 * @param depthPairs
	 *            深度数据
	 */
	public void init(double[][] depthPairs) {
		depthPairsPanel.init(depthPairs);
	}

	/**
	 * 返回编辑后的深度数据。
	 * 
	 * @return 深度数据
	 */
	public double[][] getDepthPairs() {
		// Returns null after Cancel, Escape, a window close, or
		// before any choice is made.
		return optionType == JOptionPane.YES_OPTION ? depthPairsPanel.getDepthPairs() : null;
	}

	private void okAction() {
		// On invalid pairs the method returns with optionType unchanged and the dialog still open,
		// so the user can correct the table and press OK again.
		if (!DepthPairListModel.checkDepthPairs(depthPairsPanel.getDepthPairs())) {
			JOptionPane.showMessageDialog(this, // parent
					NbBundle.getMessage(EditDepthDialog.class, // i18n
							"EditDepthDialog.okAction.message"), // message
					DepthCorrectionI18N.warning, JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The result is set before dispose, so a caller blocked in a modal setVisible already sees
		// YES_OPTION when that call returns.
		optionType = JOptionPane.YES_OPTION;
		dispose();
	}

	private void cancelAction() {
		optionType = JOptionPane.CANCEL_OPTION;
		dispose();
	}

	private void initComponents() {
		depthPairsPanel = new DepthPairsPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(NbBundle.getMessage(EditDepthDialog.class,
				"EditDepthDialog.title"));

		// Clearing the BOLD and ITALIC bits keeps any other style bits and forces a plain 12-point
		// font.
		okButton.setFont(okButton.getFont().deriveFont(
				okButton.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC,
				12));
		okButton.setText(NbBundle.getMessage(EditDepthDialog.class,
				"EditDepthDialog.okButton.text"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		cancelButton.setFont(cancelButton.getFont().deriveFont(
				cancelButton.getFont().getStyle() & ~java.awt.Font.BOLD & ~java.awt.Font.ITALIC,
				12));
		cancelButton.setText(NbBundle.getMessage(EditDepthDialog.class,
				"EditDepthDialog.cancelButton.text"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The panel spans the full width between container gaps; the button row is pushed right by
		// a flexible gap of at least 260 and preferably 270.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.TRAILING)
												.addGroup(
														layout.createSequentialGroup()
																.addContainerGap()
																.addComponent(
																		depthPairsPanel,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE))
												.addGroup(
														layout.createSequentialGroup()
																.addGap(260,
																		270,
																		Short.MAX_VALUE)
																.addComponent(
																		okButton)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		cancelButton)))
								.addContainerGap()));

		// Linking sizes gives OK and Cancel equal widths, whichever label is longer.
		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {
				cancelButton, okButton });

		// The panel's preferred height is 240 and it grows without limit; the buttons share a
		// baseline below an unrelated-component gap.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(depthPairsPanel,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										240, Short.MAX_VALUE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(okButton)
												.addComponent(cancelButton))
								.addContainerGap()));

		layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {
				cancelButton, okButton });

		// This pack uses default panel sizes; the constructor packs again after setting columns
		// and rows.
		pack();
	}

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		okAction();
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		cancelAction();
	}
}
