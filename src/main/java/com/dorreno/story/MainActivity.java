/*
 * Runs the app's single screen: a drawer sidebar, a main pane of fragments, banner and
 * interstitial ads, and a text-to-speech engine for reading articles aloud. onCreate opens two
 * databases, starts ads and analytics, then either opens settings straight away after a language
 * change or plays a splash animation that ends on Home and starts a repeating interstitial timer.
 * Fragments are tracked in currentFragArr beside the depth counter currentMainPage, which
 * changeFragment resets to 0 and addFragment raises by one; back presses lower both together. Each
 * onStart asks the system to check voice data, and the answer in onActivityResult builds a fresh
 * engine.
 */
package com.dorreno.story;

import android.animation.Animator;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorreno.story.fragment.AllArticlePageFragment;
import com.dorreno.story.fragment.BaseFragment;
import com.dorreno.story.fragment.CollectListFragment;
import com.dorreno.story.fragment.HomeFragment;
import com.dorreno.story.fragment.SettingsFragment;
import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.DBHelper;
import com.dorreno.story.lib.DBMemberHelper;
import com.dorreno.story.lib.DataManager;
import com.dorreno.story.lib.GAManager;
import com.dorreno.story.lib.Tools;
import com.dorreno.story.model.MenuObj;
import com.dorreno.story.obj.Sidebar;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.franmontiel.localechanger.LocaleChanger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseFragmentActivity implements Sidebar.SidebarListener, TextToSpeech.OnInitListener{


    private Context context;
    /**
     * Set to this in onCreate, so getInstance hands out the most recently created activity.
     */
    private static MainActivity mainActivity;
    private FragmentManager fragmentManager;
    public  DBMemberHelper dbMemberHelper;
    public  DBHelper dbHelper;
    private DrawerLayout drawer;
    public Sidebar sidebar;

    /**
     * Stack of fragments shown in the main pane; the last entry is the visible one, and
     * currentMainPage is its depth, with 0 for a root set by changeFragment.
     */
    private List<Fragment> currentFragArr;
    private int currentMainPage;

    private InterstitialAd interstitialAd;
    private Timer timerAd;
    private AdView view_ad;

    /**
     * Request codes for startActivityForResult, told apart in onActivityResult.
     */
    private final int KEY_SPEECH_INPUT = 1000;
    private final int KEY_TTS = 1001;

    public GAManager gaManager;

    private TextToSpeech textToSpeech;
    private UtteranceProgressListener uteranceListener;


    public static MainActivity getInstance(){
        if(mainActivity == null){
            mainActivity = new MainActivity();
        }
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // context and mainActivity are set first so getInstance already returns this activity
        // while the rest of setup runs.
        context = this;
        mainActivity = this;
        currentMainPage = 0;
        currentFragArr = new ArrayList<Fragment>();
        fragmentManager = getSupportFragmentManager();
        openDatabase();
        // Ads are initialized before initAD and initInterstitialAD issue their first requests.
        MobileAds.initialize(this,getString(R.string.admob_appid));

        checkPermission(null);
        gaManager = new GAManager(context);
        gaManager.addScreen(context, Constants.GA_MainActivity);

        initAD();
        initInterstitialAD();

        initView();
        initFragment();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so resources resolve in the locale chosen through LocaleChanger
        // before any view is inflated.
        super.attachBaseContext(LocaleChanger.configureBaseContext(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start runs the voice data check again, and its result in onActivityResult builds a
        // new engine in place of the old one.
        configureTTS();
    }

    @Override
    protected void onStop() {
        // Only the current speech is stopped here; the engine itself lives until onDestroy.
        if(textToSpeech != null) {
            if (textToSpeech.isSpeaking()){
                textToSpeech.stop();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The ad timer is cancelled first so no more tasks are posted, then the engine is shut
        // down and the databases closed.
        stopADTimer();

        if(textToSpeech != null){
            if(textToSpeech.isSpeaking()) {
                textToSpeech.stop();
            }
            textToSpeech.shutdown();
        }
        closeDatabase();
        super.onDestroy();
    }

    private void openDatabase(){
        dbMemberHelper = new DBMemberHelper(this);
        dbHelper = new DBHelper(this);
    }

    private void closeDatabase(){
        if(dbMemberHelper != null)
            dbMemberHelper.close();
        if(dbHelper != null)
            dbHelper.close();
    }

    private void initAD(){

        view_ad = (AdView)findViewById(R.id.view_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        view_ad.loadAd(adRequest);
    }

    private void initView(){
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        sidebar = (Sidebar)findViewById(R.id.sidebar);
        sidebar.setSidebarListener(this);
    }

    private void initFragment(){

        // The flag is read and then cleared, so the settings shortcut happens for one launch only.
        // The value "1" skips the splash and opens settings; any other value, including the
        // default "", plays the splash.
        String langChange = (String)DataManager.getDataByKey(context,Constants.DATA_LANG_CHANGE,"");
        DataManager.saveDataByKey(context,Constants.DATA_LANG_CHANGE,"");
        if(langChange.equals("1")){
            RelativeLayout splash_pane = (RelativeLayout)findViewById(R.id.splash_pane);
            splash_pane.setVisibility(View.GONE);
            SettingsFragment settingsFragment = new SettingsFragment();
            changeFragment(settingsFragment);
        }else {
            final ImageView logo_splash = (ImageView) findViewById(R.id.logo_splash);
            final ImageView logo_splash2 = (ImageView) findViewById(R.id.logo_splash2);
            // Both logos stay hidden until their own animation starts, so they do not appear early
            // at their final spots.
            logo_splash.setVisibility(View.INVISIBLE);
            logo_splash2.setVisibility(View.INVISIBLE);


            // Splash timeline: first logo slides in over 3000 ms, second fades in over 1000 ms,
            // then 2500 ms pass, about 6.5 s before Home.
            YoYo.with(Techniques.SlideInUp).duration(3000).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    logo_splash.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    YoYo.with(Techniques.FadeInUp).duration(1000).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            logo_splash2.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            RelativeLayout splash_pane = (RelativeLayout) findViewById(R.id.splash_pane);

                            splash_pane.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Back during the splash finishes the activity: no Home and no
                                    // ad timer for it then.
                                    if (isFinishing()) return;
                                    HomeFragment homeFragment = new HomeFragment();
                                    changeFragment(homeFragment);

                                    RelativeLayout splash_pane = (RelativeLayout) findViewById(R.id.splash_pane);
                                    splash_pane.setVisibility(View.GONE);
                                    // The interstitial timer is started only here, after the
                                    // splash, and not on the language-change path.
                                    startADTimer();
                                }
                            }, 2500);

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).playOn(logo_splash2);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).playOn(logo_splash);
        }
    }

    public void openMenu(){
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.openDrawer(GravityCompat.START);
        }

    }

    public void closeMenu(){
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        }
    }

    private void initInterstitialAD(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unitid));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void displayInterstitialAD(){
        // Either way a new ad is requested, so a later tick can find a loaded one.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            Tools.Log("displayInterstitialAD show");
        }else{
            Tools.Log("displayInterstitialAD fail");
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void startADTimer(){
        // Cancelling any earlier timer first keeps a single timer running even if this is called
        // twice.
        stopADTimer();
        timerAd = new Timer();
        // Delay 0 means the first attempt comes right after the splash, then one every
        // DEFAULT_AD_TIMER milliseconds; an early attempt may find no ad loaded and only log.
        timerAd.schedule(new TimerTask() {
            @Override
            public void run() {

                // TimerTask runs on a background thread, and the ad must be shown from the UI
                // thread. While the activity is hidden the attempt is skipped.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //Display INTERSTITIAL
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                            displayInterstitialAD();
                    }
                });

            }
        }, 0, Constants.DEFAULT_AD_TIMER);
    }

    private void stopADTimer(){
        if(timerAd != null) {
            timerAd.cancel();
            timerAd = null;
        }
    }

    /*
    Fragment handling
     */
    private void setMainPage(int page){
        currentMainPage = page;
    }

    private Fragment getFragment(){
        if(currentFragArr.size()>0)
            return currentFragArr.get(currentFragArr.size() -1);
        else
            return null;
    }

    private void pushFragment(int page,Fragment frag){
        // Page 0 discards the whole stack. Example: Home via changeFragment, then addFragment
        // twice, gives [Home, A, B] at depths 0, 1, 2.
        if(page == 0)
            currentFragArr = new ArrayList<Fragment>();
        currentFragArr.add(frag);
    }

    private void popFragment(){
        if(currentFragArr.size()>0){
            currentFragArr.remove(currentFragArr.size() -1);
        }
    }

    public void changeFragment(Fragment fragment) {
        changeFragment(0,fragment);
    }

    /**
     * replace clears the pane; commitAllowingStateLoss lets this run after state is saved, such as
     * when the delayed splash callback fires late, at the cost of that transaction not being
     * restored.
     */
    public void changeFragment(int page, Fragment fragment) {
        setMainPage(page);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_pane, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        pushFragment(page,fragment);
    }

    public void addFragment( Fragment fragment) {
        // The current top is hidden rather than removed so it keeps its state, and the back-stack
        // entry lets super.onBackPressed undo this transaction.
        int page = currentMainPage + 1;
        setMainPage(page);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(getFragment()!=null)
            fragmentTransaction.hide( getFragment() );
        fragmentTransaction.add(R.id.main_pane, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
        pushFragment(page,fragment);
    }


    @Override
    public void onBackPressed() {
        Tools.hideKeyboard(context,drawer);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            closeMenu();
        } else {

            // Depth 0 or 999 closes the activity. Otherwise, for [Home, A] at depth 1: depth
            // becomes 0, A leaves the list, Home.refreshUI runs, then the framework pops the back
            // stack, removing A and showing Home again.
            if(currentMainPage==0||currentMainPage==999){
                this.finish();
            }else{
                currentMainPage--;
                setMainPage(currentMainPage);
                popFragment();
                ((BaseFragment)getFragment()).refreshUI();
                super.onBackPressed();
            }

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case KEY_SPEECH_INPUT:{
                if(resultCode == RESULT_OK && data != null){
                    // Only the first recognized phrase is logged.
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Tools.Log("speech txt:" + result.get(0));
                }
            }
            break;

            case KEY_TTS:{
                // On success any previous engine is shut down before the new one replaces it, as
                // this runs again after every onStart.
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                    if(textToSpeech != null)
                        textToSpeech.shutdown();
                    textToSpeech = new TextToSpeech(this, this);
                    // Pitch 1 is the normal pitch; rate 0.6 reads slower than the normal 1.
                    textToSpeech.setPitch(1);
                    textToSpeech.setSpeechRate (0.6f);
                    configureTTSCalbacks();

                    // When getLanguage returns null the check is skipped; otherwise a language
                    // string not starting with zho_ or yue_ sends the user to TTS settings.
                    if(textToSpeech != null && textToSpeech.getLanguage()!=null){
                        String lang = textToSpeech.getLanguage().toString();
                        boolean isZH = lang.startsWith("zho_") || lang.startsWith("yue_");
                        if(!isZH){
                            openTTSSettings();
                        }
                    }

                } else {
                    // Voice data check failed: the user is sent to TTS settings.
                    openTTSSettings();
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onSidebarClick(MenuObj obj) {
        Tools.hideKeyboard(context,drawer);
        if(obj.code.equals(MenuObj.MenuCode.home)) {
            HomeFragment homeFragment = new HomeFragment();
            changeFragment(homeFragment);
        }
        else if(obj.code.equals(MenuObj.MenuCode.article)) {
            AllArticlePageFragment allArticlePageFragment = new AllArticlePageFragment();
            changeFragment(allArticlePageFragment);
        }
        else if(obj.code.equals(MenuObj.MenuCode.collect)) {
            CollectListFragment collectListFragment = new CollectListFragment();
            changeFragment(collectListFragment);
        }
        else if(obj.code.equals(MenuObj.MenuCode.settings)) {
            SettingsFragment settingsFragment = new SettingsFragment();
            changeFragment(settingsFragment);
        }
    }





    /*
* TTS
* */
    private void configureTTS(){
        // Asks the installed engine to check its voice data; the answer comes back to
        // onActivityResult under KEY_TTS.
        Intent intent = new Intent();
        intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(intent, KEY_TTS);
    }

    private void configureTTSCalbacks() {
        // UtteranceProgressListener exists from API 15; the listener here only logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uteranceListener = new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    Tools.Log("uteranceListener started");
                }
                @Override
                public void onDone(String utteranceId) {
                    Tools.Log("uteranceListener done");
                }
                @Override
                public void onError(String utteranceId) {
                    Tools.Log("uteranceListener error:" + utteranceId);
                }

            };
            textToSpeech.setOnUtteranceProgressListener(uteranceListener);
        }
    }

    private void configureTTSLocale(){

    }



    public  void speech(String str)
    {
        if(textToSpeech != null)
            textToSpeech.speak(str,TextToSpeech.QUEUE_FLUSH, null);
    }

    public void speakArticle(String speech){
        // getLanguage is null until the engine knows its voice; then nothing is spoken.
        if(textToSpeech != null && textToSpeech.getLanguage() != null) {
            Tools.Log("textToSpeech getLanguage:"+ textToSpeech.getLanguage());
            String lang = textToSpeech.getLanguage().toString();
            if (lang.startsWith("zho_") || lang.startsWith("yue_")) {
                if (textToSpeech.isSpeaking()){
                    textToSpeech.stop();
                }

                Tools.Log("speakArticle:"+ speech);
                HashMap<String, String> myHash = new HashMap<String, String>();
                myHash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "done");

                // Example: "A<br/>B" queues A (flushing earlier speech), a 1000 ms pause, B,
                // another pause. Each piece carries the utterance id "done", so the listener's
                // onDone logs once per piece.
                String[] splitspeech = speech.split("<br/>");
                for(int i=0;i<splitspeech.length;i++){
                    String str = splitspeech[i];
                    Tools.Log(str);
                    if(i==0){
                        textToSpeech.speak(str, TextToSpeech.QUEUE_FLUSH, myHash);
                    }else{
                        textToSpeech.speak(str, TextToSpeech.QUEUE_ADD, myHash);
                    }
                    textToSpeech.playSilence(1000, TextToSpeech.QUEUE_ADD, null);
                }

            } else {
                // The engine's voice is not Chinese or Cantonese: a toast is shown and TTS
                // settings open.
                openTTSSettings();
            }
        }
    }



    private void openTTSSettings(){
        Toast.makeText(this, R.string.lbl_tts_not_supported, Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        // Settings screen is opened by its action string.
        intent.setAction("com.android.settings.TTS_SETTINGS");
        startActivity(intent);
    }

    @Override
    public void onInit(int status) {
        // Only SUCCESS leads anywhere; other statuses are ignored.
        switch (status) {

            case TextToSpeech.SUCCESS:
                configureTTSLocale();
                break;

            default:
                break;
        }
    }
}
