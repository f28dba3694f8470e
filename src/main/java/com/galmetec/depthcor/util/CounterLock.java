/*
 * Counts nested lock calls under the object's monitor, so isLocked stays true while locks
 * outnumber unlocks. The asserts run only when assertions are enabled, and they keep the count
 * between zero and maxCount.
 */
package com.galmetec.depthcor.util;

public final class CounterLock {
    
    private final int maxCount;
    private int lockCount = 0;
    
    public CounterLock() {
        this(Integer.MAX_VALUE);
    }
    public CounterLock(int maxCount) {
        this.maxCount = maxCount;
    }

    public synchronized boolean isLocked() {
        return lockCount > 0;
    }

    public synchronized void lock() {
        assert lockCount < maxCount;
        ++lockCount;
        assert lockCount > 0;
    }

    public synchronized void unlock() {
        assert lockCount > 0;
        --lockCount;
        assert lockCount < maxCount;
    }
}
