/* Stand-in for the host platform: number helpers of the plot. */
package com.galmetec.plotutil.util;

public final class Function {

    private Function() {
    }

    /** The nearest integer. */
    public static int sToInteger(double value) {
        return (int) Math.round(value);
    }
}
