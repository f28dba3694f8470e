/* Stand-in for the host platform: the handle of a component opened by another one. The module
 * only names the type; it has no members here. */
package cif.base;

public interface MutualInvoker {
}
