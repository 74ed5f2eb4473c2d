/*
 * Lets the user pick a hymn from an index and returns its key to MainActivity. A hymn-type
 * spinner, two tabs (alphabetical groups or database categories), a group/category spinner and a
 * hymn list are chained: a type selection or tab change calls populateCategory, and a category
 * selection calls populateList. populateList queries mDatabaseCipherTable and keeps the hymn keys
 * in lvKeys, parallel to the list rows. The database is opened in onResume and closed in onPause,
 * and onPause also saves the chosen type, category position and tab, which onCreate restores.
 */
package com.garnevio.mangalorehymns;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garnevio.mangalorehymns.database_sqlcipher.DbCipherTableResult;

import java.util.Arrays;

import net.sqlcipher.database.SQLiteDatabase;

public class IndexActivity extends AppCompatActivity{
	public static final String TAG = "IndexActivity";
	/**
	 * Preference keys shared by onCreate (read) and onPause (write); indexTypeKey holds the alpha
	 * flag.
	 */
	public static final String indexTypeKey = "isAlphaIndexKey";
	public static final String indexHymnTypeKey = "indexHymnTypeKey";
	public static final String hymnCatKey = "hymnCatKey";
	public static final String langKey = "langKey";
	public static final String preferenceName = "MyPrefs";
	public Spinner spHymnType;
	public Spinner spHymnCat;
	public ListView lvHymnList;
	/**
	 * lvKeys[i] is the hymn key behind list row i; catKeys[i] is the category key behind category
	 * spinner item i and is filled only in category mode.
	 */
	public int[] lvKeys, catKeys;
	public boolean alpha;
	/**
	 * Language code read from preferences with default "K"; "K" selects the _K string arrays and
	 * the spinner_item_k layout.
	 */
	public static String hymnLang;
	public TextView tabAlpha, tabCat;
	public View tabAlphaDiv, tabCatDiv;
	/**
	 * prefCatPos is the saved category position, applied on the first populateCategory and then
	 * set to -1 so later rebuilds keep the spinner's own default.
	 */
	public int HeaderColor, ButtonPressedColor, currentapiVersion, spinnerRes, prefCatPos;
	public SharedPreferences sharedPref;
	public DbCipherTableResult mDatabaseCipherTable;

	public IndexActivity(){
		// The SDK level is captured here so getAdapter can choose the adapter class.
		this.currentapiVersion = Build.VERSION.SDK_INT;
	}

