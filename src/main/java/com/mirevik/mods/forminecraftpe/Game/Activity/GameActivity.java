package com.mirevik.mods.forminecraftpe.Game.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mirevik.mods.forminecraftpe.R;

import app.fragments.GameFragment;

/**
 * The games hub as a screen of its own, opened from Home's "Game" category. It shows the same
 * GameFragment as the Games tab.
 */
public class GameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // Only on a fresh start. After recreation the fragment manager restores GameFragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.game_container, new GameFragment())
                    .commit();
        }
    }
}
