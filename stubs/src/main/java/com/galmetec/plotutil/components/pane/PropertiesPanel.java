/* Stand-in for the host platform: the panel a shape shows in the properties dialog. Only the type
 * is needed here. */
package com.galmetec.plotutil.components.pane;

import javax.swing.JPanel;

public class PropertiesPanel extends JPanel {

    private static final long serialVersionUID = 1L;
}
