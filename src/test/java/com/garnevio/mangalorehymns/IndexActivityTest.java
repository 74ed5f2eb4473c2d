/*
 * Robolectric tests for the index screen. The index is opened from the main screen with the intent
 * that main started, a letter group or category is chosen with the spinners, and a tapped hymn's
 * result is handed back to main, whose heading is then checked. The helpers replay the lifecycle
 * by hand: main pauses while the index is shown, receives the index's result, then resumes. The
 * second test also checks that reopening the index restores the last tab, hymn type and category.
 */
package com.garnevio.mangalorehymns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    /** Opens the index from the main screen, which pauses meanwhile. */
    static ActivityController<IndexActivity> openIndex(ActivityController<MainActivity> main) {
        main.get().indexClick(null);
        // peek leaves the intent queued on main, so pick later takes this same request with
        // getNextStartedActivity and matches the result to it.
        Intent request = shadowOf(main.get()).peekNextStartedActivity();
        main.pause();
        // Built from main's request so the index sees the extras main put in it.
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, request).setup().visible();
        // Runs the work posted to the main looper, such as spinner selection callbacks, before the
        // test looks at the lists.
        ShadowLooper.idleMainLooper();
        return index;
    }

    /** Taps the hymn at position in the index's list and hands the result to the main screen. */
    static void pick(ActivityController<MainActivity> main, ActivityController<IndexActivity> index, int position) {
        shadowOf(index.get().lvHymnList).performItemClick(position);
        Intent request = shadowOf(main.get()).getNextStartedActivity();
        index.pause();
        // Delivers the index's result code and intent to main as the answer to the request that
        // started the index.
        shadowOf(main.get()).receiveResult(request, shadowOf(index.get()).getResultCode(), shadowOf(index.get()).getResultIntent());
        index.stop().destroy();
        main.resume();
        ShadowLooper.idleMainLooper();
    }

    static int position(Adapter adapter, String item) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(item)) {
                return i;
            }
        }
        // Failing here names the item that the adapter did not hold.
        throw new AssertionError(item + " not listed");
    }

    @Test
    public void letterGroupListsItsHymnsAndTapOpensOne() {
        ActivityController<MainActivity> main = MainActivityTest.start();
        ActivityController<IndexActivity> index = openIndex(main);
        IndexActivity i = index.get();
        // The hymn type spinner starts on its first entry.
        assertEquals("\u0c95\u0ca8\u0ccd\u0ca8\u0ca1 \u0c97\u0cc0\u0ca4\u0cc6\u0c97\u0cb3\u0cc1", i.spHymnType.getSelectedItem());
        i.spHymnCat.setSelection(position(i.spHymnCat.getAdapter(), "\u0ca6"));
        ShadowLooper.idleMainLooper();
        // This letter group lists exactly one hymn.
        assertEquals(1, i.lvHymnList.getAdapter().getCount());
        assertEquals("1 - \u0ca6\u0cc7\u0cb5\u0cb0\u0cc7, \u0ca8\u0cbf\u0ca8\u0c97\u0cc6 \u0cb8\u0ccd\u0ca4\u0ccb\u0ca4\u0ccd\u0cb0",
                i.lvHymnList.getAdapter().getItem(0));
        pick(main, index, 0);
        assertEquals("Kan. Hymn 1", MainActivityTest.text(main.get(), R.id.textHeading));
    }

    @Test
    public void categoryOfTuluHymnsInEnglishOpensHymnAndChoicesComeBack() {
        ActivityController<MainActivity> main = MainActivityTest.start();
        main.get().spHymnLang.setSelection(1);
        ShadowLooper.idleMainLooper();
        ActivityController<IndexActivity> index = openIndex(main);
        IndexActivity i = index.get();
        // Switches to the category tab before choosing a hymn type, so the category spinner lists
        // categories rather than letters.
        i.changeTab(i.findViewById(R.id.tab_cat));
        i.spHymnType.setSelection(1);
        ShadowLooper.idleMainLooper();
        // The second hymn type in English has 42 categories.
        assertEquals(42, i.spHymnCat.getAdapter().getCount());
        assertEquals("Adoration of God", i.spHymnCat.getAdapter().getItem(0));
        int secondComing = position(i.spHymnCat.getAdapter(), "The Second Coming of Christ");
        i.spHymnCat.setSelection(secondComing);
        ShadowLooper.idleMainLooper();
        assertEquals("251 - Kristhe kuda barpe", i.lvHymnList.getAdapter().getItem(0));
        pick(main, index, 0);
        assertEquals("Tulu Hymn 251", MainActivityTest.text(main.get(), R.id.textHeading));

        IndexActivity again = openIndex(main).get();
        // alpha false shows that the category tab, not the letter tab, was restored.
        assertEquals(false, again.alpha);
        assertEquals(1, again.spHymnType.getSelectedItemPosition());
        assertEquals(secondComing, again.spHymnCat.getSelectedItemPosition());
        assertEquals("251 - Kristhe kuda barpe", again.lvHymnList.getAdapter().getItem(0));

        // Switching back to the letter tab lists letters again, and the group "Y" starts with Tulu
        // hymn 2.
        again.changeTab(again.findViewById(R.id.tab_alpha));
        again.spHymnCat.setSelection(position(again.spHymnCat.getAdapter(), "Y"));
        ShadowLooper.idleMainLooper();
        assertEquals("2 - Yesu nama rakshake", again.lvHymnList.getAdapter().getItem(0));
    }
}
