/*
 * Parses a standard MIDI file from a byte array in the constructor. It reads the header, then each
 * MTrk chunk into a list of events stamped with absolute tick times, keeping the first tempo event
 * found in any track and the tracks that contain note-on events. Every read helper advances the
 * one shared cursor pos and throws IllegalArgumentException, naming the file, when data runs out.
 * ChangeSound rebuilds the whole file in memory from the stored events with a MidiOptions applied,
 * then writes it to the stream. The MidiOptions arrays are indexed by a track's position among the
 * note tracks.
 */
package com.garnevio.midisheet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A standard MIDI file, read into its tracks of events, which ChangeSound writes out again with a
 * MidiOptions applied.
 */
public class MidiFile {
    /**
     * Microseconds per quarter note, used when no track has a tempo event; 500000 is 120 beats per
     * minute.
     */
    public static final int DEFAULT_TEMPO = 500000;
    /**
     * Channel message types are the high nibble of a status byte; the low nibble is the channel.
     */
    private static final int NOTE_OFF = 0x80, NOTE_ON = 0x90, PROGRAM_CHANGE = 0xC0, CHANNEL_PRESSURE = 0xD0;
    private static final int SYSEX = 0xF0, SYSEX_CONTINUED = 0xF7, META = 0xFF, META_TEMPO = 0x51;

    /** One event: its absolute time in ticks, its status byte, and for a meta event its type. */
    private static class MidiEvent {
        int time, status, metaType;
        byte[] data;
    }

    private final String fileName;
    private final int format, division;
    private final List<List<MidiEvent>> tracks = new ArrayList<>();
    /**
     * Holds the same list objects as tracks, but only those with a note-on event; a list's index
     * here is its voice number in MidiOptions.
     */
    private final List<List<MidiEvent>> noteTracks = new ArrayList<>();
    private final MidiTime time;
    private final byte[] data;
    /**
     * Read cursor into data, shared by every read helper and advanced by each byte read.
     */
    private int pos;

    public MidiFile(byte[] data, String name) {
        this.data = data;
        fileName = name;
        if (!readId().equals("MThd")) {
            throw error("does not start with MThd");
        }
        // The header length counts from just past the length field, so jumping to headerEnd after
        // the three fields skips any extra header bytes.
        int headerEnd = readInt() + pos;
        format = readShort();
        int trackCount = readShort();
        division = readShort();
        pos = headerEnd;
        int tempo = -1;
        for (int t = 0; t < trackCount; t++) {
            if (!readId().equals("MTrk")) {
                throw error("track " + t + " does not start with MTrk");
            }
            // The chunk length plus the current position is the offset at which readTrack stops.
            List<MidiEvent> track = readTrack(readInt() + pos);
            tracks.add(track);
            for (MidiEvent e : track) {
                // Only the first tempo event over all tracks is used; its three bytes are a
                // big-endian value, e.g. 07 A1 20 gives 500000.
                if (e.status == META && e.metaType == META_TEMPO && tempo == -1) {
                    tempo = ((e.data[0] & 0xFF) << 16) | ((e.data[1] & 0xFF) << 8) | (e.data[2] & 0xFF);
                }
            }
            // A track without a note-on, such as one holding only tempo events, gets no voice
            // number.
            if (noteChannel(track) != -1) {
                noteTracks.add(track);
            }
        }
        time = new MidiTime(tempo == -1 ? DEFAULT_TEMPO : tempo);
    }

    private List<MidiEvent> readTrack(int end) {
        List<MidiEvent> track = new ArrayList<>();
        // ticks adds up the delta times into absolute times; running is the last channel status,
        // and 0 means there is none to reuse.
        int ticks = 0, running = 0;
        while (pos < end) {
            MidiEvent e = new MidiEvent();
            ticks += readVarLen();
            e.time = ticks;
            int status = readByte();
            if (status < 0x80) {
                // Running status: the byte read is the first data byte of the last channel event.
                if (running == 0) {
                    throw error("data byte without a status at " + (pos - 1));
                }
                status = running;
                // Steps back so the byte just read is read again as the event's first data byte.
                pos--;
            }
            e.status = status;
            if (status == META) {
                e.metaType = readByte();
                e.data = readBytes(readVarLen());
                // Meta and sysex events clear the running status, so a data byte right after one
                // throws.
                running = 0;
            } else if (status == SYSEX || status == SYSEX_CONTINUED) {
                e.data = readBytes(readVarLen());
                running = 0;
            } else {
                int type = status & 0xF0;
                // Program change and channel pressure carry one data byte; the other channel
                // messages are read with two.
                e.data = readBytes(type == PROGRAM_CHANGE || type == CHANNEL_PRESSURE ? 1 : 2);
                running = status;
            }
            track.add(e);
        }
        // Moves to the declared chunk end so the next chunk's header is read from there.
        pos = end;
        return track;
    }

    public MidiTime getTime() {
        return time;
    }

    /** The number of tracks that hold notes. */
    public int getNoteTrackCount() {
        return noteTracks.size();
    }

    /** The program of the first program change in note track i, or 0 when it has none. */
    public int getInstrument(int i) {
        for (MidiEvent e : noteTracks.get(i)) {
            if ((e.status & 0xF0) == PROGRAM_CHANGE) {
                // Program numbers 0 to 127 fit in the signed byte and come back unchanged.
                return e.data[0];
            }
        }
        return 0;
    }

