/*
 * Drives one sound card. It binds the card's title, background, track radio group, volume seek bar
 * and play toggle, and plays a looping track chosen by the card index and the checked radio
 * button. Turning the toggle on shows the controls and starts playback; turning it off hides them
 * and stops it. The MediaPlayer field is replaced on every play and set to null after a stop, so
 * getPlayStatus checks for null before asking it.
 */
package com.qualevel.prashant.relaxsound;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

public class RelaxSound {
    SeekBar seekBar;
    RadioGroup radioGroup;
    ToggleButton toggleButton;
    LinearLayout linear;
    TextView txt_title;
    Context context;
    View view;
    int index;
    MediaPlayer mp;
    /**
     * Maps seek bar progress to player gain by using progress as the index: progress 7 gives 0.7f.
     * Progress must therefore stay within 0 to 10.
     */
    float[] volume = new float[]{0.0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f};
    int bgs[] = new int[]{R.drawable.ow1, R.drawable.bb1, R.drawable.rt1, R.drawable.sb1, R.drawable.insects1, R.drawable.cf1, R.drawable.wc1};
    String[] titles = new String[]{"Ocean Waves", "Bubble Brooke", "Rain / Thunder", "Singing Birds", "Insect", "Chirping Frogs", "Wind Chimes"};
    /**
     * Rows are indexed by index, in the same order as bgs and titles. The last two rows hold only
     * three tracks.
     */
    int[][] music = new int[][]{
            {R.raw.ow1, R.raw.ow2, R.raw.ow3, R.raw.ow4},
            {R.raw.bb1, R.raw.bb2, R.raw.bb3, R.raw.bb4},
            {R.raw.rt1, R.raw.rt2, R.raw.rt3, R.raw.rt4},
            {R.raw.sb1, R.raw.sb2, R.raw.sb3, R.raw.sb4},
            {R.raw.insect1, R.raw.insect2, R.raw.insect3, R.raw.insect4},
            {R.raw.cf1, R.raw.cf2, R.raw.cf3},
            {R.raw.wc1, R.raw.wc2, R.raw.wc3},
    };

    public RelaxSound(Context context, View view, int index) {
        this.context = context;
        this.view = view;
        this.index = index;
        // A bare player keeps mp non-null and not playing until the first playMusic.
        mp = new MediaPlayer();
        txt_title = view.findViewById(R.id.txt_title);
        radioGroup = view.findViewById(R.id.radioGroup);
        seekBar = view.findViewById(R.id.seekBar);
        toggleButton = view.findViewById(R.id.toggleButton);
        linear = view.findViewById(R.id.mainLayout);

        // Views are set up before applyEvents, so checking the first radio button here fires no
        // listener.
        setViewStatus();
        setBackground(linear);
        applyEvents();
    }

    private void setViewStatus() {
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        // Indexes 5 and 6 have three tracks each, so the fourth radio button is hidden for them.
        if (index > 4) {
            radioGroup.getChildAt(3).setVisibility(View.GONE);
        }
        seekBar.setVisibility(View.GONE);
        toggleButton.setChecked(false);
        radioGroup.setVisibility(View.GONE);
    }

    private void showViews() {
        seekBar.setVisibility(View.VISIBLE);
        radioGroup.setVisibility(View.VISIBLE);
    }

    private void hideViews() {
        seekBar.setVisibility(View.GONE);
        radioGroup.setVisibility(View.GONE);
    }

    private void setBackground(LinearLayout linear) {
        linear.setBackgroundResource(bgs[index]);
        txt_title.setText(titles[index]);
    }

    public void applyEvents() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A volume change applies at once to the current player.
                mp.setVolume(volume[progress], volume[progress]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only a playing card restarts, picking up the newly checked track. A stopped card
                // reads the choice on its next play.
                if (mp.isPlaying()) {
                    stopMusic();
                    playMusic();
                }
            }
        });

        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showViews();
                    playMusic();
                } else {
                    hideViews();
                    stopMusic();
                }
            }
        });
    }

    private void playMusic() {
        int music_index = 0;
        // A checked id that matches no case leaves music_index at 0, the first track.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radioButton5:
                music_index = 0;
                break;
            case R.id.radioButton6:
                music_index = 1;
                break;
            case R.id.radioButton7:
                music_index = 2;
                break;
            case R.id.radioButton8:
                music_index = 3;
                break;
        }
        // The old player is released before it is replaced, which frees its native resources.
        if (mp != null) {
            mp.release();
        }
        mp = MediaPlayer.create(context, music[index][music_index]);
        // The new player starts at the seek bar's current level; for example, progress 3 gives
        // 0.3f on both channels.
        mp.setVolume(volume[seekBar.getProgress()], volume[seekBar.getProgress()]);
        mp.start();
        mp.setLooping(true);

    }

    private void stopMusic() {
        // Stop and release run only for a playing player; a player that is not playing is left as
        // is.
        if (mp.isPlaying()) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Changing the checked state fires the toggle listener, which hides the controls and stops
     * playback. An already unchecked toggle does not change, so no listener fires.
     */
    public void uncheckToggle() {
        toggleButton.setChecked(false);
    }

    public boolean getPlayStatus() {
        boolean status = false;
        // A null player, as left by stopMusic, counts as not playing.
        if (mp != null) {
            status = mp.isPlaying();
        }
        return status;
    }

    /**
     * Returns the raw progress from 0 to 10, not the mapped gain from volume.
     */
    public int getVolume() {
        return seekBar.getProgress();
    }
}
