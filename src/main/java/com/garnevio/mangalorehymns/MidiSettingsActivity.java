/*
 * Edits the MIDI playback settings kept in the "MyPrefs" preferences: speed percentage, transpose
 * amount, which of four voices play, and an instrument number for each voice. onCreate loads each
 * value into widgets and fields, with defaults 100, 0, true and 16. The dialogs in changeInst and
 * changePitch change the fields, and onPause writes everything back. Instruments and transpose
 * options come from parallel resource arrays: a label is found through the index of the stored
 * number's string in the values list.
 */
package com.garnevio.mangalorehymns;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;

public class MidiSettingsActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
	public static final String TAG = "MidiSettingsActivity";

	public static final String preferenceName = "MyPrefs";
	/**
	 * This offset makes seek progress 0 mean 50%; a stored speed of 100 is shown as progress 50.
	 */
	public int minSpeed = 50;
	public SharedPreferences sharedPref;
	/**
	 * These static caches are loaded on the first onCreate and reused by later instances in the
	 * same process; instruments[i] labels instrumentValues.get(i).
	 */
	public static String[] instruments;
	public static List<String> instrumentValues, transposeValues;
	/**
	 * currentVoice keeps the id of the clicked instrument row so the dialog callback knows which
	 * voice to update.
	 */
	public int sopranoInst, altoInst, tenorInst, bassInst, currentVoice, transpose;
	public SeekBar seekPlaySpeed;
	public TextView tvTranspose, tvPlaySpeed, tvInstSoprano, tvInstAlto, tvInstTenor, tvInstBass;
	public CheckBox chkPlaySoprano1, chkPlayAlto2, chkPlayTenor3, chkPlayBass4;

	public void backClick(View v){
		finish();
	}

	/**
	 * The current instrument of the clicked voice is looked up so the dialog can preselect it; any
	 * other view falls back to 16.
	 */
	public void changeInst(View v){
		int inst;
		currentVoice = v.getId();
		switch(currentVoice){
			case R.id.llInstSoprano1:
				inst = sopranoInst;
				break;
			case R.id.llInstAlto2:
				inst = altoInst;
				break;
			case R.id.llInstTenor3:
				inst = tenorInst;
				break;
			case R.id.llInstBass4:
				inst = bassInst;
				break;
			default:
				inst = 16;
				break;
		}

		// The number is matched by its string form; for example, instrument 16 finds the position
		// of "16" in instrumentValues.
		int currInst = instrumentValues.indexOf(String.valueOf(inst));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Change instrument");
		builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
				dialog.dismiss();
			}
		});
		builder.setSingleChoiceItems(instruments, currInst, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id){
				// id is the list position, which maps to both the instrument number and its label.
				int inst = Integer.valueOf(instrumentValues.get(id));
				switch(currentVoice){
					case R.id.llInstSoprano1:
						sopranoInst = inst;
						tvInstSoprano.setText(instruments[id]);
						break;
					case R.id.llInstAlto2:
						altoInst = inst;
						tvInstAlto.setText(instruments[id]);
						break;
					case R.id.llInstTenor3:
						tenorInst = inst;
						tvInstTenor.setText(instruments[id]);
						break;
					case R.id.llInstBass4:
						bassInst = inst;
						tvInstBass.setText(instruments[id]);
						break;
				}
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * The transpose labels (transpose_entries) and numeric values (transpose_values) are taken
	 * from the same positions.
	 */
	public void changePitch(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Change the pitch");
		builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
				dialog.dismiss();
			}
		});
		builder.setSingleChoiceItems(R.array.transpose_entries, transposeValues.indexOf(String.valueOf(transpose)),
		new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id){
				// The label comes from the dialog's adapter so tvTranspose shows the chosen entry;
				// onPause saves that text as transposeText.
				Object entry = ((AlertDialog)dialog).getListView().getAdapter().getItem(id);
				transpose = Integer.parseInt(transposeValues.get(id));
				tvTranspose.setText(String.valueOf(entry));
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_midi_settings);
		sharedPref = getSharedPreferences(preferenceName, Context.MODE_PRIVATE);

		seekPlaySpeed = findViewById(R.id.seekPlaySeed);
		seekPlaySpeed.setOnSeekBarChangeListener(this);
		tvPlaySpeed = findViewById(R.id.tvPlaySpeed);
		int midiPlaySpeed = sharedPref.getInt("playSpeed", 100);
		// The seek bar counts from minSpeed, so a saved 100 becomes progress 50.
		seekPlaySpeed.setProgress(midiPlaySpeed - minSpeed);

		transpose = sharedPref.getInt("transpose", 0);
		tvTranspose = findViewById(R.id.tvTranspose);
		// The label is stored separately rather than rebuilt from the transpose number.
		tvTranspose.setText(sharedPref.getString("transposeText", "None"));

		boolean sPlay = sharedPref.getBoolean("sPlay", true);
		boolean aPlay = sharedPref.getBoolean("aPlay", true);
		boolean tPlay = sharedPref.getBoolean("tPlay", true);
		boolean bPlay = sharedPref.getBoolean("bPlay", true);
		chkPlaySoprano1 = findViewById(R.id.chkPlaySoprano1);
		chkPlayAlto2 = findViewById(R.id.chkPlayAlto2);
		chkPlayTenor3 = findViewById(R.id.chkPlayTenor3);
		chkPlayBass4 = findViewById(R.id.chkPlayBass4);
		chkPlaySoprano1.setChecked(sPlay);
		chkPlayAlto2.setChecked(aPlay);
		chkPlayTenor3.setChecked(tPlay);
		chkPlayBass4.setChecked(bPlay);

		if(instruments == null){
			instruments = getResources().getStringArray(R.array.instEntries);
		}
		if(instrumentValues == null){
			instrumentValues = Arrays.asList(getResources().getStringArray(R.array.instValues));
		}
		if(transposeValues == null){
			transposeValues = Arrays.asList(getResources().getStringArray(R.array.transpose_values));
		}
    	// The default instrument 16 matches the fallback in changeInst and the value used by
    	// resetSettings.
    	sopranoInst = sharedPref.getInt("sInst", 16);
    	altoInst = sharedPref.getInt("aInst", 16);
    	tenorInst = sharedPref.getInt("tInst", 16);
    	bassInst = sharedPref.getInt("bInst", 16);
    	tvInstSoprano = findViewById(R.id.tvInstSoprano);
    	tvInstSoprano.setText(instruments[instrumentValues.indexOf(String.valueOf(sopranoInst))]);
    	tvInstAlto = findViewById(R.id.tvInstAlto);
    	tvInstAlto.setText(instruments[instrumentValues.indexOf(String.valueOf(altoInst))]);
    	tvInstTenor = findViewById(R.id.tvInstTenor);
    	tvInstTenor.setText(instruments[instrumentValues.indexOf(String.valueOf(tenorInst))]);
    	tvInstBass = findViewById(R.id.tvInstBass);
    	tvInstBass.setText(instruments[instrumentValues.indexOf(String.valueOf(bassInst))]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		return false;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back finishes the activity and still passes the key to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onPause(){
		super.onPause();
		SharedPreferences.Editor editor = sharedPref.edit();
		// minSpeed is added back; for example, progress 30 is stored as speed 80.
		editor.putInt("playSpeed", seekPlaySpeed.getProgress() + minSpeed); // Storing integer
		editor.putInt("transpose", transpose); // Storing integer
		editor.putString("transposeText", String.valueOf(tvTranspose.getText())); // Storing string
		editor.putBoolean("sPlay", chkPlaySoprano1.isChecked()); // Storing boolean
		editor.putBoolean("aPlay", chkPlayAlto2.isChecked()); // Storing boolean
		editor.putBoolean("tPlay", chkPlayTenor3.isChecked()); // Storing boolean
		editor.putBoolean("bPlay", chkPlayBass4.isChecked()); // Storing boolean
		editor.putInt("sInst", sopranoInst);
		editor.putInt("aInst", altoInst);
		editor.putInt("tInst", tenorInst);
		editor.putInt("bInst", bassInst);
		editor.apply();
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
		// For example, progress 25 shows "75%".
		tvPlaySpeed.setText(String.valueOf(progress + minSpeed) + "%");
	}

	public void onStartTrackingTouch(SeekBar seekBar){}

	public void onStopTrackingTouch(SeekBar seekBar){}

	@Override
	public void onResume(){
		super.onResume();
	}

	public void restoreDefaults(View v){
		// Settings are reset only on YES; NO only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Reset settings?")
		.setPositiveButton("YES",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id) {
				resetSettings();
			}
		})
		.setNegativeButton("NO",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Resets the widgets and fields only; the preferences are written at the next onPause. The
	 * speed of 100 becomes progress 50.
	 */
	private void resetSettings(){
		seekPlaySpeed.setProgress(100 - minSpeed);
		transpose = 0;
		tvTranspose.setText("None");
		chkPlaySoprano1.setChecked(true);
		chkPlayAlto2.setChecked(true);
		chkPlayTenor3.setChecked(true);
		chkPlayBass4.setChecked(true);
    	sopranoInst = altoInst = tenorInst = bassInst = 16;
    	// A single label lookup for 16 is shared by all four voices.
    	String inst = instruments[instrumentValues.indexOf(String.valueOf(sopranoInst))];
    	tvInstSoprano.setText(inst);
    	tvInstAlto.setText(inst);
    	tvInstTenor.setText(inst);
    	tvInstBass.setText(inst);
	}
}
