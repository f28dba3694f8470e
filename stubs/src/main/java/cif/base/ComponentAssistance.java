/* Stand-in for the host platform: the interface through which the platform lists a module's
 * window and opens it. */
package cif.base;

public interface ComponentAssistance {

    void openComponent(Object[] args);

    String getComponentClassName();

    String getComponentDisplayName();

    String getComponentIcon();

    boolean isAddedToTaskPane();

    String getTaskPaneIcon();

    MutualInvoker openComponent(MutualInvoker parent, Object[] args);
}
