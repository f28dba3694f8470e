/*
 * Holds one localized warning text, read from the package bundle when the interface is
 * initialized.
 */
package com.galmetec.depthcor.i18n;

import org.openide.util.NbBundle;

public interface DepthCorrectionI18N {
    
    public static final String warning = NbBundle.getMessage(DepthCorrectionI18N.class,
            "DepthCorrectionI18N.warning");

}
