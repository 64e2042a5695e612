package com.qualevel.prashant.relaxsound;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class MainActivity extends Activity {
    RelaxSound[] sounds = new RelaxSound[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LinearLayout cards = (LinearLayout) findViewById(R.id.cards);
        for (int i = 0; i < sounds.length; i++) {
            View card = getLayoutInflater().inflate(R.layout.sound_card, cards, false);
            cards.addView(card);
            sounds[i] = new RelaxSound(this, card, i);
        }
    }
}
