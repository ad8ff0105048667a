/*
 * Null-tolerant close helpers that swallow IOException, a sleep that keeps the interrupt status,
 * and a poll that waits until an input stream reports enough readable bytes. The poll depends on
 * the sleep helper restoring the interrupt status so that it can stop early.
 */
package com.ralnoto.sdk.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class IOManager {

    /**
     * Shuts down both directions before closing. Any IOException is swallowed; the socket is
     * closed regardless.
     */
    public static void closeSocket(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.shutdownInput();
            socket.shutdownOutput();
        } catch (IOException e) {
        }
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    /**
     * Closes quietly: a null stream is ignored and close errors are dropped.
     */
    public static void closeInStream(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
        }
    }

    public static void closeOutStream(OutputStream out) {
        if (out == null) {
            return;
        }
        try {
            out.close();
        } catch (IOException e) {
        }
    }

    public static void sleepFormMillisecond(int sleepTime) {
        try {
            // An interrupt ends the sleep early and the thread's interrupt status is restored.
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns -1 for a null stream or a non-positive size and -2 if available() throws. Otherwise
     * it returns the last available() count, which is below nSize when the wait ran out, so
     * callers must compare the result with nSize themselves.
     */
    public static int checkReadForDataSize(InputStream in, int nSize, int timeout) {
        LogUtils.i("Test_4s", "nSize = " + nSize + "nTimeout = " + timeout);
        if ((in == null) || (nSize <= 0)) {
            return -1;
        }

        int nCanReadSize = -1;

        int nTotalTime;
        if (timeout > 0) {
            // Polls every 20 ms. A 100 ms timeout allows 100/20+1 = 6 checks, and a zero or
            // negative timeout allows 1500 checks, about 30 seconds of sleeping.
            nTotalTime = timeout / 20 + 1;
        } else {
            nTotalTime = 75 * 20;
        }

        try {
            nCanReadSize = in.available();
            LogUtils.i("Test_4s", "nCanReadSize = " + nCanReadSize);
            if (nCanReadSize < nSize) {
                for (int nChecked = 0; nChecked < nTotalTime; ++nChecked) {
                    nCanReadSize = in.available();
                    if (nCanReadSize >= nSize) {
                        LogUtils.i("Test_4s", "run: break -> nCanReadSize = " + nCanReadSize);
                        break;
                    }

                    sleepFormMillisecond(20);
                    // sleepFormMillisecond restores the interrupt status, so an interrupted thread
                    // stops polling at once.
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            return -2;
        }
        LogUtils.i("Test_4s", "最终返回的nCanReadSize = " + nCanReadSize);

        return nCanReadSize;
    }

}
