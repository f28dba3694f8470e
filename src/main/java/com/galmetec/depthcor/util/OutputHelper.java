/*
 * Holds one static handle to the NetBeans window found by the id "output", plus a registry of
 * OutputTab instances keyed by unique names. Tabs register through login, which picks a free key,
 * and leave through logout, which may also close the window. requestActive, componentHidden and
 * close look the window up again while the handle is null. Docking and minimizing are done by
 * firing the window's own actions, matched by their class simple name.
 */
package com.galmetec.depthcor.util;

import java.util.HashMap;

import javax.swing.Action;

import org.apache.commons.lang.StringUtils;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * OUTPUT帮助类
 *
 */
public class OutputHelper {
    
    private final static String OUTPUT = "output";
    private final static String MINIMIZE_KEY = "MinimizeModeAction";
    private final static String DOCK_KEY = "DockModeAction";
    
    private static TopComponent outputTopComponent;
    
    private final static HashMap<String,OutputTab> OUTPUT_TAB_MAP = new HashMap<>();
    
    static {
        // The lookup runs once when the class loads; if the window is absent then, the handle
        // stays null until a method that repeats the lookup runs.
        outputTopComponent = WindowManager.getDefault().findTopComponent(OUTPUT);
    }
    
    /**
     * 获取Key
     * 
     * @param title
     * @return 
     */
    private static String getKey(final String title) {
        String key = title;
        int number = 1;
        // Appends " #1", " #2" and so on until the key is unused; with "Log" and "Log #1" taken,
        // the loop tries "Log #1" and then returns "Log #2".
        while (OUTPUT_TAB_MAP.containsKey(key)) {
            key = title + " #" + number;
            number++;
        }
        return key;
    }

    protected static void login(OutputTab outputTab) {
        // The key is stored on the tab before the put, so logout later removes exactly this entry.
        outputTab.setKey(getKey(outputTab.getTitle()));
        OUTPUT_TAB_MAP.put(outputTab.getKey(),outputTab);
    }
    protected static void logout(final OutputTab outputTab,boolean close) {
        OUTPUT_TAB_MAP.remove(outputTab.getKey());
        if (close && (outputTopComponent != null)) {
            // getComponentCount counts the window's direct AWT children, not registered tabs. The
            // window closes only if it permits closing and has at most one child.
            if (outputTopComponent.canClose() && (outputTopComponent.getComponentCount() <= 1)) {
                outputTopComponent.close();
            }
        }
    }
    
    /**
     * open the OUTPUT
     * 
     */
    @Deprecated
    public static boolean open() {
        return requestActive();
    }
    public static boolean requestActive() {
        if (outputTopComponent == null) {
            outputTopComponent = WindowManager.getDefault().findTopComponent(OUTPUT);
        }
        if (outputTopComponent == null) {
            return false;
        }
        if (!outputTopComponent.isOpened()) {
            outputTopComponent.open();
            outputTopComponent.repaint();
        }
        // More than one child fires the action whose class is named DockModeAction, otherwise
        // MinimizeModeAction. If no action matches, nothing happens.
        if (outputTopComponent.getComponentCount() > 1) {
            doAction(DOCK_KEY) ;
        } else {
            doAction(MINIMIZE_KEY) ;
        }
        // Reports isOpened, so the result is false when the window refused to open.
        return outputTopComponent.isOpened();
    }
    public static boolean componentDeactivated() {
        // Unlike the other entry points, this does not repeat the lookup, so it returns false
        // while the handle is null.
        return outputTopComponent != null && doAction(MINIMIZE_KEY);
        
    }
    // runs the first action of the output component whose class simple name matches
    private static boolean doAction(final String actionClassName) {
        Action[] actions = outputTopComponent.getActions();
        if (actions == null) {
            return false;
        }
        String className;
        for (Action action : actions) {
            if (action == null) {
                continue;
            }
            className = action.getClass().getSimpleName();
            if (StringUtils.equals(className, actionClassName)) {
                // Only the first match runs, and it receives a null event.
                action.actionPerformed(null);
                return true;
            }
        }
        return false;
    }


    public static boolean componentHidden() {
        if (outputTopComponent == null) {
            outputTopComponent = WindowManager.getDefault().findTopComponent(OUTPUT);
        }
        if (outputTopComponent == null) {
            return false;
        }
        if (!outputTopComponent.isDisplayable()) {
            return false;
        }
        if (outputTopComponent.canClose()) {
            // Both branches close the window, but only the branch for one child or fewer clears
            // the handle, so the next call looks the window up again.
            if (outputTopComponent.getComponentCount() > 1) {
                outputTopComponent.close();
            } else {
                outputTopComponent.close();
                outputTopComponent = null;
            }
        }
        return true;
    }

    /**
     * 关闭Output
     * @return 
     */
    public static boolean close() {
        if (outputTopComponent == null) {
            outputTopComponent = WindowManager.getDefault().findTopComponent(OUTPUT);
        }
        if (outputTopComponent == null) {
            return false;
        }
        if (outputTopComponent.canClose()) {
            outputTopComponent.close();
            // Clearing the handle makes the next call repeat the lookup instead of reusing the
            // closed window.
            outputTopComponent = null;
        }
        return true;
    }
    
    protected static boolean isDisplayable() {
        return outputTopComponent != null?outputTopComponent.isDisplayable():false;
    }
    
    /**
     * 请求注意
     */
    protected static void requestAttention() {
        // These attention calls do nothing when the window is missing or closed, so callers need
        // no check of their own.
        if ((outputTopComponent != null) && outputTopComponent.isOpened()) {
            outputTopComponent.requestAttention(true);
        }
    }
    /**
     * 取消注意
     */
    protected static void cancelRequestAttention() {
        if ((outputTopComponent != null) && outputTopComponent.isOpened()) {
            outputTopComponent.cancelRequestAttention();
        }
    }
}
