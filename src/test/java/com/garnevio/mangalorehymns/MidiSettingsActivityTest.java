/*
 * Robolectric test for the MIDI settings screen, opened with the intent that the main screen
 * starts from settingsClick. It checks the default labels, changes the speed, transpose, tenor
 * part and bass instrument through the seek bar, a checkbox and list dialogs, and checks the new
 * labels. It then checks that the values are written to the MyPrefs preferences when the screen is
 * left, that a fresh screen shows them again, and that restoring the defaults after confirmation
 * writes the defaults back.
 */
package com.garnevio.mangalorehymns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MidiSettingsActivityTest {

    /**
     * The activity is built with main's intent and is set up but not made visible.
     */
    static ActivityController<MidiSettingsActivity> openSettings() {
        MainActivity main = MainActivityTest.start().get();
        main.settingsClick(null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MidiSettingsActivity.class, intent).setup();
    }

    /**
     * Taps an item in the latest list dialog and then idles the looper so the choice is applied.
     */
    static void choose(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void changesAreShownSavedOnLeavingAndReset() {
        ActivityController<MidiSettingsActivity> controller = openSettings();
        MidiSettingsActivity s = controller.get();
        assertEquals("100%", s.tvPlaySpeed.getText().toString());
        assertEquals("None", s.tvTranspose.getText().toString());
        assertEquals("Drawbar Organ", s.tvInstBass.getText().toString());
        assertTrue(s.chkPlayTenor3.isChecked());

        // Progress 25 is shown as 75%, the value that is later saved as playSpeed.
        s.seekPlaySpeed.setProgress(25);
        s.changePitch(s.tvTranspose);
        // Item 2 of the pitch dialog is +2 semitones, saved as transpose 2.
        choose(2);
        s.chkPlayTenor3.setChecked(false);
        s.changeInst(s.findViewById(R.id.llInstBass4));
        // Item 8 of the instrument dialog is Violin, saved as bInst 40, the General MIDI program
        // number counted from 0; the default Drawbar Organ is 16.
        choose(8);
        assertEquals("75%", s.tvPlaySpeed.getText().toString());
        assertEquals("+2 semitones", s.tvTranspose.getText().toString());
        assertEquals("Violin", s.tvInstBass.getText().toString());
        // The settings are saved on leaving the screen, so the preferences are read only after
        // pause, stop and destroy.
        controller.pause().stop().destroy();

        SharedPreferences prefs = s.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals(75, prefs.getInt("playSpeed", 0));
        assertEquals(2, prefs.getInt("transpose", 0));
        // The default true passed here means false can only come from a stored value.
        assertFalse(prefs.getBoolean("tPlay", true));
        assertEquals(40, prefs.getInt("bInst", 0));

        // Built without an intent, so the values shown can only come from the saved preferences.
        ActivityController<MidiSettingsActivity> reopened = Robolectric.buildActivity(MidiSettingsActivity.class).setup();
        MidiSettingsActivity r = reopened.get();
        assertEquals("75%", r.tvPlaySpeed.getText().toString());
        assertEquals("+2 semitones", r.tvTranspose.getText().toString());
        assertFalse(r.chkPlayTenor3.isChecked());
        assertEquals("Violin", r.tvInstBass.getText().toString());

        r.restoreDefaults(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Pausing saves the restored defaults before the preferences are read.
        reopened.pause();
        assertEquals(100, prefs.getInt("playSpeed", 0));
        // The default 1 passed here means 0 proves that a 0 was stored.
        assertEquals(0, prefs.getInt("transpose", 1));
        assertEquals("None", prefs.getString("transposeText", ""));
        assertTrue(prefs.getBoolean("tPlay", false));
        assertEquals(16, prefs.getInt("bInst", 0));
    }
}
