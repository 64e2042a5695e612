package com.qualevel.prashant.relaxsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void startShowsSevenCardsInOrder() {
        String[] titles = {"Ocean Waves", "Bubble Brooke", "Rain / Thunder", "Singing Birds", "Insect", "Chirping Frogs", "Wind Chimes"};
        int[] bgs = {R.drawable.ow1, R.drawable.bb1, R.drawable.rt1, R.drawable.sb1, R.drawable.insects1, R.drawable.cf1, R.drawable.wc1};
        LinearLayout cards = (LinearLayout) activity.findViewById(R.id.cards);
        assertEquals(7, cards.getChildCount());
        for (int i = 0; i < 7; i++) {
            View card = cards.getChildAt(i);
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.txt_title)).getText().toString());
            assertEquals(bgs[i], shadowOf(card.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void toggleLoopsFirstTrackBesideOthersAndOffStopsAndHides() {
        RelaxSound ocean = activity.sounds[0];
        RelaxSound rain = activity.sounds[2];
        ocean.toggleButton.performClick();
        rain.toggleButton.performClick();
        MediaPlayer mp = ocean.mp;
        assertTrue(mp.isPlaying() && mp.isLooping() && rain.mp.isPlaying());
        assertEquals(R.raw.ow1, shadowOf(mp).getSourceResId());
        assertEquals(View.VISIBLE, ocean.radioGroup.getVisibility());
        assertEquals(View.VISIBLE, ocean.seekBar.getVisibility());

        ocean.toggleButton.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        assertTrue(rain.mp.isPlaying());
        assertEquals(View.GONE, ocean.radioGroup.getVisibility());
        assertEquals(View.GONE, ocean.seekBar.getVisibility());
    }

    @Test
    public void trackChosenWhilePlayingRestartsWithIt() {
        RelaxSound birds = activity.sounds[3];
        birds.toggleButton.performClick();
        ((RadioButton) birds.radioGroup.getChildAt(2)).performClick();
        assertTrue(birds.mp.isPlaying() && birds.mp.isLooping());
        assertEquals(R.raw.sb3, shadowOf(birds.mp).getSourceResId());
        assertEquals(View.VISIBLE, activity.sounds[4].radioGroup.getChildAt(3).getVisibility());
        assertEquals(View.GONE, activity.sounds[5].radioGroup.getChildAt(3).getVisibility());
        assertEquals(View.GONE, activity.sounds[6].radioGroup.getChildAt(3).getVisibility());
    }

    @Test
    public void barSetsPlayerVolume() {
        RelaxSound insect = activity.sounds[4];
        insect.toggleButton.performClick();
        insect.seekBar.setProgress(3);
        assertEquals(0.3f, shadowOf(insect.mp).getLeftVolume(), 0.001f);
    }
}