    /**
     * Writes the tune again as a MIDI file: notes moved by options.transpose, the notes of a muted
     * track silent, every tempo set to options.tempo, and unless useDefaultInstruments each note
     * track's program set to its instrument at its start.
     */
    public void ChangeSound(OutputStream out, MidiOptions options) throws IOException {
        // Each track is built in its own buffer first, so its byte length is known before its MTrk
        // header is written.
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write("MThd".getBytes(StandardCharsets.US_ASCII));
        // The header length is written as 6, so extra header bytes from the input are not carried
        // over.
        writeInt(file, 6);
        writeShort(file, format);
        writeShort(file, tracks.size());
        writeShort(file, division);
        for (List<MidiEvent> track : tracks) {
            // -1 for tracks that hold no notes; those keep their own program changes and are never
            // muted.
            int voice = noteTracks.indexOf(track);
            boolean setInstrument = voice != -1 && !options.useDefaultInstruments;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (setInstrument) {
                // Puts a program change at delta 0, before all the track's events, on the channel
                // of the track's first note.
                bytes.write(new byte[]{0, (byte) (PROGRAM_CHANGE | noteChannel(track)),
                        (byte) options.instruments[voice]});
            }
            int last = 0;
            for (MidiEvent e : track) {
                int type = e.status & 0xF0;
                // Drops the track's own program changes so they cannot override the chosen
                // instrument.
                if (setInstrument && type == PROGRAM_CHANGE) {
                    continue;
                }
                // Works on a copy so the stored events stay as read and ChangeSound can run again
                // with other options.
                byte[] eventData = e.data.clone();
                if (type == NOTE_ON || type == NOTE_OFF) {
                    // Clamps the moved note to 0..127, e.g. note 125 with transpose 5 becomes 127.
                    eventData[0] = (byte) Math.max(0, Math.min(127, eventData[0] + options.transpose));
                    if (type == NOTE_ON && voice != -1 && options.mute[voice]) {
                        // A note-on with velocity 0 sounds as a note-off, so a muted voice goes
                        // silent while its timing stays.
                        eventData[1] = 0;
                    }
                } else if (e.status == META && e.metaType == META_TEMPO) {
                    // Writes options.tempo as three big-endian bytes; only its low 24 bits are
                    // kept.
                    eventData = new byte[]{(byte) (options.tempo >> 16), (byte) (options.tempo >> 8), (byte) options.tempo};
                }
                // Events are stored with absolute times and written as deltas from the last
                // written event, so the time before a dropped program change is folded into the
                // next event's delta.
                writeVarLen(bytes, e.time - last);
                last = e.time;
                // Every event gets its full status byte; running status is not used on output.
                bytes.write(e.status);
                if (e.status == META) {
                    bytes.write(e.metaType);
                }
                // Only meta and sysex events carry a length before their data.
                if (e.status == META || e.status == SYSEX || e.status == SYSEX_CONTINUED) {
                    writeVarLen(bytes, eventData.length);
                }
                bytes.write(eventData);
            }
            file.write("MTrk".getBytes(StandardCharsets.US_ASCII));
            // The chunk length is the track buffer's size, which excludes the MTrk id and the
            // length field itself.
            writeInt(file, bytes.size());
            bytes.writeTo(file);
        }
        file.writeTo(out);
    }

    /** The channel of the track's first note, or -1 when it has none. */
    private static int noteChannel(List<MidiEvent> track) {
        for (MidiEvent e : track) {
            if ((e.status & 0xF0) == NOTE_ON) {
                // The low nibble of the status byte is the channel, 0 to 15.
                return e.status & 0x0F;
            }
        }
        return -1;
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException("Bad MIDI file " + fileName + ": " + message);
    }

    private int readByte() {
        if (pos >= data.length) {
            throw error("ends early");
        }
        // Masking gives 0..255 instead of a negative byte value.
        return data[pos++] & 0xFF;
    }

    private byte[] readBytes(int n) {
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) readByte();
        }
        return result;
    }

    private String readId() {
        return new String(readBytes(4), StandardCharsets.US_ASCII);
    }

    private int readShort() {
        return (readByte() << 8) | readByte();
    }

    private int readInt() {
        return (readShort() << 16) | readShort();
    }

    private int readVarLen() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int b = readByte();
            // Each byte adds seven bits, and a set high bit means more bytes follow, e.g. 81 00
            // gives 128.
            value = (value << 7) | (b & 0x7F);
            if (b < 0x80) {
                return value;
            }
        }
        // Four bytes carry at most 28 bits; a fourth byte with its high bit set means the number
        // is malformed.
        throw error("variable-length number longer than four bytes at " + pos);
    }

    private static void writeVarLen(OutputStream out, int value) throws IOException {
        // Builds the bytes in reverse order in buffer, with the high bit set on all but the last:
        // for 128, buffer becomes 0x81 after one loop and is written as 81 then 00; 0 is written
        // as a single 00.
        int buffer = value & 0x7F;
        while ((value >>= 7) > 0) {
            buffer = (buffer << 8) | 0x80 | (value & 0x7F);
        }
        while (true) {
            out.write(buffer & 0xFF);
            if ((buffer & 0x80) == 0) {
                return;
            }
            buffer >>= 8;
        }
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        // OutputStream.write keeps only the low 8 bits, so value >> 8 writes the high byte.
        out.write(value >> 8);
        out.write(value);
    }

    private static void writeInt(OutputStream out, int value) throws IOException {
        writeShort(out, value >> 16);
        writeShort(out, value);
    }
}
