/*
 * Draws a table cell holding a number as an icon for that kind of curve or table, falling back to
 * plain text. The default renderer prepares colours, border and text first, then the override
 * swaps in the icon. One component instance is reused for every cell, so each branch resets both
 * the icon and the opacity the previous cell may have changed.
 */
package com.galmetec.depthcor.base;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.openide.util.ImageUtilities;

/**
 * 曲线表格自定义渲染(Icon)
 * 
 */
public class CurveTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    public final static int MIN_WIDTH = 16;
    public final static int MAX_WIDTH = 20;
    public final static int PREFERRED_WIDTH = 20;

    public CurveTableCellRenderer() {
        // Centres both the icon and any fallback text in the cell.
        this.setHorizontalAlignment(CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // Called first so selection and focus colours come from the table; its text is then
        // replaced or kept below.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Values that are not numbers keep the text the default renderer set, with no icon.
        if (value instanceof Number) {

            Number number = (Number) value;

            // intValue truncates, so 2.7 picks the icon for 2.
            Image icon = getIcon(number.intValue());

            if (icon != null) {
                this.setIcon(new ImageIcon(icon));
                this.setText("");
                // Not opaque, so no background is painted behind the icon.
                this.setOpaque(false);
            } else {
                this.setIcon(null);
                // A number without an icon, such as 0 or 9, is shown as its own text on an opaque
                // background.
                this.setText(number.toString());
                this.setOpaque(true);
            }

        } else {
            // The icon must be cleared here because the same component may have shown one in the
            // last cell it drew.
            this.setIcon(null);
            this.setOpaque(true);
        }

        return this;
    }

    /**
     * Maps codes 1 to 8 to bundled image resources loaded through ImageUtilities; any other code
     * yields null and so the text fallback.
     */
    private Image getIcon(int curveType) {

        Image icon = null;

        switch (curveType) {
            case 1:
                icon = ImageUtilities.loadImage("cif/datautil/datatreeview/icons/curve1d.png");
                break;
            case 2:
                icon = ImageUtilities.loadImage("cif/datautil/datatreeview/icons/curve2d.png");
                break;
            case 3:
                icon = ImageUtilities.loadImage("cif/datautil/datatreeview/icons/curve3d.png");
                break;
            case 4:
                icon = ImageUtilities.loadImage("cif/datautil/datatreeview/icons/doc.png");
                break;
            case 5:
                icon = ImageUtilities.loadImage("cif/datautil/datatreeview/icons/commontable.png");
                break;
            case 6:
                icon = ImageUtilities.loadImage("cif/datautil/datatreeview/icons/paratable.png");
                break;
            case 7:
                icon = ImageUtilities.loadImage("cif/datautil/datatreeview/icons/discretetable.png");
                break;
            case 8:
                icon = ImageUtilities.loadImage("cif/datautil/datatreeview/icons/depthindextable.png");
                break;
        }

        return icon;
    }
}
