/* Stand-in for the host platform: how a curve is read between its samples. */
package cif.dataengine.io;

public class ReadMode {

    /** 0 nearest sample, 1 linear, 3 angle in [0,360) the short way round. */
    public byte interpolationMode = 0;

    public ReadMode() {
    }
}
