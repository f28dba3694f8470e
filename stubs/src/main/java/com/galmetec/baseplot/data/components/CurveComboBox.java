/* Stand-in for the host platform: a combo box listing a data source's curve names. */
package com.galmetec.baseplot.data.components;

import cif.dataengine.io.LogCategory;

import javax.swing.JComboBox;

public class CurveComboBox extends JComboBox<String> {

    private static final long serialVersionUID = 1L;

    public CurveComboBox() {
    }

    /** Lists the catalogue's curves whose dimension is one of types; none for a null catalogue. */
    public void setLoggings(LogCategory category, int[] types) {
        removeAllItems();
        if (category != null) {
            for (String name : category.getCurveNames(types)) {
                addItem(name);
            }
        }
    }

    /** The selected curve's name; "" when none is selected. */
    public String getSelectedLoggingName() {
        Object item = getSelectedItem();
        return item == null ? "" : item.toString();
    }
}
