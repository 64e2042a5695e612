/*
 * Runs `MainActivity` under Robolectric and drives its cards, save button and preset list the way
 * a user would, then checks the players, database rows and stored preferences. `setUp` gives every
 * shadow media player a known duration, and the helpers wrap the usual steps: `play` turns a card
 * on with a chosen track and volume, `track` and `gain` read the player back, `save` submits a
 * name, and `rows` counts database rows for "Calm". The tests expect bar progress n to give a
 * player volume of n/10.
 */
package com.qualevel.prashant.relaxsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    RelaxSound[] sounds;

    @Before
    public void setUp() {
        // Media info with a duration of 1000 and no preparation delay is registered for any data
        // source, so the shadow players can be prepared and started without real audio files.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        sounds = activity.sounds;
    }

    void play(int card, int track, int volume) {
        // The toggle is clicked before the track and volume are set, because track and bar changes
        // act on the player only while the card is playing.
        sounds[card].toggleButton.performClick();
        ((RadioButton) sounds[card].radioGroup.getChildAt(track)).performClick();
        sounds[card].seekBar.setProgress(volume);
    }

    int track(int card) {
        // A card counts as playing its track only when the player is both playing and set to loop.
        assertTrue(sounds[card].mp.isPlaying() && sounds[card].mp.isLooping());
        return shadowOf(sounds[card].mp).getSourceResId();
    }

    float gain(int card) {
        return shadowOf(sounds[card].mp).getLeftVolume();
    }

    void save(String name) {
        ((EditText) activity.findViewById(R.id.edt_name)).setText(name);
        activity.findViewById(R.id.btn_save).performClick();
    }

    long rows() {
        // Only rows named "Calm" are counted, so rows saved under other names do not change the
        // result.
        return DatabaseUtils.queryNumEntries(activity.helper.getReadableDatabase(), "table1", "NAME = ?", new String[]{"Calm"});
    }

    @Test
    public void startShowsSevenCardsInOrder() {
        String[] titles = {"Ocean Waves", "Bubble Brooke", "Rain / Thunder", "Singing Birds", "Insect", "Chirping Frogs", "Wind Chimes"};
        int[] bgs = {R.drawable.ow1, R.drawable.bb1, R.drawable.rt1, R.drawable.sb1, R.drawable.insects1, R.drawable.cf1, R.drawable.wc1};
        for (int i = 0; i < 7; i++) {
            View card = ((ViewGroup) activity.findViewById(R.id.cards)).getChildAt(i);
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.txt_title)).getText().toString());
            assertEquals(bgs[i], shadowOf(card.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void toggleLoopsFirstTrackBesideOthersAndOffStopsAndHides() {
        sounds[0].toggleButton.performClick();
        // Card 2 is started beside card 0 to show that stopping card 0 leaves the other player
        // running.
        sounds[2].toggleButton.performClick();
        assertEquals(R.raw.ow1, track(0));
        assertEquals(View.VISIBLE, sounds[0].seekBar.getVisibility());
        sounds[0].toggleButton.performClick();
        assertFalse(sounds[0].getPlayStatus());
        assertEquals(R.raw.rt1, track(2));
        assertEquals(View.GONE, sounds[0].radioGroup.getVisibility());
        assertEquals(View.GONE, sounds[0].seekBar.getVisibility());
    }

    @Test
    public void trackChosenWhilePlayingRestartsWithIt() {
        play(3, 2, 0);
        assertEquals(R.raw.sb3, track(3));
        // This checks that the fourth track option on card 5 is hidden.
        assertEquals(View.GONE, sounds[5].radioGroup.getChildAt(3).getVisibility());
    }

    @Test
    public void barSetsPlayerVolume() {
        play(4, 0, 3);
        // Progress 3 is expected to give a left-channel volume of 0.3.
        assertEquals(0.3f, gain(4), 0.001f);
    }

    @Test
    public void savedPresetIsListedAndPlaysBackItsMix() {
        // Track index 1 on card 0 maps to ow2, and index 2 on card 2 maps to rt3, so the
        // index-to-resource mapping is offset by one.
        play(0, 1, 4);
        play(2, 2, 7);
        save("Calm");
        ListView list = activity.findViewById(R.id.list_presets);
        assertEquals("Calm", list.getItemAtPosition(0));
        // Two playing cards give two rows for the one preset name.
        assertEquals(2, rows());

        ((RadioButton) sounds[0].radioGroup.getChildAt(3)).performClick();
        sounds[0].seekBar.setProgress(9);
        ((RadioButton) sounds[2].radioGroup.getChildAt(0)).performClick();
        sounds[2].toggleButton.performClick();
        play(3, 0, 5);
        shadowOf(list).performItemClick(0);
        assertEquals(R.raw.ow2, track(0));
        assertEquals(0.4f, gain(0), 0.001f);
        assertEquals(R.raw.rt3, track(2));
        assertEquals(0.7f, gain(2), 0.001f);
        assertFalse(sounds[3].getPlayStatus());
    }

    @Test
    public void takenNameWritesNothing() {
        play(0, 0, 5);
        save("Calm");
        save("Rest");
        play(1, 0, 5);
        // The second save of "Calm" happens while cards 0 and 1 are playing; the stored entry must
        // still read "Calm=0" and only one row may remain.
        save("Calm");
        assertEquals(1, rows());
        Set<String> positions = activity.presets.sp.getStringSet("positions", null);
        assertTrue(positions.contains("Calm=0") && positions.contains("Rest=0"));
        assertEquals(activity.getString(R.string.name_taken), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressRemovesNameAndRows() throws Exception {
        play(0, 0, 5);
        save("Calm");
        ListView list = activity.findViewById(R.id.list_presets);
        // The listener is called directly with no view, which matches the activity's handler
        // because it reads only the list and the position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(0, list.getCount());
        assertEquals(0, rows());
        // The raw preferences XML is read to confirm the name is gone from disk, not only from the
        // adapter.
        File file = new File(activity.getDataDir(), "shared_prefs/relax_sound_pref.xml");
        assertFalse(new String(Files.readAllBytes(file.toPath())).contains("Calm"));
    }

    @Test
    public void destroyStopsEverySound() {
        play(0, 0, 5);
        play(6, 2, 5);
        controller.destroy();
        assertFalse(sounds[0].getPlayStatus() || sounds[6].getPlayStatus());
    }

    @Test
    public void upgradeDropsSavedRows() {
        play(0, 0, 5);
        save("Calm");
        // Upgrading from version 1 to 2 is expected to leave no saved rows.
        activity.helper.onUpgrade(activity.helper.getWritableDatabase(), 1, 2);
        assertEquals(0, rows());
    }
}
