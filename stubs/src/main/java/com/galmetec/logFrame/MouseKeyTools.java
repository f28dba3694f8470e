/* Stand-in for the host platform: the tools registered on a plot canvas and the current one. */
package com.galmetec.logFrame;

import java.util.ArrayList;

public class MouseKeyTools {

    private final ArrayList<BaseTool> tools = new ArrayList<>();
    private BaseTool curTool;

    public void addTool(BaseTool tool) {
        if (!tools.contains(tool)) {
            tools.add(tool);
        }
    }

    public BaseTool getCurTool() {
        return curTool;
    }

    public void setCurTool(BaseTool tool) {
        addTool(tool);
        curTool = tool;
    }
}
