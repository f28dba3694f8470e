/*
 * Creates a throwaway CorrectMainPanel when loadClass is called, so its classes are loaded before
 * a window needs them.
 */
package com.galmetec.depthcor;

import cif.base.CifClassLoader;

import com.galmetec.depthcor.panel.CorrectMainPanel;

/**
 * 类加载器  用于预加载 CorrectMainPanel 类
 */
public class DepthCorrectClassLoader implements CifClassLoader {

    @Override
    public void loadClass() {
        new CorrectMainPanel();
    }
    
}
