/*
 * Robolectric tests that drive MainActivity's play, pause and stop buttons and check the media
 * player, the play-button image and the rewritten MIDI file. Each test starts the activity through
 * MainActivityTest.start and picks a hymn with MainActivityTest.search before pressing play. The
 * third test also runs MidiSettingsActivity and then reads back the playing.mid file that playback
 * wrote.
 */
package com.garnevio.mangalorehymns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.garnevio.midisheet.MidiFile;
import com.garnevio.midisheet.MidiOptions;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Before
    public void knowEveryTune() {
        // ShadowMediaPlayer fails to prepare a data source it has no media info for. Here every
        // source gets a 1000 ms duration and no preparation delay, so play starts at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static int shownImage(MainActivity a) {
        // Reports the drawable resource the play button was last given, which is how the tests
        // tell the play icon from the pause icon.
        return shadowOf(a.imgBtnPlay.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playPausesResumesAndStopsTheStockTune() {
        MainActivity a = MainActivityTest.start().get();
        MainActivityTest.search(a, 0, "410");
        // The first press creates the player on the stock tune's raw resource and switches the
        // icon to pause.
        a.playClick(null);
        assertEquals(R.raw.mt4, shadowOf(a.mediaPlayer).getSourceResId());
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_white_24dp, shownImage(a));
        // Presses on a live player toggle between pause and resume rather than creating a new one.
        a.playClick(null);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_white_24dp, shownImage(a));
        a.playClick(null);
        assertTrue(a.mediaPlayer.isPlaying());
        // Stop releases the player, sets the field back to null, restores the play icon and leaves
        // no playing.mid behind.
        a.stopClick(null);
        assertNull(a.mediaPlayer);
        assertEquals(R.drawable.ic_play_arrow_white_24dp, shownImage(a));
        assertFalse(new File(a.getFilesDir(), "playing.mid").exists());
    }

    @Test
    public void hymnWithTwoTunesOffersThemAndPlaysTheChosenOne() {
        MainActivity a = MainActivityTest.start().get();
        MainActivityTest.search(a, 0, "2");
        a.playClick(null);
        // With two tunes, play only opens a chooser, so no player exists until an item is picked.
        assertNull(a.mediaPlayer);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView tunes = dialog.getListView();
        assertEquals(2, tunes.getAdapter().getCount());
        assertEquals("3", tunes.getAdapter().getItem(1));
        // Picking position 1, labelled "3", plays mt3.
        shadowOf(tunes).performItemClick(1);
        assertEquals(R.raw.mt3, shadowOf(a.mediaPlayer).getSourceResId());
        assertTrue(a.mediaPlayer.isPlaying());
    }

    @Test
    public void changedMidiSettingsPlayARewrittenTune() throws Exception {
        ActivityController<MainActivity> main = MainActivityTest.start();
        MainActivity a = main.get();
        MainActivityTest.search(a, 1, "1");
        a.settingsClick(null);
        // The settings intent is only recorded by Robolectric, so the test launches
        // MidiSettingsActivity from it by hand.
        Intent settings = shadowOf(a).getNextStartedActivity();
        // Pausing the main activity first and resuming it after the settings one is destroyed
        // follows the order Android would use when the settings screen covers it.
        main.pause();
        ActivityController<MidiSettingsActivity> controller =
                Robolectric.buildActivity(MidiSettingsActivity.class, settings).setup();
        MidiSettingsActivity s = controller.get();
        s.seekPlaySpeed.setProgress(100);
        ((CheckBox) s.findViewById(R.id.chkPlayAlto2)).setChecked(false);
        s.transpose = 2;
        s.tenorInst = 40;
        s.backClick(null);
        controller.pause().stop().destroy();
        main.resume();

        a.playClick(null);
        assertTrue(a.mediaPlayer.isPlaying());
        // A changed setting makes playback write the rewritten tune to playing.mid, which is
        // parsed back to check tempo and instruments.
        byte[] played = Files.readAllBytes(new File(a.getFilesDir(), "playing.mid").toPath());
        MidiOptions written = new MidiOptions(new MidiFile(played, "playing.mid"));
        assertEquals(400000, written.tempo);
        assertEquals(16, written.instruments[0]);
        assertEquals(40, written.instruments[2]);
        // First notes: soprano 60 and alto 55 up two semitones, the alto silent.
        assertTrue(contains(played, 0x90, 62, 80));
        assertTrue(contains(played, 0x91, 57, 0));
    }

    /**
     * Searches for the event as a run of consecutive bytes anywhere in the data. Each byte is
     * masked with 0xFF, because Java bytes are signed: 0x90 is stored as -112 and only compares
     * equal to 144 after masking. An empty event matches at index 0.
     */
    static boolean contains(byte[] data, int... event) {
        outer:
        for (int i = 0; i + event.length <= data.length; i++) {
            for (int j = 0; j < event.length; j++) {
                if ((data[i + j] & 0xFF) != event[j]) continue outer;
            }
            return true;
        }
        return false;
    }
}
