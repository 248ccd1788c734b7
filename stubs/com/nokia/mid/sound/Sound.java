package com.nokia.mid.sound;

/**
 * Stand-in for the phone's tone speaker: no audio, it keeps the last tone set and played.
 */
public class Sound {

    public int freq;
    public long ms;
    public int loops;

    public Sound(int freq, long ms) {
        init(freq, ms);
    }

    public void init(int freq, long ms) {
        this.freq = freq;
        this.ms = ms;
    }

    public void play(int loops) {
        this.loops = loops;
    }
}
