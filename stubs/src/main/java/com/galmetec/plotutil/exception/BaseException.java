/* Stand-in for the host platform: the exception host actions may throw from execute. Unchecked,
 * so callers of execute(null) need no try. */
package com.galmetec.plotutil.exception;

public class BaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
