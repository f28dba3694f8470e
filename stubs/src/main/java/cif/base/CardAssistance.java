/* Stand-in for the host platform: the interface through which the platform opens a module's
 * parameter cards (files recognised by their suffix). */
package cif.base;

import java.io.InputStream;

import javax.swing.ImageIcon;

public interface CardAssistance {

    ImageIcon getCardIcon();

    String getSuffix();

    String getTypeDescription();

    void openCard(String cardName, InputStream cardInputStream, String dataPath, Object[] args);

    boolean isAddToDataManager();
}
