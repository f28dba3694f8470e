/*
 * Registers the .dcc parameter card type with the platform, giving its icon, suffix and localized
 * description. It opens a card by creating a depth-correction window in card mode.
 */
package com.galmetec.depthcor;

import cif.base.CardAssistance;

import java.io.InputStream;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 参数卡
 * 
 */
public class DepthCorrectCardAssistance implements CardAssistance {

    @Override
    public ImageIcon getCardIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/depthcor/view/icons/depcorrectCard.png", true);
    }

    @Override
    public String getSuffix() {
        return ".dcc";
    }

    @Override
    public String getTypeDescription() {
        return NbBundle.getMessage(DepthCorrectCardAssistance.class, "DepthCorrectCardAssistance.typeDescription");
    }

    @Override
    public void openCard(String cardName, InputStream cardInputStream, String dataPath, Object[] args) {
        // The card's stream becomes the window's file source and is read only when the window's
        // panel is first built; the extra args are not used.
        CorrectTopComponent.createTopComponent(new Object[]{cardName, cardInputStream, dataPath, true});
    }

    @Override
    public boolean isAddToDataManager() {
        return true;
    }
    
}
