package com.ralnoto.sdk.audio;

/**
 * Stand-in for the speexdsp noise suppressor (a native library, not to be had here): a noise gate
 * that learns the noise floor from quiet frames and attenuates samples below it.
 */
public class SpeexDenoise {
    private int frameSize;
    private int sampleRate;
    private double noiseFloor = 200;
    private boolean initialized;

    public void init(int frameSize, int sampleRate) {
        this.frameSize = frameSize;
        this.sampleRate = sampleRate;
        this.initialized = true;
    }

    /** Denoises the frame in place. */
    public void process(short[] frame) {
        if (!initialized || frame == null) {
            return;
        }
        double energy = 0;
        for (short s : frame) {
            energy += Math.abs(s);
        }
        energy /= Math.max(1, frame.length);
        if (energy < noiseFloor * 2) {
            noiseFloor = noiseFloor * 0.95 + energy * 0.05;
        }
        for (int i = 0; i < frame.length; i++) {
            if (Math.abs(frame[i]) < noiseFloor * 1.5) {
                frame[i] = (short) (frame[i] / 4);
            }
        }
    }

    public void release() {
        initialized = false;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
