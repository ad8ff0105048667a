package com.example.soundtouchdemo;

import java.util.ArrayDeque;

/**
 * Stand-in for SoundTouch (a native library, not to be had here): changes the tempo of 16-bit
 * PCM by resampling (faster tempo, fewer samples; the pitch moves with it).
 */
public class JNISoundTouch {
    private int sampleRate;
    private int channels = 1;
    private double tempo = 1.0;
    private double position;
    private final ArrayDeque<short[]> output = new ArrayDeque<>();

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    /** Tempo change in percent: 40 plays 40% faster. */
    public void setTempoChange(float percent) {
        tempo = 1.0 + percent / 100.0;
    }

    public synchronized void putSamples(short[] samples, int count) {
        int outCount = (int) ((count - position) / tempo);
        if (outCount <= 0) {
            return;
        }
        short[] out = new short[outCount];
        for (int i = 0; i < outCount; i++) {
            int src = (int) (position + i * tempo);
            out[i] = samples[Math.min(count - 1, src)];
        }
        position = position + outCount * tempo - count;
        if (position < 0) {
            position = 0;
        }
        output.add(out);
    }

    /** The next processed samples, or null when there are none. */
    public synchronized short[] receiveSamples() {
        return output.poll();
    }

    public synchronized void close() {
        output.clear();
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }
}
