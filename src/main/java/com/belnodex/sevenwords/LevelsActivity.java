/*
 * Shows levels 1 to 126 in a three-column grid. Tapping a level whose number is at most
 * Settings.startLevel opens PuzzleActivity2 with that number in the "_puzzle" extra. Tapping any
 * higher level shows a reusable lock dialog and plays the error sound. onCreate loads the
 * "_setting" store before the grid is built, so Settings is filled before any cell is bound or
 * tapped. All sounds go through one SoundPool: initSoundPool builds it on demand, onPause releases
 * it and onResume rebuilds it. Because playSound calls initSoundPool itself, a call never finds
 * the pool missing, and both the back arrow and the system back key play the back sound.
 */
package com.belnodex.sevenwords;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class LevelsActivity extends AppCompatActivity {

    SlowRecyclerView levelsList;
    LevelAdapter adapter;
    DialogFragment lockDialog;

    SoundPool soundPool;
    /**
     * These are sample IDs returned by load. Each rebuild of the pool reassigns all three, so
     * callers read the fields at play time.
     */
    int clickSoundId, backSoundId, errorSoundId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);

        // Setup transitions for Android 5.0+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setupEnterTransition();
        }

        // Stay in portrait when started in portrait
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Hide status bar
        try {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PrefsStore store = new PrefsStore(this, "_setting");
        // Loaded before the grid is built and before any sound plays, since both read the static
        // Settings.
        store.loadSettings();

        // Waits for the load without holding up onCreate.
        waitForSoundReady();

        findViewById(R.id.levelsBack).setOnClickListener(v -> onBackPressed());
        // The Play button opens PuzzleActivity2 without a "_puzzle" extra, unlike a tap on a grid
        // cell.
        findViewById(R.id.levelPlay).setOnClickListener(v -> {
            playSound(clickSoundId);
            Intent intent = new Intent(LevelsActivity.this, PuzzleActivity2.class);
            startActivity(intent);
        });

        // Initialize dialog for locked levels
        createLockDialog();

        // Setup levels grid
        levelsList = findViewById(R.id.levels);
        adapter = new LevelAdapter(this);
        levelsList.setAdapter(adapter);
        // With three columns, level n sits in row (n-1)/3 and column (n-1)%3; for example, level 7
        // is the first cell of the third row.
        levelsList.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds every cell whenever the screen becomes visible again, such as after returning
        // from a puzzle, so setData and the labels rerun against current values.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the pool that onPause released, so the samples load before the first tap.
        initSoundPool();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pool is released on every pause. onResume rebuilds it and reloads all three
        // samples, so the sound IDs are reassigned.
        if(soundPool != null)
            soundPool.release();

        soundPool = null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupEnterTransition() {
        // Fade transition
        android.transition.Fade fade = new android.transition.Fade();
        // Runs only on API 21+, which onCreate checks before calling; the fade lasts 1000 ms.
        fade.setDuration(1000);
        getWindow().setEnterTransition(fade);
    }

    public static class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelViewHolder> {

        public class LevelViewHolder extends RecyclerView.ViewHolder {

            public LevelView levelView;
            public TextView levelNumber;

            public LevelViewHolder(View v) {
                super(v);
                levelView = v.findViewById(R.id.levelView);
                levelNumber = v.findViewById(R.id.numLevel);
            }
        }

        LevelsActivity activity;

        public LevelAdapter(LevelsActivity ctx){
            activity = ctx;
        }

        @Override
        public LevelViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos)
        {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pic_cell, viewGroup,false);
            LevelViewHolder vh = new LevelViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(LevelViewHolder levelViewHolder, final int pos)
        {
            // Positions are 0-based and levels are 1-based, so position 0 shows level 1.
            levelViewHolder.levelView.setData(pos+1);
            levelViewHolder.levelNumber.setText(""+(pos+1));

            levelViewHolder.levelView.setOnClickListener(v -> {
                // Settings.startLevel is read at tap time. With startLevel at 3, positions 0 to 2
                // (levels 1 to 3) open, and position 3 (level 4) is locked.
                if(pos < Settings.startLevel)
                {
                    activity.playSound(activity.clickSoundId);

                    Intent intent = new Intent(activity, PuzzleActivity2.class);
                    intent.putExtra("_puzzle", pos + 1);

                    // Add shared element transition for Android 4.1+
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        // The tapped LevelView becomes the shared element under the name "pic";
                        // the view with that transition name in the puzzle screen is its target.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, v, "pic");
                        activity.startActivity(intent, options.toBundle());
                    } else {
                        activity.startActivity(intent);
                    }
                }
                else
                {
                    // The dialog is a single instance built in createLockDialog, and showing a
                    // fragment that is already added throws. So a second tap while the dialog is
                    // open only plays the error sound.
                    if(!activity.lockDialog.isAdded())
                        activity.lockDialog.show(activity.getFragmentManager(), "Lock");
                    activity.playSound(activity.errorSoundId);
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return 126;
        }

    }

    private void createLockDialog()
    {
        lockDialog = new ResultDialog.Builder(this)
                .setAnimation(R.style.zoomAnimation)
                .setBackgroundRes(R.drawable.oops_dialog)
                .setWidthRatio(0.8f)
                .build();
    }

    // Play the back sound once the pool has loaded it
    private void waitForSoundReady()
    {
        // The listener runs on the UI thread, like onPause, so it never meets a released pool.
        // With sound disabled, playSound plays nothing.
        initSoundPool().setOnLoadCompleteListener((pool, sampleId, status) -> {
            // The listener is set only on the pool built during onCreate, so the back sound plays
            // on load only at creation. Pools rebuilt after onPause carry no listener.
            if (sampleId == backSoundId) playSound(backSoundId);
        });
    }

    /**
     * Returns true when sound is off or a stream started. Returns false when play returns 0, for
     * example when the sample is still loading right after onResume rebuilt the pool.
     */
    public boolean playSound(int id)
    {
        SoundPool soundpool = initSoundPool();
        if (soundpool != null && Settings.soundEnabled)
            return soundPool.play(id, 1, 1, 1, 0, 1) != 0;
        else
            return true;
    }

    /**
     * Builds a pool only while the field is null, allowing at most 10 simultaneous streams, and
     * starts loading the three samples. An existing pool is returned as is, keeping its IDs.
     */
    public SoundPool initSoundPool()
    {
        if(soundPool == null)
        {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // api >= 21
                soundPool = new SoundPool.Builder().setMaxStreams(10).build();
            } else {
                // old api
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
            }
            clickSoundId = soundPool.load(this, R.raw.click, 1);
            backSoundId = soundPool.load(this, R.raw.back, 1);
            errorSoundId = soundPool.load(this, R.raw.error, 1);
        }
        return soundPool;
    }

    @Override
    public void onBackPressed()
    {
        // The sound starts before super.onBackPressed finishes the activity; onPause then releases
        // the pool.
        playSound(backSoundId);
        super.onBackPressed();
    }

}
