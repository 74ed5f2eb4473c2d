/*
 * Robolectric tests for the main hymn screen, which also supply the start, search and text helpers
 * that the other test classes call. The tests check that the hymn, language and text size survive
 * a restart; that number searches open hymns or show toasts for bad numbers; that a tune number
 * lists its hymns; that next and previous cross between the two hymn books; and that zoom, share,
 * image saving, the about screen and the order of back-key actions behave as expected.
 */
package com.garnevio.mangalorehymns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs the whole create-start-resume lifecycle and idles the looper, so spinner callbacks have
     * run before the test acts.
     */
    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Types a number in the search box with the given type (0 Kannada, 1 Tulu, 2 M.T.) and searches. */
    static void search(MainActivity a, int type, String number) {
        a.searchClick(null);
        // The type is chosen before the number is typed, so the search reads the number for that
        // type.
        a.spHymnType.setSelection(type);
        a.editHymn.setText(number);
        a.onSearchAction(null);
        ShadowLooper.idleMainLooper();
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartBuildsDatabaseAndNextStartRestoresHymnLanguageAndTextSize() {
        ActivityController<MainActivity> controller = start();
        MainActivity a = controller.get();
        // On a first start no hymn is shown.
        assertEquals("", text(a, R.id.textHymn));
        search(a, 1, "2");
        a.spHymnLang.setSelection(1);
        // fontSize is a static field set directly here; the restart below shows it is saved and
        // applied again.
        MainActivity.fontSize = 30;
        // Destroying this activity and starting a fresh one tests what was saved during pause and
        // stop.
        controller.pause().stop().destroy();

        MainActivity b = start().get();
        assertEquals("Tulu Hymn 2", text(b, R.id.textHeading));
        assertTrue(text(b, R.id.textHymn).startsWith("Yesu nama rakshake"));
        assertEquals(1, b.spHymnLang.getSelectedItemPosition());
        // TextView reports its size in pixels, which is the sp value times scaledDensity.
        assertEquals(30f * b.getResources().getDisplayMetrics().scaledDensity, b.textHymn.getTextSize(), 0.01f);
    }

    @Test
    public void hymnNumberOpensHymnInEitherLanguage() {
        MainActivity a = start().get();
        search(a, 0, "2");
        assertEquals("Kan. Hymn 2", text(a, R.id.textHeading));
        assertTrue(text(a, R.id.textHymn).startsWith("\u0c95\u0cb0\u0ccd\u0ca4\u0ca8\u0ca8\u0ccd\u0ca8\u0cc1"));
        // Hymn 2 lists two tunes, shown as "2,3".
        assertEquals("M.T. 2,3", text(a, R.id.textTitle));
        assertEquals("\u0c97\u0cc0\u0ca4\u0c95\u0cb0\u0ccd\u0ca4\u0cb0\u0cc1: Anonymous", text(a, R.id.textAuthor));
        assertEquals("\u0ca6\u0cc7\u0cb5\u0cb8\u0ccd\u0ca4\u0ccb\u0ca4\u0ccd\u0cb0\u200c", text(a, R.id.textCategory));

        // Changing the language shows the same hymn again in the other text.
        a.spHymnLang.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertTrue(text(a, R.id.textHymn).startsWith("Karthanannu haadi hogaliri"));
        assertEquals("Geethakartharu : Anonymous", text(a, R.id.textAuthor));
        assertEquals("Praise", text(a, R.id.textCategory));

        search(a, 1, "1");
        assertEquals("Tulu Hymn 1", text(a, R.id.textHeading));
        assertTrue(text(a, R.id.textHymn).startsWith("Deverena pogarle"));
        assertEquals("M.T. 1", text(a, R.id.textTitle));
        assertEquals("Adoration of God", text(a, R.id.textCategory));
    }

    @Test
    public void invalidNumberToastsAndEmptyBoxDoesNothing() {
        MainActivity a = start().get();
        search(a, 0, "2");
        // Kannada numbers run up to 410 and Tulu up to 251, so 999 and 252 each toast once, giving
        // two toasts.
        search(a, 0, "999");
        assertEquals("Enter Valid Hymn Number", ShadowToast.getTextOfLatestToast());
        search(a, 1, "252");
        assertEquals(2, ShadowToast.shownToastCount());
        // An empty box shows no toast and keeps the current hymn.
        search(a, 0, "");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Kan. Hymn 2", text(a, R.id.textHeading));
        // 311 is not a tune number, so the tune search toasts.
        search(a, 2, "311");
        assertEquals("Enter Valid M. T. Number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tuneNumberListsItsHymnsAndTapOpensOne() {
        MainActivity a = start().get();
        search(a, 2, "3");
        assertEquals("M. T. 3", text(a, R.id.textHeading));
        // A tune search shows a list of the hymns sung to that tune instead of a hymn.
        assertEquals(View.VISIBLE, a.scrollerList.getVisibility());
        ListView list = a.lvMtList;
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Kan. 2 - "));
        assertTrue(list.getAdapter().getItem(1).toString().startsWith("Tulu 2 - "));
        // Tapping an entry opens that hymn and hides the list.
        shadowOf(list).performItemClick(1);
        assertEquals("Tulu Hymn 2", text(a, R.id.textHeading));
        assertEquals(View.GONE, a.scrollerList.getVisibility());
    }

    @Test
    public void nextAndPreviousCrossBetweenKannadaAndTulu() {
        MainActivity a = start().get();
        search(a, 0, "410");
        // Next from Kannada 410, the last Kannada hymn, goes to Tulu 1, and previous goes back.
        a.nextClick(null);
        assertEquals("Tulu Hymn 1", text(a, R.id.textHeading));
        a.prevClick(null);
        assertEquals("Kan. Hymn 410", text(a, R.id.textHeading));
        search(a, 0, "1");
        // Previous at Kannada 1 and next at Tulu 251 stay on the same hymn.
        a.prevClick(null);
        assertEquals("Kan. Hymn 1", text(a, R.id.textHeading));
        search(a, 1, "251");
        a.nextClick(null);
        assertEquals("Tulu Hymn 251", text(a, R.id.textHeading));
    }

    @Test
    public void zoomDialogChangesTextSize() {
        MainActivity a = start().get();
        a.zoomInClick(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seek = dialog.findViewById(R.id.seekFontSize);
        // The seek bar runs 0 to 31, and its progress plus 14 is the font size, so progress 20
        // gives 34 and the starting progress 8 stands for 22.
        assertEquals(31, seek.getMax());
        assertEquals(8, seek.getProgress());
        seek.setProgress(20);
        assertEquals(34f, MainActivity.fontSize, 0f);
        assertEquals(34f * a.getResources().getDisplayMetrics().scaledDensity, a.textHymn.getTextSize(), 0.01f);
    }

    @Test
    public void shareSendsHeadingTuneAndText() {
        MainActivity a = start().get();
        search(a, 0, "1");
        a.fabShare.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Kan. Hymn 1\nM.T. 1\n\u0ca6\u0cc7\u0cb5\u0cb0\u0cc7"));
        assertTrue(text.endsWith("Shared using Mangalore Hymns android app"));
    }

    @Test
    public void menuSavesHymnImageAndOpensAbout() {
        MainActivity a = start().get();
        search(a, 1, "2");
        a.spHymnLang.setSelection(1);
        ShadowLooper.idleMainLooper();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.save_settings));
        // Tulu hymn 2 shown with the second language selected is saved as HYMN-T2E.png under the
        // MangaloreHymns folder.
        File image = new File(Environment.getExternalStorageDirectory(), "MangaloreHymns/HYMN-T2E.png");
        assertTrue(image.length() > 0);
        assertEquals("Saved in folder: MangaloreHymns/HYMN-T2E.png", ShadowToast.getTextOfLatestToast());

        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());
        AboutUs screen = Robolectric.buildActivity(AboutUs.class, about).setup().get();
        // The version part, 1.0, comes from the package manager.
        assertEquals("Mangalore Hymns 1.0", screen.tvAppVersion.getText().toString());
    }

    @Test
    public void backClosesSearchThenTuneListThenAsksToExit() {
        MainActivity a = start().get();
        search(a, 0, "1");
        search(a, 2, "1");
        a.searchClick(null);
        ViewSwitcher switcher = a.findViewById(R.id.my_switcher);
        assertEquals(R.id.llSearch, switcher.getCurrentView().getId());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back closes the search box, whose switcher shows its other child that has no
        // id, and leaves the tune list open; the second back hides the list and keeps Kannada hymn
        // 1.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.NO_ID, switcher.getCurrentView().getId());
        assertEquals(View.VISIBLE, a.scrollerList.getVisibility());
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.GONE, a.scrollerList.getVisibility());
        assertEquals("Kan. Hymn 1", text(a, R.id.textHeading));

        // onBackPressed only asks for confirmation; the activity finishes after the positive
        // button is pressed.
        a.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(a.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }
}
