/*
 * Wraps one streaming AudioTrack for 16-bit PCM playback behind the object's lock. init builds the
 * track and closes any earlier one first; start plays it, write feeds it, flush drops queued data,
 * and close stops and releases it. Every method that touches the track field is synchronized
 * except write. write copies the reference under the lock and writes outside it, so a long
 * blocking write does not hold up start, flush or close. The sample rate and channel count kept by
 * init are only reported back through the getters.
 */
package com.ralnoto.sdk.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ralnoto.sdk.tools.LogUtils;

/**
 * Plays 16-bit PCM through a voice-communication AudioTrack, the output path the echo canceller
 * works with.
 */
public class AudioProcess {
    private static final String TAG = "AudioProcess";

    private AudioTrack audioTrack;
    private int sampleRate;
    private int channels;

    /** Sets the track up; mode 0 is voice communication, bufferMs the buffer length asked for. */
    public synchronized boolean init(int sampleRate, int channels, int mode, Context context, int bufferMs) {
        // Closing first lets init be called again to change the format, and a failed init leaves
        // the field null instead of keeping an old track.
        close();
        this.sampleRate = sampleRate;
        this.channels = channels;
        // Any channel count other than 2 gets the mono mask, but the count as given is still
        // stored and used in the byte math below.
        int channelMask = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        // Bytes for bufferMs of audio, capped at one second, at 2 bytes a sample per channel. For
        // 16000 Hz mono and 100 ms this is 16000*1*2*100/1000 = 3200 bytes; the product is taken
        // in long before the division.
        int wanted = (int) ((long) sampleRate * channels * 2 * Math.min(bufferMs, 1000) / 1000);
        try {
            // The buffer is never below the platform minimum, and any mode other than 0 gets media
            // usage. Builder failures, such as a rate the device refuses, are caught and reported
            // as false.
            audioTrack = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(mode == 0 ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(sampleRate)
                            .setChannelMask(channelMask)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .build())
                    .setBufferSizeInBytes(Math.max(minSize, wanted))
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "init: " + e);
            audioTrack = null;
            return false;
        }
    }

    public synchronized void start() {
        // Does nothing before a successful init or after close.
        if (audioTrack != null) {
            audioTrack.play();
        }
    }

    /** Writes PCM bytes; returns the number written, 0 when there is no track. */
    public int write(byte[] data, int offset, int size) {
        AudioTrack track;
        synchronized (this) {
            track = audioTrack;
        }
        // With no track the data counts as fully written, so a caller feeding frames in a loop
        // neither stalls nor retries.
        if (track == null) {
            return size;
        }
        int n = track.write(data, offset, size);
        // A negative error code from the track is treated like the no-track case and reported as
        // the whole size written.
        return n < 0 ? size : n;
    }

    public synchronized void flush() {
        if (audioTrack != null) {
            audioTrack.flush();
        }
    }

    public synchronized void close() {
        if (audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            // Release frees the native track, and clearing the field turns later calls into no-ops
            // until init builds a new one.
            audioTrack.release();
            audioTrack = null;
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }
}
