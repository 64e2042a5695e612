/*
 * Stores named presets in a private SharedPreferences file as two string sets: "names", and
 * "positions", whose entries have the form name=positions. addPreset writes to both sets and
 * removePreset deletes from both. getPreset and getAllPreset read only the names set, so the two
 * sets must be changed together to stay matched.
 */
package com.qualevel.prashant.relaxsound;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Presets {
    SharedPreferences sp;
    Context context;
    List<String> list;

    public Presets(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("relax_sound_pref", Context.MODE_PRIVATE);
    }

    public boolean addPreset(String name, String positions) {
        boolean added = false;
        Set<String> set_name = sp.getStringSet("names", new HashSet<String>());
        Set<String> set_pos = sp.getStringSet("positions", new HashSet<String>());
        // A duplicate name is refused: nothing is written and false is returned.
        if (!set_name.contains(name)) {
            SharedPreferences.Editor editor = sp.edit();
            // clear() drops every key in this preferences file, so after commit only the two sets
            // written below remain.
            editor.clear();
            set_name.add(name);
            // Kept as "name=positions"; positions hold no '='.
            set_pos.add(name + "=" + positions);
            editor.putStringSet("names", set_name);
            editor.putStringSet("positions", set_pos);
            editor.commit();
            added = true;
        }
        return added;
    }

    public boolean getPreset(String name) {
        Set<String> set_name = sp.getStringSet("names", new HashSet<String>());
        return set_name.contains(name);
    }

    public boolean removePreset(String name) {
        boolean removed = false;
        Set<String> set_name = sp.getStringSet("names", new HashSet<String>());
        // The loop only tests membership; removed ends true if any stored name equals name.
        for (String value : set_name) {
            if (value.equals(name)) {
                removed = true;
            }
        }
        if (removed) {
            // A copy is put back: the stored set itself, changed in place, would not be written.
            Set<String> names = new HashSet<String>(set_name);
            names.remove(name);
            Set<String> set_pos = new HashSet<String>();
            for (String value : sp.getStringSet("positions", new HashSet<String>())) {
                // An entry is dropped when it equals name, then '=', then its own text after the
                // last '='. For name "a", the entry "a=1,2" rebuilds as "a=1,2" and matches, while
                // "ab=1,2" does not.
                if (!value.equals(name + "=" + value.substring(value.lastIndexOf('=') + 1))) {
                    set_pos.add(value);
                }
            }
            sp.edit().putStringSet("names", names).putStringSet("positions", set_pos).commit();
        }
        return removed;
    }

    public List<String> getAllPreset() {
        Set<String> set_name = sp.getStringSet("names", new HashSet<String>());
        // The list follows HashSet iteration order, which is neither insertion nor alphabetical
        // order.
        return new ArrayList<String>(set_name);
    }
}
