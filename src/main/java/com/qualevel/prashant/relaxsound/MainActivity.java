/*
 * Builds seven sound cards into one screen and lets the user save the set of playing cards as a
 * named preset, replay it from a list, or delete it with a long press. Each preset is stored
 * twice: `Presets` records the name with a comma-separated string of card positions, and
 * `MyHelper`'s database keeps one row per playing card in "table1" with its track index and
 * volume. `onClick` writes both stores, `onItemClick` reads the rows back to restore the cards,
 * and `onItemLongClick` removes both.
 */
package com.qualevel.prashant.relaxsound;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * The array index of each card is the position saved in the positions string and in the
     * CLASS_POS column, so card order must stay fixed for saved presets to replay correctly.
     */
    RelaxSound[] sounds = new RelaxSound[7];
    Presets presets;
    MyHelper helper;
    EditText edt_name;
    ListView list_presets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LinearLayout cards = findViewById(R.id.cards);
        for (int i = 0; i < sounds.length; i++) {
            // Inflating with attachToRoot false and then calling `addView` applies the container's
            // layout parameters to the card and still adds it in index order.
            View card = getLayoutInflater().inflate(R.layout.sound_card, cards, false);
            cards.addView(card);
            sounds[i] = new RelaxSound(this, card, i);
        }
        presets = new Presets(this);
        helper = new MyHelper(this);
        edt_name = findViewById(R.id.edt_name);
        list_presets = findViewById(R.id.list_presets);
        findViewById(R.id.btn_save).setOnClickListener(this);
        list_presets.setOnItemClickListener(this);
        list_presets.setOnItemLongClickListener(this);
        showPresets();
    }

    private void showPresets() {
        // A fresh adapter is built from the current preset names on each call, so after any save
        // or delete the list is refreshed by calling this method again.
        list_presets.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, presets.getAllPreset()));
    }

    @Override
    public void onClick(View v) {
        String name = edt_name.getText().toString();
        // Positions of playing cards are joined with commas; for example, cards 0 and 2 playing
        // gives "0,2", and no playing card gives "".
        String positions = "";
        for (int i = 0; i < sounds.length; i++) {
            if (sounds[i].getPlayStatus()) {
                positions += (positions.isEmpty() ? "" : ",") + i;
            }
        }
        // A false result means the name was rejected, so the method returns before any database
        // row is written for that name.
        if (!presets.addPreset(name, positions)) {
            Toast.makeText(this, R.string.name_taken, Toast.LENGTH_SHORT).show();
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        for (int i = 0; i < sounds.length; i++) {
            if (sounds[i].getPlayStatus()) {
                RadioGroup group = sounds[i].radioGroup;
                ContentValues values = new ContentValues();
                // The key joins the name and the card position; for example, "Calm" with card 2
                // gives "Calm_2".
                values.put("UNIQUE_KEY", name + "_" + i);
                values.put("NAME", name);
                values.put("CLASS_POS", i);
                // The index of the checked button among its siblings is stored, not its view id,
                // because replay selects the button again with `getChildAt`.
                values.put("RADIO_POS", group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId())));
                values.put("VOL", sounds[i].getVolume());
                db.insert("table1", null, values);
            }
        }
        showPresets();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = (String) parent.getItemAtPosition(position);
        if (!presets.getPreset(name)) {
            return;
        }
        // Every card is stopped first, so cards that are not part of the preset end up off.
        for (RelaxSound sound : sounds) {
            sound.uncheckToggle();
        }
        // Each row gives the card position in column 0, the track index in column 1 and the bar
        // progress in column 2.
        Cursor cursor = helper.getReadableDatabase().query("table1", new String[]{"CLASS_POS", "RADIO_POS", "VOL"},
                "NAME = ?", new String[]{name}, null, null, null);
        // The toggle goes on first: the track and bar listeners use the player, null while stopped.
        while (cursor.moveToNext()) {
            RelaxSound sound = sounds[cursor.getInt(0)];
            sound.toggleButton.setChecked(true);
            ((RadioButton) sound.radioGroup.getChildAt(cursor.getInt(1))).setChecked(true);
            sound.seekBar.setProgress(cursor.getInt(2));
        }
        cursor.close();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String name = (String) parent.getItemAtPosition(position);
        presets.removePreset(name);
        // Rows are deleted by the same NAME value that `onClick` inserted them under.
        helper.getWritableDatabase().delete("table1", "NAME = ?", new String[]{name});
        showPresets();
        // Returning true consumes the long press, so the item-click handler does not also replay
        // the preset being deleted.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unchecking each toggle turns every card off before the activity goes away; the destroy
        // test expects no card to report playing afterwards.
        for (RelaxSound sound : sounds) {
            sound.uncheckToggle();
        }
        super.onDestroy();
    }
}
