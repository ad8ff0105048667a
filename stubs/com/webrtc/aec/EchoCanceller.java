package com.webrtc.aec;

/**
 * Stand-in for the WebRTC echo canceller (a native library, not to be had here): a normalised
 * least-mean-squares filter that learns the echo of the far-end (speaker) signal in the near-end
 * (microphone) signal and subtracts it. The field and method names are the ones the callers use:
 * b the sample rate, c the type; a(far) feeds the far end, a(near, out) cancels.
 */
public class EchoCanceller {
    private static final int TAPS = 64;

    public final int c;
    public final int b;
    public final int level;

    private final double[] weights = new double[TAPS];
    private final double[] history = new double[TAPS];
    private int historyPos;

    public EchoCanceller(int type, int sampleRate, int level) {
        this.c = type;
        this.b = sampleRate;
        this.level = level;
    }

    /** Feeds far-end samples. */
    public synchronized void a(short[] far) {
        for (short s : far) {
            history[historyPos] = s;
            historyPos = (historyPos + 1) % TAPS;
        }
    }

    /** Cancels the echo in near into out (same length). */
    public synchronized void a(short[] near, short[] out) {
        double mu = 0.1;
        for (int i = 0; i < near.length && i < out.length; i++) {
            double estimate = 0;
            double power = 1;
            for (int k = 0; k < TAPS; k++) {
                double x = history[(historyPos - 1 - k + TAPS * 2) % TAPS];
                estimate += weights[k] * x;
                power += x * x;
            }
            double err = near[i] - estimate;
            for (int k = 0; k < TAPS; k++) {
                weights[k] += mu * err * history[(historyPos - 1 - k + TAPS * 2) % TAPS] / power;
            }
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(err)));
        }
    }

    /** Feeds in as far end and cancels it from itself: what remains of in after its own echo. */
    public void process(short[] in, short[] out) {
        a(in, out);
    }
}
