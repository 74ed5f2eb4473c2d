package com.garnevio.midisheet;

/**
 * How ChangeSound rewrites a MIDI file. The arrays hold one entry per track that has notes, in file
 * order (0 soprano, 1 alto, 2 tenor, 3 bass); they start from the file's own values.
 */
public class MidiOptions {
    public int transpose;
    public int tempo;
    public boolean[] mute;
    public int[] instruments;
    public boolean useDefaultInstruments;

    public MidiOptions(MidiFile midi) {
        int tracks = midi.getNoteTrackCount();
        mute = new boolean[tracks];
        instruments = new int[tracks];
        for (int i = 0; i < tracks; i++) {
            instruments[i] = midi.getInstrument(i);
        }
        tempo = midi.getTime().getTempo();
        transpose = 0;
        useDefaultInstruments = true;
    }
}
