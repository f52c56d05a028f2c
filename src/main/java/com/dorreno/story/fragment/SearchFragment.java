/*
 * Lets the user look up articles by keyword, either typed or spoken, and shows the matches in a
 * vertical list. Tapping a row opens the article, and its like button toggles a bookmark. Every
 * path into a query ends in search: the keyboard action, the top bar search button, a speech
 * result, a starting keyword, a refresh and a bookmark change. search stores the keyword, reads
 * matching articles from the database and hands them to the adapter, and that stored keyword lets
 * refreshUI and bookmark repeat the last query. The microphone button also serves as a clear
 * button, and its icon follows the same empty-text test that mic uses to choose its action.
 */
package com.dorreno.story.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorreno.story.MainActivity;
import com.dorreno.story.R;
import com.dorreno.story.adapter.ArticleListAdapter;
import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.Tools;
import com.dorreno.story.model.ArticleObj;
import com.dorreno.story.model.CollectObj;
import com.dorreno.story.obj.MyTopbar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchFragment extends BaseFragment{

    private AdView view_ad;
    private RecyclerView listview;
    private EditText txt_keyword;
    private ImageView btn_mic;
    private ArticleListAdapter adapter;
    /**
     * Rows of the latest query; null until the first search, then replaced as a whole by each
     * later one.
     */
    private List<ArticleObj> data;



    public SearchFragment(){
        //empty
    }

    /**
     * Keyword to search for as soon as the view is built, so it must be set before onCreateView
     * runs; empty starts with no query.
     */
    public String iniKeyword = "";
    /**
     * Last query passed to search, reused by refreshUI and bookmark to rebuild the list.
     */
    private String keyword = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化 context
        context = getContext();

        //獲得view
        view = inflater.inflate(R.layout.fragment_search, container, false);

        myTopbar = (MyTopbar) view.findViewById(R.id.topbar);
        myTopbar.setTopbarListener(this);

        // Seeds the stored keyword from the starting one, so it holds that value even when no
        // search runs below.
        keyword = iniKeyword;

        //初始化廣告
        initAD();

        //初始化 view
        initView();

        //閱讀模式
        changeReadType();

        // Must come after initView, because search fills the adapter and reads the field created
        // there. Setting the text first also makes the text watcher switch the microphone icon to
        // the clear icon.
        if(iniKeyword != null && !iniKeyword.isEmpty()){
            txt_keyword.setText(iniKeyword);

            //搜尋關鍵字
            search(iniKeyword);
        }

        //Google Analytics 加入螢幕
        MainActivity.getInstance().gaManager.addScreen(context, Constants.GA_SearchFragment);

        return view;
    }



    @Override
    public void changeReadType() {
        super.changeReadType();
    }

    @Override
    public void refreshUI() {
        super.refreshUI();

        //切換閱讀模式
        changeReadType();

        // Repeats the last query so the list is rebuilt after a refresh; this runs even when the
        // keyword is still empty.
        search(keyword);
    }

    /**
     * 初始化廣告
     */
    private void initAD() {
        //廣告
        view_ad = (AdView) view.findViewById(R.id.view_ad);

        AdRequest adRequest = new AdRequest.Builder().build();
        view_ad.loadAd(adRequest);
    }

    /**
     * initView
     */
    private void initView() {
        txt_keyword = (EditText) view.findViewById(R.id.txt_keyword);
        btn_mic = (ImageView) view.findViewById(R.id.btn_mic);

        // The fragment itself receives the tap, and onClick routes it to mic.
        btn_mic.setOnClickListener(this);

        txt_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Accepts the keyboard Done action, and a hardware Enter key, which arrives as
                // IME_NULL with a key event. IME_NULL without a key event is left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handled = true;

                    // Searches whatever is in the box, including an empty string.
                    search(txt_keyword.getText().toString());
                }

                return handled;
            }
        });

        txt_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // An empty box shows the microphone and any text shows the clear icon, matching
                // the choice mic makes on a tap.
                if(txt_keyword.getText().toString().isEmpty()){
                    btn_mic.setImageResource(R.drawable.btn_microphone);
                }
                else{
                    btn_mic.setImageResource(R.drawable.btn_x);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //empty
            }
        });

        listview = (RecyclerView) view.findViewById(R.id.listview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(linearLayoutManager);

        // data is still null here on first creation; rows arrive only through adapter.refresh in
        // search.
        adapter = new ArticleListAdapter(context, data);
        adapter.setArticleListAdapterListener(new ArticleListAdapter.ArticleListAdapterListener() {
            @Override
            public void onArticleListAdapterClick(int position, ArticleObj obj) {

                //Article Detail Fragment
                ArticleDetailFragment fragment = new ArticleDetailFragment();
                // The tapped article is passed through this field before the detail fragment is
                // added.
                fragment.iniArticleObj = obj;

                MainActivity.getInstance().addFragment(fragment);
            }

            @Override
            public void onArticleListAdapterLike(int position, ArticleObj obj) {
                bookmark(obj);
            }
        });

        listview.setAdapter(adapter);
    }

    /**
     * 收藏
     * @param obj
     */
    private void bookmark(ArticleObj obj) {
        //可以收藏
        if(obj != null){

            // Writes the opposite of the current flag, so obj.bookmark still holds the old state
            // below. For example, when obj.bookmark is false, true is written, and on success the
            // bookmarked toast shows with analytics value "1". Only the first helper's result
            // decides the outcome; the second call's result is not checked.
            boolean success = MainActivity.getInstance().dbHelper.addCollect(CollectObj.CollectObjType.article, obj.id, !obj.bookmark);
            MainActivity.getInstance().dbMemberHelper.addCollect(CollectObj.CollectObjType.article, obj.id, !obj.bookmark);

            if(success){

                if(obj.bookmark){
                    showToast(R.string.alert_unbookmark_success);

                    //Google Analytics 加入事件,收藏
                    MainActivity.getInstance().gaManager.addEvent(context, Constants.GA_CategoryArticleBookmark, obj.name, "0");
                }
                else{
                    showToast(R.string.alert_bookmark_success);

                    //Google Analytics 加入事件,收藏
                    MainActivity.getInstance().gaManager.addEvent(context, Constants.GA_CategoryArticleBookmark, obj.name, "1");
                }

                //刷新列表
                search(keyword);
            }
        }
    }


    /**
     * 搜尋關鍵字
     *
     * @param txt_keyword
     */
    private void search(String txt_keyword) {

        // Stored first so later refreshes and bookmark changes repeat this query.
        keyword = txt_keyword;

        //隱藏鍵盤
        Tools.hideKeyboard(context, view);

        // The loading dialog is shown before, and dismissed after, a database call made on this
        // same thread.
        MaterialDialog materialDialog = Tools.getMaterialDialog(context, getString(R.string.alert_lbl_loading));
        materialDialog.show();



        //從資料庫中搜尋關鍵字
        data = MainActivity.getInstance().dbHelper.getArticlesByKeyword(txt_keyword);

        //刷新資料
        adapter.refresh(data);

        materialDialog.dismiss();
    }

    /**
     * 麥克風
     */
    private void mic() {
        // Same emptiness test as the text watcher, so the action matches the icon shown. With an
        // empty box it starts speech input; otherwise it clears the text, which turns the icon
        // back to the microphone.
        if(txt_keyword.getText().toString().isEmpty()) {
            //語音
            speech();
        }
        else{
            txt_keyword.setText("");
        }
    }

    //語音輸入
    private final int KEY_SPEECH_INPUT = 1000;
    /**
     * Starts the system speech recognizer in free-form mode; its answer returns to
     * onActivityResult under request code KEY_SPEECH_INPUT, which is 1000.
     */
    private void speech() {

        //識別語音
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The recognizer reads a language tag such as "zh-HK"; toLanguageTag exists from API 21.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Locale.getDefault().toLanguageTag() : Locale.getDefault().toString().replace('_', '-'));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.lbl_speech_input_num));

        try {
            startActivityForResult(intent, KEY_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            // Reached when no installed app handles the recognize action, so the user gets a toast
            // instead of a crash.
            showToast(R.string.lbl_speech_not_supported);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the microphone button is checked; clicks from any other view do nothing here.
        if(view == btn_mic){
            mic();
        }
    }

    @Override
    public void topbarInitView() {
        super.topbarInitView();

        // Green bar with a back button on the left and a search button on the right, which
        // topbarRight turns into a search of the current text; no title is set.
        myTopbar.setBG(R.color.colorGreen);

        myTopbar.hideLeft(false, R.drawable.btn_back);

        myTopbar.hideRight(false, R.drawable.btn_search);
    }

    @Override
    public void topbarLeft() {
        super.topbarLeft();

        MainActivity.getInstance().onBackPressed();
    }

    @Override
    public void topbarRight() {
        super.topbarRight();

        search(txt_keyword.getText().toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case KEY_SPEECH_INPUT:
                // Only a successful result that carries data is used; otherwise the text and list
                // stay as they are.
                if(resultCode == Activity.RESULT_OK && data != null){
                    //將返回值改成字串顯示
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Takes the first candidate string from the recognizer's result list.
                    String speech = result.get(0);

                    Tools.Log("speech txt:" + speech);

                    // The recognized text replaces the field and then the field's text is
                    // searched, so the box and the stored keyword agree.
                    txt_keyword.setText(speech);

                    search(txt_keyword.getText().toString());
                }
                break;
        }
    }
}
