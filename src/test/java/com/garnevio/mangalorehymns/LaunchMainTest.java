/*
 * Resolves the launcher intent for this package, checks that exactly one activity answers and that
 * it is MainActivity, and starts it with that intent. When -Dhymn is given, the number is searched
 * first. The window's decor view is then drawn into a bitmap and saved as a PNG at the -Dshot path
 * or at target/main-screen.png. Native graphics mode and fixed qualifiers make the drawing produce
 * real pixels at a set screen size.
 */
package com.garnevio.mangalorehymns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as a launcher does and saves a picture of the screen (-Dshot=FILE.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchMainTest {
    @Test
    public void launcherStartsMainScreen() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        // More than one launcher activity, or none, fails here.
        assertEquals(1, found.size());
        String cls = found.get(0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), cls);
        main.setClassName(ctx, cls);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
        Activity a = Robolectric.buildActivity(c, main).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // The number is searched with whichever hymn type the spinner already shows.
        String hymn = System.getProperty("hymn");
        if (hymn != null) {
            MainActivity m = (MainActivity) a;
            m.searchClick(null);
            m.editHymn.setText(hymn);
            m.onSearchAction(null);
            ShadowLooper.idleMainLooper();
        }
        View decor = a.getWindow().getDecorView();
        // The qualifiers give a 360 by 640 dp screen at xhdpi, two pixels per dp, so the bitmap is
        // about 720 by 1280 pixels.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        String out = System.getProperty("shot", "target/main-screen.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // compress returns false when the PNG cannot be written, which fails the test.
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("screenshot " + out);
    }
}
