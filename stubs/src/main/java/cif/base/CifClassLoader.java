/* Stand-in for the host platform: the interface through which the platform lets a module preload
 * its classes at start-up. */
package cif.base;

public interface CifClassLoader {

    void loadClass();
}
