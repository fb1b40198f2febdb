/*
 * Runs one puzzle level. onCreate loads the app flags, the Realm record for the chosen level and
 * language, the ads and the dialogs, and then setupListeners wires the top bar, the buttons and
 * the word grid. The grid reports solved words and status changes, which are written back to the
 * Realm record inside transactions. A win opens a dialog that starts a new instance on the next
 * level. Coins live in Settings.coins: hints spend them, first wins, rewarded videos and promo
 * actions add them, and the top bar animates each new total. onPause releases the sound pool and
 * loadSounds rebuilds it lazily.
 */
package com.belnodex.sevenwords;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.permissions.helper.base.PermissionActivity;
import app.permissions.helper.base.PermissionCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdHelper;
import com.google.android.gms.ads.AdIds;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.RewardHelper;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import io.realm.Realm;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extends PermissionActivity to get hasPermission and requestPermission, which sharePuzzle uses
 * for storage access.
 */
public class PuzzleActivity2 extends PermissionActivity {
    PuzzleProgress puzzle;

    @BindView(R.id.barView)
    CounterBarView topBar;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.numSolvedView)
    ProgressDotsView solvedView;

    @BindView(R.id.wordField)
    TextView wordField;

    @BindView(R.id.hintBtn)
    ImageView hintBtn;

    @BindView(R.id.shareBtn)
    ImageView shareBtn;

    @BindView(R.id.vp)
    WordGridView puzzleView;

    RewardHelper rewardHelper;
    /**
     * Static, so the count carries across every instance of this activity, including the new
     * instance each win starts.
     */
    static int adCounter = 0;

    int puzzleIndex=0;

    RewardedVideoAd rewardAd;
    InterstitialAd interstitialAd;

    PrefsStore settingPrefs,appPrefs;

    SoundPool soundPool;
    Realm realm;
    Handler handler;

    /**
     * SoundPool ids are only valid for the pool that returned them, so loadSounds reassigns every
     * one of these whenever it rebuilds the pool.
     */
    int puzzleSoundId,clickSound,coinSound,backSound,solveSound,failedSound,winSound,showSound;
    DialogFragment winDialog,storeDialog;



    /**
     * The asset name is the level number plus ".f". On an IOException the image is left as it was.
     * The stream is closed either way.
     */
    protected void loadPuzzleImage() {
        InputStream in = null;
        Drawable d;

        try {
            in = getAssets().open("pics/" + puzzle.getNumber() + ".f");
            d = Drawable.createFromStream(in, null);

            image.setImageDrawable(d);
            image.setScaleType(ImageView.ScaleType.FIT_XY);

        } catch (IOException ignored) {
            ignored.printStackTrace();
        } finally {
            if (in != null) try { in.close(); } catch (IOException ignored) { }
        }
    }

    private void setupListeners(){
        // onBackPressed runs before the ad check, so the interstitial can appear while the
        // activity is finishing.
        topBar.setOnBackListener(counterBarView -> {
            playSound(backSound);
            onBackPressed();
            // Starting from 0, the first two back presses only raise the counter to 1 and then 2.
            // The third press passes the adCounter>1 test and shows a loaded ad, then resets the
            // counter. If no ad is loaded, the counter keeps growing until one is.
            if(interstitialAd.isLoaded()&&adCounter>1){
                interstitialAd.show();
                adCounter=0;
            }else
                adCounter++;
        });


        topBar.setCount(Settings.coins);
        topBar.setTitle(getString(R.string.level) +" "+ puzzle.getNumber());

        topBar.setCoinButtonListener(counterBarView -> {
            playSound(backSound);
            if(!storeDialog.isAdded())
                storeDialog.show(getFragmentManager(),"store");
        });

        // Every coin update that the bar reports writes all settings, which includes the coin
        // total.
        topBar.setOnCoinUpdatedListener(counterBarView -> settingPrefs.saveSettings());

        loadPuzzleImage();

        shareBtn.setOnClickListener(view -> {
            playSound(clickSound);
            sharePuzzle();
        });

        hintBtn.setOnClickListener(view -> {
            playSound(clickSound);
            // A hint costs 25 coins, and exactly 25 is enough, leaving 0. The expression coins-=25
            // yields the new total, which the bar animates to in red before the settings are
            // saved.
            if(Settings.coins>=25){
                puzzleView.revealNextHint();
                topBar.animateTo(Settings.coins-=25, Color.RED);
                settingPrefs.saveSettings();
            }else {
                // With too few coins, the store dialog opens instead. The isAdded check stops the
                // same fragment from being shown twice.
                if(!storeDialog.isAdded())
                    storeDialog.show(getFragmentManager(),"Store");
            }
        });

        // Tapping the word field clears the grid selection and shakes the field. The text is
        // cleared 300 ms later, so the word is still visible when the shake begins.
        wordField.setOnClickListener(view -> {
            puzzleView.clearSelection();
            handler.postDelayed(() -> wordField.setText(""),300);
            YoYo.with(Techniques.Shake)
                    .duration(800)
                    .playOn(wordField);
        });

        setupPuzzleView();

        // Setup Solved view:
        solvedView.setup(puzzle.getWords().split("_").length);
        solvedView.setCurrentColor(puzzleView.getColor());

        playIntroAnimations();
    }

    private void setupPuzzleView(){
        // The grid must be set up with the puzzle before solvedView reads its color in
        // setupListeners.
        puzzleView.setup(puzzle);
        puzzleView.setOnStatusChangeListener(new WordGridView.StatusListener() {
            @Override
            public void onWordSolvedWithText(WordGridView gridView,String word) {
                solvedView.advanceWithColor(gridView.getColor());

                // puzzle is a managed Realm object, so setStatus is only allowed inside a
                // transaction. The grid's status string is stored on the level record.
                realm.executeTransaction((realm)->puzzle.setStatus(gridView.getStatus()));
                puzzleView.clearSelection();
                wordField.setText(word);
                wordField.setTextColor(0xff4ec99e);
                // The solved word stays on screen for 1000 ms. The text is then cleared and its
                // color reset to opaque white.
                handler.postDelayed(() -> {
                    wordField.setText("");
                    wordField.setTextColor(0xffffffff);
                },1000);

            }

            @Override
            public void onStatusChanged(WordGridView gridView) {
                realm.executeTransaction((realm)->puzzle.setStatus(gridView.getStatus()));
                puzzleView.clearSelection();
                wordField.setText("");
            }

        });

        puzzleView.setOnWinListener(gridView -> {
            winDialog.show(getFragmentManager(),"win");

            // Coins are awarded only when the won level equals startLevel, the highest open level.
            // Winning level 5 with startLevel 5 adds 15 coins and opens level 6. Winning level 3
            // afterwards changes neither value.
            if(puzzle.getNumber()== Settings.startLevel){
                topBar.animateTo(Settings.coins+=15, Color.GREEN);
                Settings.startLevel++;
                settingPrefs.saveSettings();
            }

            // The stored status is cleared once the level is won.
            realm.executeTransaction(r->puzzle.setStatus(""));
            playSound(winSound);
        });

        puzzleView.setOnSelectListener((text)->{
            if(text!=null){
                String w;
                // The selection is shown cut to its first 15 characters, so a 20-letter selection
                // shows 15. A null selection leaves the field as it is.
                if(text.length()>15)
                    w=text.substring(0,15);
                else
                    w=text;
                wordField.setText(w);
            }
        });

        puzzleView.setSoundCommunicator(new WordGridView.SoundListener() {
            @Override
            public void onWordSolved() {
                playSound(solveSound);
            }

            @Override
            public void onHintUsed() {
                playSound(showSound);
            }

        });
    }

    private void playIntroAnimations(){
        Animation grow = AnimationUtils.loadAnimation(this, R.anim.landing);
        puzzleView.startAnimation(grow);
        YoYo.with(Techniques.FadeIn)
                .duration(2600)
                .playOn(hintBtn);
        YoYo.with(Techniques.FadeIn)
                .duration(2600)
                .playOn(shareBtn);
        YoYo.with(Techniques.FadeIn)
                .duration(2000)
                .playOn(wordField);
        YoYo.with(Techniques.BounceInUp)
                .duration(2500)
                .playOn(puzzleView);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_puzzle);
        ButterKnife.bind(this);

        // Locks portrait only if the activity was created in portrait; an activity created in
        // landscape stays free to rotate.
        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_PORTRAIT);

        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The two instances write to separate files. Only the app flags are loaded here, and the
        // Settings fields are used as they currently stand.
        appPrefs=new PrefsStore(this,"_app");
        settingPrefs=new PrefsStore(this,"_setting");

        handler=new Handler();
        // The flags must be loaded before initWinDialog, because initCoinDialog picks its buttons
        // from PromoState.
        appPrefs.loadAppFlags();
        realm=Realm.getDefaultInstance();

        initAds();
        initWinDialog();

        // Level from the launching intent, defaulting to the highest open level:
         puzzleIndex=getIntent().getIntExtra("_puzzle", Settings.startLevel);
        // Levels above 126 are clamped to 126. The lower end is not checked.
        if(puzzleIndex>126)puzzleIndex=126;


        // The query matches on the field names "num" and "lang". The record stays managed by this
        // realm, which onDestroy closes.
        puzzle=realm.where(PuzzleProgress.class).equalTo("num",puzzleIndex)
                .equalTo("lang",getLanguageIndex()).findFirst();
        setupListeners();
    }

    /**
     * Maps Settings.language to the integer stored in each record's lang field: "en" gives 1, "fr"
     * gives 2, and any other value gives 0. A null language throws NullPointerException from the
     * string switch.
     */
    public int getLanguageIndex(){
        int val=0;
        switch (Settings.language){
            case "en":
                val=1;
                break;
            case "fr":
                val=2;
                break;
        }
        return val;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Refreshes the coin display from Settings.coins each time the activity becomes visible.
        topBar.setCount(Settings.coins);
    }

    @Override
    protected void onResume() {
        super.onResume();

        rewardAd.resume(this);
        // Rebuilds the pool that onPause released, so the samples load before the first tap.
        loadSounds();
    }

    @Override
    protected void onPause(){
        super.onPause();
        rewardAd.pause(this);

        // The pool is released on every pause. onResume rebuilds it through loadSounds and
        // reassigns all sound ids.
        if(soundPool!=null)soundPool.release();
        soundPool=null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rewardAd.destroy(this);
        // Closing the realm makes the managed puzzle record unusable, so it must stay the last
        // step here.
        realm.close();
    }

    private void initAds(){

        // The banner, the rewarded video and the interstitial are created only when AdIds.load()
        // returns true. rewardHelper below is created in every case.
        if(AdIds.load()) {
            AdHelper.initialize(this);
            AdHelper.addBanner(this, (ViewGroup) findViewById(R.id.viewInBottom));
            rewardAd = AdHelper.createRewardedVideoAd(this, new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdClosed() {
                    // A new video is requested as soon as one closes, so the next tap in the coin
                    // dialog can find one loaded.
                    AdHelper.loadRewardedVideoAd(rewardAd);
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    // The reward adds 15 coins through the bar's animation. This callback does not
                    // call saveSettings itself.
                    topBar.animateTo(Settings.coins+=15, Color.GREEN);
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int error) {

                }

                @Override
                public void b() {

                }

                @Override
                public void c() {

                }

                @Override
                public void d() {

                }

                @Override
                public void e() {

                }

                @Override
                public void f() {

                }

            });

            AdHelper.loadRewardedVideoAd(rewardAd);


            interstitialAd=AdHelper.createInterstitial(this);

        }

        rewardHelper=new RewardHelper(this, coins->{
            topBar.animateTo(Settings.coins+=coins, Color.GREEN);
        });


    }

    private void initWinDialog(){

        initCoinDialog();

        winDialog=new ResultDialog.Builder(this)
                .setBackgroundRes(R.drawable.win_dialog)
                .setAnimation(R.style.zoomAnimation)
                .setSingleButton("_continue")
                .setListener(new ResultDialog.ButtonListener() {
                    @Override
                    public void onPrimaryClick(ResultDialog dialog) {
                        dialog.dismiss();
                        // Continue starts a fresh instance for the next level number and finishes
                        // this one. Winning level 126 passes 127, which the new onCreate clamps
                        // back to 126.
                        Intent intent=new Intent(PuzzleActivity2.this,PuzzleActivity2.class);

                        intent.putExtra("_puzzle",puzzle.getNumber()+1);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onSecondaryClick(ResultDialog dialog) {

                    }

                    @Override
                    public void onTertiaryClick(ResultDialog dialog) {

                    }

                })
                .setCancelable(false)
                .build();
    }

    /**
     * Builds the store dialog from the current flags. The "_coins1" button is always added. The
     * second button is "_coins2" until the puzzle is shared, then "_coins5" only if hasPromoApp is
     * true. The third is "_coins3" until rated, then "_coins4" while liked is at most 1.
     * grantCoins calls this method again, so the buttons follow the changed flags.
     */
    private void initCoinDialog(){
        ResultDialog.Builder builder=new ResultDialog.Builder(this)
                .setBackgroundRes(R.drawable.get_coins_dialog)
                .setAnimation(R.style.zoomAnimation);

        builder.addButton("_coins1");
        if(!PromoState.shared){
            builder.addButton("_coins2");
        }else if(PromoState.hasPromoApp(this))
            builder.addButton("_coins5");

        if(!PromoState.rated){
            builder.addButton("_coins3");
        }else if(PromoState.liked<=1)
            builder.addButton("_coins4");

        builder.setListener(new ResultDialog.ButtonListener() {
            @Override
            public void onPrimaryClick(ResultDialog dialog) {
                playSound(clickSound);

                // The primary action plays a rewarded video if one is loaded; otherwise it shows
                // an error toast. The dialog is dismissed either way.
                if(rewardAd.isLoaded()){
                    rewardAd.show();
                }else {

                    Toast.makeText(PuzzleActivity2.this,
                            getResources().getString(R.string.vidoeError),Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }

            @Override
            public void onSecondaryClick(ResultDialog dialog) {
                playSound(clickSound);
                // The share reward is given once: after the share page opens, being online sets
                // shared and grants 100 coins.
                if(!PromoState.shared){
                    PromoState.openSharePage(dialog.getActivity());
                    if(PromoState.isOnline(dialog.getActivity())){
                        PromoState.shared=true;
                        grantCoins (100);
                    }
                }else {
                    if(PromoState.isOnline(dialog.getActivity())){
                        PromoState.openAppPage(dialog.getActivity());
                        // The app promo takes two online taps. The first, with appAttempts at 0,
                        // only raises the count to 1. The second records the time, advances
                        // appIndex, resets the count, sets appPackage to "*" and grants 100 coins.
                        // When offline, a toast is shown and nothing changes.
                        if(PromoState.appAttempts>0){
                            PromoState.lastDown=System.currentTimeMillis();
                            PromoState.appIndex+=1;
                            PromoState.appAttempts=0;
                            PromoState.appPackage="*";
                            grantCoins(100);
                        } else {
                            PromoState.appAttempts+=1;
                        }
                    }else
                        Toast.makeText(dialog.getActivity(),
                                getResources().getString(R.string.appError),Toast.LENGTH_SHORT).show();

                }

                dialog.dismiss();
            }

            @Override
            public void onTertiaryClick(ResultDialog dialog) {
                playSound(clickSound);
                if(!PromoState.rated){
                    PromoState.openRatePage(dialog.getActivity());
                    if(PromoState.isOnline(dialog.getActivity())){
                        PromoState.rated=true;
                        grantCoins(100);
                    }
                }else {
                    // liked counts online opens of the like page. Going from 0 to 1 grants
                    // nothing, going from 1 to 2 grants 100 coins, and from 2 on this branch no
                    // longer runs.
                    if(PromoState.liked<=1) {
                        PromoState.openLikePage(dialog.getActivity());
                        if(PromoState.isOnline(dialog.getActivity())){
                            PromoState.liked+=1;
                            if(PromoState.liked==2)
                                grantCoins(100);
                        }
                    }
                }
                dialog.dismiss();
            }

        });

        storeDialog=builder.build();
    }

    /**
     * The flags are saved at once and storeDialog is rebuilt from them. The coins arrive on the UI
     * thread after a 4 s sleep on a background thread. An interrupt only cuts the delay short, and
     * the coins are still added.
     */
    private void grantCoins (int coins){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    sleep(4000);
                } catch (InterruptedException ignored) {
                }
                runOnUiThread(()-> topBar.animateTo(Settings.coins+=coins, Color.GREEN));

            }
        }.start();
        appPrefs.saveAppFlags();
        initCoinDialog();
    }

    public void sharePuzzle() {
        // Sharing needs WRITE_EXTERNAL_STORAGE. Both granted callbacks lead to the screenshot, and
        // a denial does nothing.
        if (hasPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            shareScreenshot();
        } else {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void onGranted() {
                    shareScreenshot();
                }

                @Override
                public void onDenied() {

                }

                @Override
                public void onAlreadyGranted() {
                    shareScreenshot();
                }

            });
        }
    }

    private void shareScreenshot() {
        Toast.makeText(this,getString(R.string.wait),Toast.LENGTH_SHORT).show();
        View v = getWindow().getDecorView().findViewById(android.R.id.content);
        PromoState.captureAndShare(v,this);
    }

    /**
     * Returns true when muted or when there is no pool. It returns false only when play yields
     * stream id 0. SoundPool.load works asynchronously, so a sample played right after a rebuild
     * may not be ready yet.
     */
    public boolean playSound(int sound) {

        loadSounds();
        if (soundPool==null || !Settings.soundEnabled) return true;

        int result = soundPool.play(sound, 1, 1, 1, 0, 1);
        return result != 0;
    }

    /**
     * Builds the pool lazily with 10 streams, using SoundPool.Builder on API 21 and above and the
     * STREAM_MUSIC constructor below that. It returns the existing pool if one is already present.
     */
    public SoundPool loadSounds() {
        if (soundPool == null) {
            // Load sounds into sound pool:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder().setMaxStreams(10).build();
            } else {
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
            }

            puzzleSoundId=soundPool.load(this,R.raw.puzzle,1);

            clickSound = soundPool.load(this, R.raw.click, 1);
            backSound = soundPool.load(this, R.raw.back, 1);
            coinSound = soundPool.load(this, R.raw.coin, 1);
            failedSound = soundPool.load(this, R.raw.failed, 1);

            showSound = soundPool.load(this, R.raw.show, 1);
            solveSound = soundPool.load(this, R.raw.solve, 1);
            winSound = soundPool.load(this, R.raw.win, 1);

        }
        return soundPool;
    }

}
