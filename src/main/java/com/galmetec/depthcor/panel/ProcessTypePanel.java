/*
 * Edits two process-type choices, top and bottom, each picked from a shift or zoom option in its
 * own combo box. The constructor builds the widgets, init copies the two stored indexes from a
 * CorrectParameter into the selections, and save writes the selected indexes back. The stored
 * value is the item's position in the model, so 0 means shift and 1 means zoom.
 */
package com.galmetec.depthcor.panel;

import com.galmetec.depthcor.controller.CorrectParameter;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

import org.openide.util.NbBundle;

public class ProcessTypePanel extends JPanel
{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both localized labels are loaded once for the class and shared by both models; their order
	 * in the arrays fixes the index meaning that init and save exchange.
	 */
	private static final String shift = NbBundle.getMessage( ProcessTypePanel.class, "ProcessTypePanel.shift" );
	private static final String zoom = NbBundle.getMessage( ProcessTypePanel.class, "ProcessTypePanel.zoom" );

	public ProcessTypePanel()
	{
		initComponents();
	}
	
	/**
	 * JComboBox.setSelectedIndex throws IllegalArgumentException for a stored value below -1 or
	 * above 1 with this two-item model, and -1 clears the selection.
	 */
	public void init( CorrectParameter p )
	{
		topComboBox.setSelectedIndex( p.getTopProcessType() );
		bottomComboBox.setSelectedIndex( p.getBottomProcessType() );
	}
	
	/**
	 * getSelectedIndex returns -1 when nothing is selected, and that -1 is written to the
	 * parameter as is.
	 */
	public void save( CorrectParameter p )
	{
		p.setTopProcessType( topComboBox.getSelectedIndex() );
		p.setBottomProcessType( bottomComboBox.getSelectedIndex() );
	}
	
	/**
	 * Runs from the constructor, so the combo boxes exist before init or save can touch them.
	 */
	private void initComponents() 
	{

        jLabel1 = new JLabel();
        topComboBox = new JComboBox<>();
        jLabel2 = new JLabel();
        bottomComboBox = new JComboBox<>();

        // Titled border with an empty title, so only the border frame shows.
        setBorder( BorderFactory.createTitledBorder( null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font( "Dialog", 0, 12 ) ) );

        // Masks out the bold and italic bits of the current style and sets size 12; the same
        // pattern is applied to each widget.
        jLabel1.setFont( jLabel1.getFont().deriveFont( jLabel1.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC, 12 ) );
        jLabel1.setText( NbBundle.getMessage( ProcessTypePanel.class, "ProcessTypePanel.jLabel1.text" ) ); 

        topComboBox.setFont( topComboBox.getFont().deriveFont( topComboBox.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC, 12 ) );
        topComboBox.setModel( new DefaultComboBoxModel<>( new String[] {shift, zoom} ) );

        jLabel2.setFont( jLabel2.getFont().deriveFont( jLabel2.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC, 12 ) );
        jLabel2.setText( NbBundle.getMessage( ProcessTypePanel.class, "ProcessTypePanel.jLabel2.text" ) );
 
        bottomComboBox.setFont( bottomComboBox.getFont().deriveFont( bottomComboBox.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC, 12 ) );
        bottomComboBox.setModel( new DefaultComboBoxModel<>( new String[] {shift, zoom} ) );

        GroupLayout layout = new GroupLayout( this );
        this.setLayout( layout );
        // One horizontal row with no outer margins: labels at natural width, combos at preferred
        // width 103 that may shrink to 0 or grow, and a fixed 24-pixel gap between the top pair
        // and the bottom pair.
        layout.setHorizontalGroup(
            layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
                .addGap( 0, 0, 0 )
                .addComponent( jLabel1 )
                .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                .addComponent(  topComboBox, 0, 103, Short.MAX_VALUE )
                .addGap( 24, 24, 24 )
                .addComponent( jLabel2 )
                .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                .addComponent( bottomComboBox, 0, 103, Short.MAX_VALUE )
                .addGap( 0, 0, 0 ) )
        );
        // All four widgets sit in a single centre-aligned band, with the combos fixed at their
        // preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
                .addGap( 0, 0, 0 )
                .addGroup( layout.createParallelGroup( GroupLayout.Alignment.CENTER )
                    .addComponent( bottomComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                    .addComponent( jLabel2 )
                    .addComponent( topComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                    .addComponent( jLabel1 ) )
                .addGap( 0, 0, 0 ) )
        );
    }

    private JComboBox bottomComboBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JComboBox topComboBox;

}