	/**
	 * Any view other than tab_cat counts as the alphabetical tab. The category spinner is rebuilt
	 * only when the tab actually changes, so clicking the active tab keeps the current selection.
	 */
	public void changeTab(View v){
		if(v.getId() == R.id.tab_cat){
			if(alpha){
				alpha = false;
				SetTab();
				populateCategory();
			}
			return;
		}
		if(!alpha){
			alpha = true;
			SetTab();
			populateCategory();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_index);
		Context aC = getApplicationContext();
		// The SQLCipher native libraries are loaded before the database is first opened in
		// onResume.
		SQLiteDatabase.loadLibs(aC);
		tabAlpha = findViewById(R.id.tab_alpha_label);
		tabCat = findViewById(R.id.tab_cat_label);
		tabAlphaDiv = findViewById(R.id.tab_alpha_divider);
		tabCatDiv = findViewById(R.id.tab_cat_divider);
		HeaderColor = ContextCompat.getColor(aC, R.color.colorHeader);
		ButtonPressedColor = ContextCompat.getColor(aC, R.color.colorHeaderLight);
		mDatabaseCipherTable = new DbCipherTableResult(this);
		sharedPref = getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		hymnLang = sharedPref.getString(langKey, "K");

		spHymnType = findViewById(R.id.spHymnType);
		spHymnCat = findViewById(R.id.spHymnCat);
		lvHymnList = findViewById(R.id.lvHymnList);

		// Non-K languages keep hymnType with spinner_item; "K" switches both to their _K variants.
		int spinnerResId = R.array.hymnType;
		if(hymnLang.equals("K")){
			spinnerResId = R.array.hymnType_K;
			spinnerRes = R.layout.spinner_item_k;
		} else {
			spinnerRes = R.layout.spinner_item;
		}
		ArrayAdapter<String> hymnTypeAdapter = getAdapter(this, spinnerRes, getResources().getStringArray(spinnerResId));
		spHymnType.setAdapter(hymnTypeAdapter);
		// The listener attached next fires for this initial selection once the spinner is laid
		// out, and that call first fills the category spinner.
		spHymnType.setSelection(sharedPref.getInt(indexHymnTypeKey, 0));
		spHymnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				populateCategory();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent){
			}
		});

		// alpha and prefCatPos are set before any selection callback runs, because
		// populateCategory reads both.
		alpha = sharedPref.getBoolean(indexTypeKey, true);
		SetTab();
		prefCatPos = sharedPref.getInt(hymnCatKey, 0);
		spHymnCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				populateList(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent){
			}
		});

		lvHymnList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// The caller receives result code 2 with the hymn key under the extra "hymnId".
				Intent returnIntent = new Intent(getBaseContext(), MainActivity.class);
				returnIntent.putExtra("hymnId", lvKeys[position]);
				setResult(2, returnIntent);
				finish();
			}
		});
	}

	/**
	 * Below KITKAT it uses MySpinnerAdapter, which applies the bundled Kannada font to every row;
	 * otherwise it uses a plain ArrayAdapter with the same layout and strings.
	 */
	private ArrayAdapter<String> getAdapter(Context aC, int spinnerRes, String[] sArr){
		ArrayAdapter<String> adapter;
		if(this.currentapiVersion < Build.VERSION_CODES.KITKAT){
			adapter = new MySpinnerAdapter<String>(aC, spinnerRes, Arrays.asList(sArr));
		} else {
			adapter = new ArrayAdapter<String>(aC, spinnerRes, sArr);
		}
		return adapter;
	}

	/**
	 * The active tab gets white text and a white divider; the other tab gets the pressed colour
	 * and a header-coloured divider.
	 */
	private void SetTab(){
		if(!alpha){
			tabAlpha.setTextColor(ButtonPressedColor);
			tabAlphaDiv.setBackgroundColor(HeaderColor);
			tabCat.setTextColor(Color.WHITE);
			tabCatDiv.setBackgroundColor(Color.WHITE);
		} else {
			tabAlpha.setTextColor(Color.WHITE);
			tabAlphaDiv.setBackgroundColor(Color.WHITE);
			tabCat.setTextColor(ButtonPressedColor);
			tabCatDiv.setBackgroundColor(HeaderColor);
		}
	}

	/**
	 * In alphabetical mode the group names come from fixed arrays: type 0 picks the Kan array and
	 * any other type picks Tulu, in the _K form when the language is "K". In category mode the
	 * names and catKeys come from the database for the current language and type.
	 */
	private void populateCategory(){
		ArrayAdapter<String> hymnAdapter;
		int hymnCat = spHymnType.getSelectedItemPosition();
		if(alpha){
			int resource = R.array.hymnAlphaKan;
			if(hymnLang.equals("K")){
				resource = (hymnCat == 0)?R.array.hymnAlphaKan_K:R.array.hymnAlphaTulu_K;
			} else {
				resource = (hymnCat == 0)?R.array.hymnAlphaKan:R.array.hymnAlphaTulu;
			}
			hymnAdapter = getAdapter(this, spinnerRes, getResources().getStringArray(resource));
		} else {
			ListItems hymnCats = mDatabaseCipherTable.getHymnCategory(hymnLang, hymnCat);
			catKeys = hymnCats.keys;
			hymnAdapter = getAdapter(this, spinnerRes, hymnCats.values);
		}
		spHymnCat.setAdapter(hymnAdapter);
		if(prefCatPos != -1){
			// A saved position past the end falls back to 0; for example, a saved 5 with 3
			// categories selects item 0.
			spHymnCat.setSelection((spHymnCat.getAdapter().getCount() > prefCatPos)?prefCatPos:0);
			prefCatPos = -1;
		}
	}

	private void populateList(int hymnCat){
		int hymnType = spHymnType.getSelectedItemPosition();
		// Alphabetical groups are numbered from 1 for the first hymn type and from 101 for the second
		int catNo = alpha?(hymnType == 0)?hymnCat + 1:hymnCat + 101:catKeys[hymnCat];
		// keys and values come back parallel, so row i of the list maps to lvKeys[i].
		ListItems hymnArrays = mDatabaseCipherTable.getHymnList(hymnLang, alpha, catNo);
		lvKeys = hymnArrays.keys;
		String[] hymns = hymnArrays.values;
		ArrayAdapter<String> hymnNoAdapter = getAdapter(this, spinnerRes, hymns);
		lvHymnList.setAdapter(hymnNoAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		return false;
	}

	@Override
	public void onPause(){
		// The database is closed on each pause; onResume reopens it.
		mDatabaseCipherTable.close();
		super.onPause();
		// onCreate restores these values: the category position becomes prefCatPos for one use.
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(indexHymnTypeKey, spHymnType.getSelectedItemPosition()); // Storing integer
		editor.putInt(hymnCatKey, spHymnCat.getSelectedItemPosition()); // Storing integer
		editor.putBoolean(indexTypeKey, alpha); // Storing boolean
		editor.apply(); // commit changes
	}

	@Override
	public void onResume(){
		// The database is reopened on every resume to pair with the close in onPause.
		mDatabaseCipherTable.open(false);
		super.onResume();
	}
}
