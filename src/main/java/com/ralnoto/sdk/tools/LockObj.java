package com.ralnoto.sdk.tools;

/**
 * Lets one thread wait, up to a time limit, until another says a result is in.
 */
public class LockObj {
    private boolean unlocked;

    /** Waits until notifyUnlock() or the timeout in milliseconds; true if unlocked in time. */
    public synchronized boolean waitLock(long timeout) {
        long end = System.currentTimeMillis() + timeout;
        while (!unlocked) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return unlocked;
            }
        }
        return true;
    }

    /** Waits until notifyUnlock(), and takes that unlock, so the next wait waits for the next one. */
    public synchronized void waitLock() {
        while (!unlocked) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        unlocked = false;
    }

    public synchronized void notifyUnlock() {
        unlocked = true;
        notifyAll();
    }

    public synchronized boolean isUnlock() {
        return unlocked;
    }

    public synchronized void notifyAllUnlock() {
        notifyUnlock();
    }
}
