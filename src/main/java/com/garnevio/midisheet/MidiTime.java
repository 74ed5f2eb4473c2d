package com.garnevio.midisheet;

/**
 * The timing of a MIDI file: its tempo in microseconds per quarter note.
 */
public class MidiTime {
    private final int tempo;

    public MidiTime(int tempo) {
        this.tempo = tempo;
    }

    public int getTempo() {
        return tempo;
    }
}
