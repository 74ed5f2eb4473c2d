/*
 * Shows one hymn at a time from a SQLCipher database. Kannada hymns 1–410 and Tulu hymns 1–251
 * share one key range, with Tulu keys placed after the Kannada ones by adding 410. The user moves
 * between hymns with the search bar, next/previous buttons, the index activity or an M.T. tune
 * list. LoadHymn and LoadMt switch the screen between the text pane and the list pane.
 * createPlayer plays a hymn's tune, either straight from a raw resource or from a MIDI file
 * rewritten with the user's playback settings. Position, language and font size live in static
 * fields; onPause saves them to SharedPreferences and onCreate reads them back, while the database
 * is opened in onResume and closed in onPause.
 */
package com.garnevio.mangalorehymns;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garnevio.mangalorehymns.database_sqlcipher.DbCipherTableResult;
import com.garnevio.midisheet.MidiFile;
import com.garnevio.midisheet.MidiOptions;
import com.garnevio.midisheet.MtFileReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import net.sqlcipher.database.SQLiteDatabase;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {


    /**
     * Bounds for the hymn text size; the zoom dialog's seek bar runs 0..31 and is offset by
     * MIN_TEXT_SIZE.
     */
    public static final float MIN_TEXT_SIZE = 14;
    public static final float MAX_TEXT_SIZE = 45;
    /**
     * Current text size, read from preferences with a default of 22 and written back in onPause.
     */
    public static float fontSize;
    /**
     * Keys in the "MyPrefs" preference file under which onPause stores the current state and
     * onCreate restores it.
     */
    public static final String fontKey = "fontKey";
    public static final String langKey = "langKey";
    public static final String preferenceName = "MyPrefs";
    public static final String hymnNumberKey = "hymnNumberKey";
    public static final String hymnTypeKey = "hymnTypeKey";
    public static final String hymnCatKey = "hymnCatKey";
    public static final String mtDisplayKey = "mtDisplayKey";
    /**
     * Holds "T" once the first onResume has opened the database with open(true); every later
     * resume calls open(false).
     */
    public static final String droppedDbKey = "droppedDbKey";

    /**
     * One-letter language code, taken from the first character of the language spinner item; "K"
     * selects the Kannada author label.
     */
    public static String hymnLang;
    /**
     * Number within the current hymnType (1–410 for "K", 1–251 for "T"), not the global database
     * key.
     */
    public static Integer hymnNumber;
    /**
     * Tune number typed in the search bar; LoadMt accepts 1–310.
     */
    public static Integer mtNumber;
    /**
     * Global database key: the number itself for "K", or the number plus 410 for "T", so Tulu 5
     * becomes 415.
     */
    public static Integer hymnKey;
    public static String hymnType;
    /**
     * Set when the spinner picks a different language; onPause then resets the stored category to
     * 0 and clears this flag.
     */
    public static boolean hymnLangChanged;
    /**
     * Tune field of the current hymn, which may hold several names separated by commas; playClick
     * does nothing while it is null.
     */
    public static String mtDisplay;
    public EditText editHymn;
    public Spinner spHymnType;
    public LinearLayout linearLayoutBtn;

    public MediaPlayer mediaPlayer;
    public ImageButton imgBtnPlay;
    public ListView lvMtList;
    public TextView textHymn, textTitle, textCategory, textAuthor, textHeading;
    public ScrollView scrollerText, scrollerList;
    public RelativeLayout rlScrollerText;
    public SharedPreferences sharedPref;
    public static String appName;
    /**
     * Global hymn keys in the same order as the rows of lvMtList, so a row position indexes
     * straight into this array.
     */
    public int[] lvKeys;
    public Spinner spHymnLang;
    public FloatingActionButton fabShare;
    public DbCipherTableResult mDatabaseCipherTable;
    public static final String TAG = "MainActivity";

    public int  currentapiVersion = android.os.Build.VERSION.SDK_INT;

    /**
     * Any nonzero value shows the play icon (nothing playing or paused); zero shows the pause icon
     * while audio runs.
     */
    private void EnablePlay(int play){

        if (play != 0)
            imgBtnPlay.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        else
            imgBtnPlay.setImageResource(R.drawable.ic_pause_white_24dp);


    }

    /**
     * Returns the fields that LoadHymn reads by index (0 text, 1 tune, 2 author, 3 category), so
     * hymnKey and hymnLang must be set first.
     */
    private String[] GetData(){

        return mDatabaseCipherTable.getHymnText(hymnKey,hymnLang);
    }

    /**
     * Hides the keyboard only when an EditText has focus, using the search field's window token.
     */
    private void HideSoftKeyboard(){

        View focusedView = getCurrentFocus();
        if (focusedView != null && focusedView instanceof EditText) {
            InputMethodManager imm = (InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editHymn.getWindowToken(), 0);
        }
    }

    /**
     * Shows the hymn given by hymnType and hymnNumber once the range check passes. fromKeyBack
     * suppresses the error toast for callers that may hold a placeholder such as the startup
     * number 0. forceStop stops any playback and resets the playback settings, for callers that
     * change the hymn.
     */
    private void LoadHymn(boolean fromKeyBack, boolean forceStop){
        if((hymnType.equals("K") && (hymnNumber >= 1 && hymnNumber <= 410)) ||
                (hymnType.equals("T") && (hymnNumber >= 1 && hymnNumber <= 251))) {
            String hymnText, hymnCategory, hymnAuthor, hymnHeading;
            rlScrollerText.setVisibility(ScrollView.VISIBLE);
            scrollerList.setVisibility(ScrollView.GONE);
            linearLayoutBtn.setVisibility(LinearLayout.VISIBLE);
            String pageNo = hymnNumber.toString();
            if(hymnType.equals("T")){
                // The Tulu key follows the Kannada ones: Tulu 5 gives key 415 and the heading
                // "Tulu Hymn 5".
                hymnKey = hymnNumber + 410;
                hymnHeading = "Tulu Hymn " + pageNo;
            }else{
                hymnKey = hymnNumber;
                hymnHeading = "Kan. Hymn " + pageNo;
            }
            // Must come after hymnKey is set above, because GetData reads it.
            String[] data = GetData();
            hymnText = data[0];
            mtDisplay = data[1];
            hymnAuthor = data[2];
            hymnCategory = data[3];
            textHeading.setText(hymnHeading);
            textHymn.setText(hymnText);
            scrollerText.scrollTo(0, 0);
            editHymn.setText("");
            textTitle.setText("M.T. " + mtDisplay);
            textAuthor.setText((hymnLang.equals("K") ? "ಗೀತಕರ್ತರು: " : "Geethakartharu : ") + hymnAuthor);
            textCategory.setText(hymnCategory);
            // The language spinner passes false, so the tune keeps playing when only the language
            // changes. The settings reset here are the defaults createPlayer checks for, so the
            // next play uses the plain resource unless an instrument setting differs.
            if (forceStop) {
                releaseMediaPlayer();
                EnablePlay(1);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("playSpeed", 100);
                editor.putInt("transpose", 0);
                editor.putString("transposeText", "None");
                editor.putBoolean("sPlay", true);
                editor.putBoolean("aPlay", true);
                editor.putBoolean("tPlay", true);
                editor.putBoolean("bPlay", true);
                editor.apply();
            }
            HideSoftKeyboard();
        }else if (!fromKeyBack){
            Toast.makeText(this,"Enter Valid Hymn Number",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lists the hymns that use tune mtNumber in the list pane, hiding the hymn buttons and
     * stopping playback; a number outside 1–310 only shows a toast.
     */
    private void LoadMt(){
        if(mtNumber >= 1 && mtNumber <= 310) {
            String mtHeading;
            rlScrollerText.setVisibility(ScrollView.GONE);
            scrollerList.setVisibility(ScrollView.VISIBLE);
            linearLayoutBtn.setVisibility(LinearLayout.GONE);
            releaseMediaPlayer();
            EnablePlay(1);
            String pageNo = mtNumber.toString();
            mtHeading = "M. T. " + pageNo;
            ListItems listItems = mDatabaseCipherTable.getMtList(hymnLang, mtNumber);
            String[] values = listItems.values;

            // The Kannada language gets its own item layout.
            ArrayAdapter<String> adapter = getAdapter(this, hymnLang.equals("K")
                    ? R.layout.spinner_item_k : R.layout.spinner_item, values);
            lvMtList.setAdapter(adapter);
            // Assigned together with the adapter so that list positions and keys stay aligned for
            // the item click handler.
            lvKeys = listItems.keys;
            textHeading.setText(mtHeading);
            scrollerList.scrollTo(0,0);
            HideSoftKeyboard();
        }else{
            Toast.makeText(this,"Enter Valid M. T. Number",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Plays a tune by name. When every setting is at its default (speed 100, no transpose, all
     * four voices on, instrument 16 for each), the bundled raw resource "mt"+name is played
     * directly. Otherwise the MIDI bytes are read, the settings are applied, the result is written
     * to the private file playing.mid, and that file is played.
     */
    private void createPlayer(String midiFileName) {

        int speed = sharedPref.getInt("playSpeed",100);
        int transpose = sharedPref.getInt("transpose",0);
        boolean sPlay = sharedPref.getBoolean("sPlay",true);
        boolean aPlay = sharedPref.getBoolean("aPlay",true);
        boolean tPlay = sharedPref.getBoolean("tPlay",true);
        boolean bPlay = sharedPref.getBoolean("bPlay",true);
        int soprano = sharedPref.getInt("sInst", 16);
        int alto = sharedPref.getInt("aInst", 16);
        int tenor = sharedPref.getInt("tInst", 16);
        int bass = sharedPref.getInt("bInst", 16);

        try {
            // Any single change from the defaults sends playback through the rewritten file.
            if(speed != 100 ||
                    transpose != 0 ||
                    !sPlay ||
                    !aPlay ||
                    !tPlay ||
                    !bPlay ||
                    (soprano !=16 ||
                    alto!=16 ||
                    tenor != 16 ||
                    bass != 16)) {
                MtFileReader mtFileReader = new MtFileReader(midiFileName);
                byte[] bMidi = mtFileReader.getData(this);
                MidiFile midi = new MidiFile(bMidi, midiFileName);

                MidiOptions options = new MidiOptions(midi);

                options.transpose = transpose;
                options.mute[0] = !sPlay;//MUTE THE Soprano
                options.mute[1] = !aPlay;//MUTE THE Alto
                options.mute[2] = !tPlay;//MUTE THE Tenor
                options.mute[3] = !bPlay;//MUTE THE Bass

                options.instruments[0] = soprano;
                options.instruments[1] = alto;
                options.instruments[2] = tenor;
                options.instruments[3] = bass;
                options.useDefaultInstruments = false;


                // Reduces to tempo × 100 / speed. For example, a tempo of 600000 at speed 150
                // becomes 400000 and at speed 50 becomes 1200000, so a higher speed gives a
                // smaller value.
                double tempo = 1.0 /
                        ((1.0 / midi.getTime().getTempo()) * speed / 100.0);

                options.tempo = (int) Math.round(tempo);
                // The same private file is overwritten on every call, and it is closed before
                // being reopened for reading.
                FileOutputStream data = openFileOutput("playing.mid", MODE_PRIVATE);
                midi.ChangeSound(data, options);
                data.close();
                mediaPlayer = new MediaPlayer();
                FileInputStream fileInputStream = openFileInput("playing.mid");
                mediaPlayer.setDataSource(fileInputStream.getFD());
                fileInputStream.close();
                mediaPlayer.prepare();
            }else {
                // An unknown name gives identifier 0, so MediaPlayer.create returns null; the
                // listener call below then throws into the catch, which shows the error toast.
                mediaPlayer = MediaPlayer.create(this,
                        getResources().getIdentifier("mt" + midiFileName, "raw", getPackageName()));

            }
            // When the tune ends, the player is released and set to null, so the next play click
            // builds a fresh player with the current settings.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        releaseMediaPlayer();
                        EnablePlay(1);
                    }
                });
                mediaPlayer.start();
                EnablePlay(0);
            } catch (Exception ex) {
            // A player that failed before it started is dropped, so the next play click builds
            // a new one.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            String message = "Error: Unable to play midi: " + ex.getMessage();
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On Jelly Bean and older, the list uses MySpinnerAdapter; newer versions use a plain
     * ArrayAdapter with the same layout.
     */
    private ArrayAdapter<String> getAdapter(Context context, int id, String[] objects) {
        if(currentapiVersion <=  android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return new MySpinnerAdapter<>(context, id, Arrays.asList(objects));
        }
        else
        {
            return new ArrayAdapter<>(context, id, objects);
        }
    }

    /**
     * Draws the view into a new ARGB bitmap of the given size; anything outside that size is cut
     * off.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Setting the field to null is how playClick tells that no player exists; the null check lets
     * this run any number of times.
     */
    private void releaseMediaPlayer(){

        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Asks which of several tunes to play. Tapping an entry starts createPlayer for it and closes
     * the dialog; Cancel only closes it.
     */
    private void showMtList(final String[] values) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select M.T. Number");
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Only marks the first entry; nothing plays until an entry is tapped.
        int selectedIndex = 0;

        builder.setSingleChoiceItems(values, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                createPlayer(values[which]);
                dialog.dismiss();
            }
        });

         builder.create().show();
    }
    /**
     * Changes the hymn text size live as the seek bar moves. The Close button has no listener and
     * only dismisses the dialog; the size is stored in onPause.
     */
    public void ShowZoomDialog() {


        final View dialogView = getLayoutInflater().inflate(R.layout.layout_custom_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final SeekBar skFontSize = dialogView.findViewById(R.id.seekFontSize);
        skFontSize.setMax((int) (MAX_TEXT_SIZE - MIN_TEXT_SIZE));
        skFontSize.setKeyProgressIncrement(1);
        skFontSize.setProgress((int) (fontSize - MIN_TEXT_SIZE));
        dialogBuilder.setTitle("Change Text Size");
        dialogBuilder.setView(dialogView);

        skFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser)
            {
                // Progress 8 gives 14 + 8 = 22, the default size.
                fontSize = progress + MIN_TEXT_SIZE;

                textHymn.setTextSize(fontSize);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });


        dialogBuilder.setPositiveButton(R.string.close, null);

        dialogBuilder.create().show();
    }

    /**
     * Request code 2 is the case that onActivityResult handles.
     */
    public void indexClick(View w) {

        Intent intent = new Intent(this, IndexActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Steps forward from Kannada 410 to Tulu 1, and stops at Tulu 251.
     */
    public void nextClick(View w) {
        
        if (hymnNumber != null) {
            if ((hymnNumber < 251 || !hymnType.equals("T"))) {
                hymnNumber = hymnNumber + 1;
                // Kannada 410 + 1 = 411 moves to Tulu 1.
                if (hymnNumber == 411) {
                    hymnNumber = 1;
                    hymnType = "T";
                }
                LoadHymn(false, true);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:

                if (data != null) {
                    // A missing extra gives 0, which LoadHymn ignores quietly because fromKeyBack
                    // is true.
                    hymnNumber = data.getIntExtra("hymnId", 0);
                    if (hymnNumber < 411) {
                        hymnType = "K";
                    } else {
                        hymnType = "T";
                        hymnNumber -= 410;
                    }
                    mDatabaseCipherTable.open(false);
                    LoadHymn(true, true);

                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Asks for confirmation before finishing the activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        boolean isBroughtToFront = (getIntent().getFlags() &
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;

        // If the Activity was brought to front without extras, close it instead of loading.
        if (isBroughtToFront & (getIntent().getExtras() == null)) {
            finish();
        } else {
            // Loads the SQLCipher native libraries before any database object is created.
            SQLiteDatabase.loadLibs(getApplicationContext());
            lvMtList = findViewById(R.id.lvMtList);
            lvMtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // LOAD MT DETAILS
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Uses the same key-to-type conversion as onActivityResult: 415 becomes Tulu
                    // 5.
                    hymnNumber = lvKeys[position];
                    if (hymnNumber < 411) {
                        hymnType = "K";
                    } else {
                        hymnType = "T";
                        hymnNumber -= 410;
                    }
                    LoadHymn(true, true);
                }
            });
            textHymn = findViewById(R.id.textHymn);
            // Versions older than KitKat get the bundled Kannada font asset for the hymn text.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                Typeface font;
                font = Typeface.createFromAsset(getAssets(), "NotoSansKannadar.ttf");
                textHymn.setTypeface(font);
            }
            textTitle = findViewById(R.id.textTitle);
            textCategory = findViewById(R.id.textCategory);
            textAuthor = findViewById(R.id.textAuthor);
            textHeading = findViewById(R.id.textHeading);
            editHymn = findViewById(R.id.editHymn);
            spHymnType = findViewById(R.id.spHymnType);
            imgBtnPlay = findViewById(R.id.imgBtnPlay);
            scrollerText = findViewById(R.id.scrollerText);
            scrollerList = findViewById(R.id.scrollerList);
            rlScrollerText = findViewById(R.id.rlScrollerText);
            linearLayoutBtn = findViewById(R.id.linearLayoutBtn);
            spHymnLang = findViewById(R.id.spHymnLang);

            sharedPref = getSharedPreferences(preferenceName, MODE_PRIVATE);
            fontSize = sharedPref.getFloat(fontKey, 22);
            hymnLang = sharedPref.getString(langKey, "K");
            // The default 0 fails LoadHymn's range check, so a first launch shows no hymn until
            // the user picks one.
            hymnNumber = sharedPref.getInt(hymnNumberKey, 0);
            hymnType = sharedPref.getString(hymnTypeKey, "K");

            // The saved tune list is restored only for a known hymn type; any other type gets an
            // empty string.
            if (hymnType.equals("K") || hymnType.equals("T"))
                mtDisplay = sharedPref.getString(mtDisplayKey, null);
            else
                mtDisplay = "";


            mDatabaseCipherTable = new DbCipherTableResult(this);
            textHymn.setTextSize(fontSize);
            // Picks the spinner entry for the saved language; position 0 is used for "K" and
            // position 1 for anything else.
            if (hymnLang.equals("K"))
                spHymnLang.setSelection(0);
            else
                spHymnLang.setSelection(1);
            editHymn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // The Search action, the Done action or an Enter key press all run the search.
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                            (actionId == EditorInfo.IME_ACTION_DONE) ||
                            (event.getAction() == KeyEvent.ACTION_DOWN &&
                                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        onSearchAction(v);
                        handled = true;
                    }
                    return handled;
                }
            });
            spHymnLang.setOnItemSelectedListener(this);
            fabShare = findViewById(R.id.fabShare);

            // Shares the heading, tune line and hymn text as plain text through the system
            // chooser; nothing happens while the text is empty.
            fabShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CharSequence hymnText = textHymn.getText().toString();
                    if (hymnText.length() > 0) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        String text = textHeading.getText()
                                + "\n" + textTitle.getText()
                                + "\n" + hymnText + "\nShared using " + appName + " android app";
                        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(Intent.createChooser(sendIntent, "Share"));
                    }
                }
            });
            // Read here and used in the shared text.
            appName = getResources().getString(R.string.app_name);
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {

        // Releases the player so no audio outlives the activity.
        super.onDestroy();
        releaseMediaPlayer();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        String lang =  parent.getItemAtPosition(pos).toString().substring(0,1);
        hymnLangChanged |= !lang.equals(hymnLang);
        hymnLang = lang;
        LoadHymn(true, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            View searchView = findViewById(R.id.llSearch);
            ViewSwitcher viewSwitcher = findViewById(R.id.my_switcher);

            if (viewSwitcher.getCurrentView() == searchView) {
                viewSwitcher.showPrevious();
                return false;
            } else if (scrollerList.getVisibility() == ScrollView.VISIBLE) {
                // If the current number is out of range, this shows the "Enter Valid Hymn Number"
                // toast and the list stays visible.
                LoadHymn(false, false);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id){
            case R.id.menu_settings: {
                Intent intent = new Intent(this, AboutUs.class);
                startActivity(intent);
                return true;
            }
            case R.id.save_settings: {

                View v1 = findViewById(R.id.linearLayoutText);
                try {
                    // A view with zero width or height makes createBitmap throw. The catch below
                    // then shows its message, and nothing is saved.
                    Bitmap bitmap = loadBitmapFromView(v1, v1.getWidth(), v1.getHeight());

                    //check to make sure  bitmap is not null;
                    if(bitmap != null)
                        saveBitmap(bitmap);
                }
                catch (Exception ex){
                    String message = ex.getMessage();
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
                return true;

            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onPause() {
        mDatabaseCipherTable.close();
        super.onPause();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat(fontKey, fontSize);
        editor.putString(langKey, hymnLang);
        // Unboxes hymnNumber, which onCreate always sets from preferences.
        editor.putInt(hymnNumberKey, hymnNumber);
        editor.putString(hymnTypeKey, hymnType);
        editor.putString(mtDisplayKey, mtDisplay);
        if (hymnLangChanged) {
            editor.putInt(hymnCatKey, 0);
            hymnLangChanged = false;
        }
        editor.apply();
        releaseMediaPlayer();

    }

    @Override
    public void onResume() {
        String dropped = sharedPref.getString(droppedDbKey, "F");
        if (dropped.equals("T")) {
            mDatabaseCipherTable.open(false);
        } else {
            mDatabaseCipherTable.open(true);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(droppedDbKey, "T");
            editor.apply();
        }
        super.onResume();
        // Shows the play icon because onPause released any player.
        EnablePlay(1);
    }

    /**
     * Closes the search bar and runs the typed number. When the type spinner item starts with "M",
     * the number is a tune for LoadMt. Otherwise the item's first letter becomes hymnType and the
     * number is loaded with playback reset.
     */
    public void onSearchAction(View w) {

        ViewSwitcher viewSwitcher = findViewById(R.id.my_switcher);
        View focusedView = getCurrentFocus();
        if (focusedView != null && focusedView instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editHymn.getWindowToken(), 0);
        }
        viewSwitcher.showPrevious();
        String strHymn = editHymn.getText().toString();
        if (!strHymn.equals("")) {
            String hType = String.valueOf(spHymnType.getSelectedItem()).substring(0, 1);
            if (hType.equals("M")) {
                mtNumber = Integer.parseInt(strHymn);
                LoadMt();
            } else {
                hymnType = hType;
                hymnNumber = Integer.parseInt(strHymn);
                if (hymnNumber != null) {
                    LoadHymn(false, true);
                }
            }
        }
    }

    /**
     * Cycles through three states. With no player, it creates one, or first asks which tune to use
     * when mtDisplay holds several names separated by commas ("12,45" offers "12" and "45"). While
     * a tune plays, it pauses it; while paused, it resumes it.
     */
    public void playClick(View w) {

        if (mtDisplay != null) {
            try {
                if (mediaPlayer == null){
                    // try to load a new track
                    String[] values =  mtDisplay.split(",");
                    if (values.length > 1)
                    {
                        showMtList(values);
                    }
                    else
                    {
                        createPlayer(mtDisplay);
                    }
                }
                else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    EnablePlay(1);
                }
                else {
                    mediaPlayer.start();
                    EnablePlay(0);
                }
            }
            catch (Exception ex) {

                // The message names the hymn number, not the tune.
                String message = "Could not open file " + hymnNumber.toString() + " for playback.";
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Steps back from Tulu 1 to Kannada 410 and stops at Kannada 1.
     */
    public void prevClick(View w) {

        if (hymnNumber != null) {
            if (hymnNumber == 1) {
                if (!hymnType.equals("T")) {
                    return;
                } else {
                    hymnNumber = 410;
                    hymnType = "K";
                }
            } else {
                hymnNumber = hymnNumber - 1;
            }

            LoadHymn(false, true);
        }
    }

    /**
     * Writes the image to a MangaloreHymns folder on external storage. The name is built from
     * type, number and language, for example Tulu 5 in "K" gives HYMN-T5K.png. Any existing file
     * of that name is deleted first, so it is replaced.
     */
    public void saveBitmap(Bitmap bitmap) {

        //create a file to write bitmap data
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/MangaloreHymns");
        f.mkdirs();
        String fileName = "HYMN-" + hymnType + hymnNumber.toString() + hymnLang + ".png";

        File file = new File(f, fileName);

        if (file.exists()) {
            file.delete();
        }

        try {

            FileOutputStream ostream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.flush();
            ostream.close();
            Toast.makeText(getApplicationContext(), "Saved in folder: MangaloreHymns/" + fileName, Toast.LENGTH_LONG).show();

        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            String message = e.getMessage();
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shows the search bar and asks for the keyboard; onSearchAction or Back switches the bar
     * back.
     */
    public void searchClick(View w) {
        ViewSwitcher viewSwitcher = findViewById(R.id.my_switcher);
        viewSwitcher.showNext();
        editHymn.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(editHymn, InputMethodManager.SHOW_IMPLICIT);
    }
    public void settingsClick(View w) {

            Intent intent = new Intent(this, MidiSettingsActivity.class);
            startActivity(intent);
    }
    /**
     * Releases the player rather than pausing it, so the next play starts from the beginning and
     * reads the settings again.
     */
    public void stopClick(View w) {
        releaseMediaPlayer();
        EnablePlay(1);
    }

    public void zoomInClick(View w) {
            ShowZoomDialog();
    }
}
