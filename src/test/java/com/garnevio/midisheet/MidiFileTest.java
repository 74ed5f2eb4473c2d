/*
 * Unit tests for MidiFile and MidiOptions that build small format 1 files byte by byte. They check
 * the tempo and instruments read from a file, and rewriting through ChangeSound with
 * transposition, muting, a new tempo and a new instrument. They also check that malformed input is
 * rejected.
 */
package com.garnevio.midisheet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class MidiFileTest {

    /** A format 1 file, 96 ticks a quarter note, with the given tracks of event bytes. */
    static byte[] midi(int[]... tracks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The track count and each track length are written as a low byte after zero bytes, so
        // both must stay below 256.
        bytes(out, 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, tracks.length, 0, 96);
        for (int[] track : tracks) {
            bytes(out, 'M', 'T', 'r', 'k', 0, 0, 0, track.length);
            bytes(out, track);
        }
        return out.toByteArray();
    }

    static void bytes(ByteArrayOutputStream out, int... values) {
        for (int v : values) {
            out.write(v);
        }
    }

    static final int[] NAME_TRACK = {0, 0xFF, 0x03, 2, 'h', 'i', 0, 0xFF, 0x2F, 0};
    /**
     * The tempo meta event holds 0x0927C0, that is 600000 microseconds a quarter note. The second
     * read in the first test asserts this value.
     */
    static final int[] TEMPO_TRACK = {0, 0xFF, 0x51, 3, 0x09, 0x27, 0xC0, 0, 0xFF, 0x2F, 0};
    // Program 5, a note on, a second note on in running status after 128 ticks, a note off, a sysex.
    static final int[] NOTE_TRACK = {0, 0xC1, 5, 0, 0x91, 60, 64, 0x81, 0x00, 62, 64,
            0, 0x81, 60, 0, 0, 0xF0, 1, 0xF7, 0, 0xFF, 0x2F, 0};

    @Test
    public void readsTempoAndTheInstrumentsOfNoteTracksOnly() {
        MidiOptions options = new MidiOptions(new MidiFile(midi(NAME_TRACK, NOTE_TRACK), "a"));
        // With no tempo event the default is 500000, and only the note track gets an entry in
        // instruments and mute.
        assertEquals(500000, options.tempo);
        assertArrayEquals(new int[]{5}, options.instruments);
        assertEquals(1, options.mute.length);
        assertFalse(options.mute[0]);
        assertTrue(options.useDefaultInstruments);
        assertEquals(600000, new MidiFile(midi(TEMPO_TRACK, NOTE_TRACK), "b").getTime().getTempo());
    }

    @Test
    public void rewriteTransposesMutesSetsTempoAndInstrument() throws Exception {
        MidiFile midi = new MidiFile(midi(TEMPO_TRACK, NOTE_TRACK), "c");
        MidiOptions options = new MidiOptions(midi);
        // The note 60 becomes 126, and 62 + 66 = 128 is clamped to 127. Muting sets every velocity
        // to 0, and the running-status second note is written out with its own 0x91 status.
        options.transpose = 66;
        options.mute[0] = true;
        options.instruments[0] = 40;
        options.useDefaultInstruments = false;
        options.tempo = 300000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        midi.ChangeSound(out, options);
        // 0x0493E0 is the requested 300000.
        int[] tempo = {0, 0xFF, 0x51, 3, 0x04, 0x93, 0xE0, 0, 0xFF, 0x2F, 0};
        int[] notes = {0, 0xC1, 40, 0, 0x91, 126, 0, 0x81, 0x00, 0x91, 127, 0,
                0, 0x81, 126, 0, 0, 0xF0, 1, 0xF7, 0, 0xFF, 0x2F, 0};
        assertArrayEquals(midi(tempo, notes), out.toByteArray());

        options.useDefaultInstruments = true;
        options.mute[0] = false;
        // The note 60 - 61 = -1 is clamped to 0 and 62 becomes 1. Velocities return to 64 and the
        // default instrument 5 is kept.
        options.transpose = -61;
        out.reset();
        midi.ChangeSound(out, options);
        int[] kept = {0, 0xC1, 5, 0, 0x91, 0, 64, 0x81, 0x00, 0x91, 1, 64,
                0, 0x81, 0, 0, 0, 0xF0, 1, 0xF7, 0, 0xFF, 0x2F, 0};
        assertArrayEquals(midi(tempo, kept), out.toByteArray());
    }

    @Test
    public void rejectsMalformedFiles() {
        assertThrows(IllegalArgumentException.class, () -> new MidiFile(new byte[]{'R', 'I', 'F', 'F'}, "d"));
        // The rejected inputs are a header that is not MThd, a track whose first event is a data
        // byte with no running status to reuse, and a file cut short inside its track.
        assertThrows(IllegalArgumentException.class, () -> new MidiFile(midi(new int[]{0, 60, 64}), "e"));
        byte[] cut = midi(NOTE_TRACK);
        assertThrows(IllegalArgumentException.class,
                () -> new MidiFile(java.util.Arrays.copyOf(cut, cut.length - 5), "f"));
    }
}
