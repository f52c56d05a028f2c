/*
 * Builds the settings screen as a list of rows for language, reading mode, font size,
 * text-to-speech help, contact and app version, each showing its current value where it has one.
 * initData reads the stored language, read type and font size once and pairs each with a label.
 * getData turns those current values into rows for the adapter, and it runs on creation, on
 * refreshUI and after each popup choice. A tap on a row goes to onSettings, which opens a choice
 * popup for language or reading mode, and another screen or an email for the rest. Creation order
 * matters: initData sets the values and the empty list that initView and getData use, and initView
 * creates the adapter that getData refreshes.
 */
package com.dorreno.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorreno.story.MainActivity;
import com.dorreno.story.R;
import com.dorreno.story.adapter.SettingsListAdapter;
import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.DataManager;
import com.dorreno.story.lib.Tools;
import com.dorreno.story.model.SettingObj;
import com.dorreno.story.model.VarObj;
import com.dorreno.story.obj.MyTopbar;
import com.dorreno.story.obj.PopupListDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment{

    private AdView view_ad;
    private RecyclerView listview;
    /**
     * Rows currently shown; replaced with a new list on every getData call.
     */
    private List<SettingObj> data;
    private SettingsListAdapter adapter;
    /**
     * Each current value pairs a stored key with its label, and each matching list holds the
     * options offered in that setting's popup.
     */
    private VarObj currentLang;
    private List<VarObj> dataLang;
    private VarObj currentRead;
    private List<VarObj> dataRead;
    private VarObj currentFont;
    private List<VarObj> dataFont;

    public SettingsFragment(){
        //empty
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化 context
        context = getContext();

        //獲得view
        view = inflater.inflate(R.layout.fragment_settings, container, false);

        myTopbar = (MyTopbar) view.findViewById(R.id.topbar);
        myTopbar.setTopbarListener(this);

        //初始化數據
        initData();

        //初始化廣告
        initAD();

        //初始化 view
        initView();

        //閱讀模式
        changeReadType();

        //取得數據
        getData();

        //Google Analytics 加入螢幕
        MainActivity.getInstance().gaManager.addScreen(context, Constants.GA_SettingsFragment);

        return view;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();

        //取得數據
        getData();
    }

    @Override
    public void changeReadType() {
        super.changeReadType();
    }

    /**
     * 初始化數據
     */
    private void initData() {
        String langKey = DataManager.getLanguage(context);
        String langTxt;
        // Matched case-insensitively, so "zh-CN" and "zh-cn" both give the simplified label, while
        // any other key, such as "zh-HK", shows the traditional one. The key itself is kept as
        // stored.
        if(langKey.toLowerCase().equals("zh-cn")){
            langTxt = getString(R.string.lbl_lang_sc);
        }
        else{
            langTxt = getString(R.string.lbl_lang_tc);
        }
        currentLang = new VarObj(langKey, langTxt);

        dataLang = new ArrayList<>();
        // These ids are what Tools.setLocale receives when an option is picked.
        dataLang.add(new VarObj("zh-HK", getString(R.string.lbl_lang_tc)));
        dataLang.add(new VarObj("zh-CN", getString(R.string.lbl_lang_sc)));

        String readTypeKey = DataManager.getReadType(context);
        String readTypeTxt;
        // Only "moon" counts as night; any other stored value, including an unknown one, is shown
        // as day.
        if(readTypeKey.toLowerCase().equals("moon")){
            readTypeTxt = getString(R.string.settings_lbl_read_night);
        }
        else{
            readTypeTxt = getString(R.string.settings_lbl_read_day);
        }
        currentRead = new VarObj(readTypeKey, readTypeTxt);

        dataRead = new ArrayList<>();
        dataRead.add(new VarObj("sun", getString(R.string.settings_lbl_read_day)));
        dataRead.add(new VarObj("moon", getString(R.string.settings_lbl_read_night)));

        //字體大小
        String fontKey = DataManager.getFontSize(context);
        String fontTxt;
        // For example, "L" or "l" gives large and "M" gives medium, while "S" or any other value
        // gives small.
        if(fontKey.toLowerCase().equals("l")){
            fontTxt = getString(R.string.settings_lbl_font_size_l);
        }
        else if(fontKey.toLowerCase().equals("m")){
            fontTxt = getString(R.string.settings_lbl_font_size_m);
        }
        else{
            fontTxt = getString(R.string.settings_lbl_font_size_s);
        }
        currentFont = new VarObj(fontKey, fontTxt);
        dataFont = new ArrayList<>();
        dataFont.add(new VarObj("S", getString(R.string.settings_lbl_font_size_s)));
        dataFont.add(new VarObj("M", getString(R.string.settings_lbl_font_size_m)));
        dataFont.add(new VarObj("L", getString(R.string.settings_lbl_font_size_l)));



        // An empty list, so the adapter created in initView starts with no rows until getData
        // fills it.
        data = new ArrayList<SettingObj>();
    }



    /**
     * 取得目前字型
     */
    private void getCurrentFont() {
        // Repeats the font mapping from initData against a fresh read of the stored size, so a
        // size changed outside this screen shows when the rows are rebuilt. Language and reading
        // mode are not reread this way.
        String fontKey = DataManager.getFontSize(context);
        String fontTxt;
        if(fontKey.toLowerCase().equals("l")){
            fontTxt = getString(R.string.settings_lbl_font_size_l);
        }
        else if(fontKey.toLowerCase().equals("m")){
            fontTxt = getString(R.string.settings_lbl_font_size_m);
        }
        else{
            fontTxt = getString(R.string.settings_lbl_font_size_s);
        }
        currentFont = new VarObj(fontKey, fontTxt);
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
        listview = (RecyclerView) view.findViewById(R.id.listview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(linearLayoutManager);

        // At this point the adapter gets the empty list from initData; getData later passes each
        // new list through refresh.
        adapter = new SettingsListAdapter(context, data);
        adapter.setSettingsListAdapterListener(new SettingsListAdapter.SettingsListAdapterListener() {
            @Override
            public void onSettingsListAdapterClick(int position, SettingObj obj) {
                onSettings(obj);
            }
        });



        listview.setAdapter(adapter);
    }

    /**
     * 取得數據
     */
    private void getData() {
        // Font size is reread first so its row is current, while the language and reading rows use
        // whatever the popups last set.
        getCurrentFont();
        // A fresh list each time, so repeated calls never duplicate rows. Rows that show a value
        // pass 0 as the last argument, rows that lead elsewhere pass the right-arrow icon, and the
        // version row shows "v" followed by Tools.getVersion.
        data = new ArrayList<>();

        //語言設定
        data.add(new SettingObj(SettingObj.SettingCode.lang, getString(R.string.settings_lbl_lang), currentLang.desc, 0));

        //閱讀模式
        data.add(new SettingObj(SettingObj.SettingCode.readType, getString(R.string.settings_lbl_read_type), currentRead.desc, 0));

        //字體大小
        data.add(new SettingObj(SettingObj.SettingCode.fontSize, getString(R.string.settings_lbl_font_size), currentFont.desc, 0));

        //tts 使用說明
        data.add(new SettingObj(SettingObj.SettingCode.ttsUG, getString(R.string.settings_lbl_tts_ug), "", R.drawable.icon_right));

        //聯絡我們
        data.add(new SettingObj(SettingObj.SettingCode.contactus, getString(R.string.settings_lbl_contactus), "", R.drawable.icon_right));

        //使用條款及私隱條約 (不加入列表)
        getString(R.string.settings_lbl_pp);

        //版本
        data.add(new SettingObj(SettingObj.SettingCode.version, getString(R.string.settings_lbl_version), "v" + Tools.getVersion(context), 0));

        //刷新列表
        adapter.refresh(data);
    }

    /**
     * 設置
     * @param obj
     */
    private void onSettings(SettingObj obj) {

        // Dispatches on the row's code; the version row matches no branch, so tapping it does
        // nothing.
        if(obj.code.equals(SettingObj.SettingCode.lang)){
            popupLang();
        }
        else if(obj.code.equals(SettingObj.SettingCode.readType)){
            //閱讀模式
            popupRead();
        }
        else if(obj.code.equals(SettingObj.SettingCode.fontSize)){
            //字體大小
            FontSizeFragment fontSizeFragment = new FontSizeFragment();
            // Font size is chosen on a separate screen pushed through MainActivity.
            MainActivity.getInstance().addFragment(fontSizeFragment);
        }
        else if(obj.code.equals(SettingObj.SettingCode.contactus)){
            //聯絡我們
            Tools.email(context, Constants.KEY_EMAIL);
        }
        else if(obj.code.equals(SettingObj.SettingCode.ttsUG)){
            //tts 使用說明
            TTSUGFragment ttsugFragment = new TTSUGFragment();
            MainActivity.getInstance().addFragment(ttsugFragment);
        }
        else if(obj.code.equals(SettingObj.SettingCode.privacyPolicy)){
            //私隱條款
            WebFragment webFragment = new WebFragment();
            // WebFragment reads these fields when its view is built, so they are set before it is
            // added.
            webFragment.iniUrl = Constants.URL_PP;
            webFragment.iniTitle = obj.title;

            MainActivity.getInstance().addFragment(webFragment);
        }
    }

    /**
     * popup lang
     */
    private void popupLang() {
        // Nothing opens when there are no options; the popup receives the current choice along
        // with the list.
        if(dataLang == null || dataLang.size() == 0){
            //empty
        }
        else{
            PopupListDialog popupListDialog = new PopupListDialog(context, dataLang, currentLang);
            popupListDialog.setPopupListDialogCallback(new PopupListDialog.PopupListDialogCallback() {
                @Override
                public void onPopupListClick(int position, VarObj obj) {
                    // The picked option becomes current before getData so its row shows the new
                    // label; then its id, "zh-HK" or "zh-CN", goes to Tools.setLocale.
                    currentLang = obj;

                    //refresh data
                    getData();

                    //更新語言
                    Tools.setLocale(context, obj.id);
                }

                @Override
                public void onPopupListCancel() {

                }


            });
            popupListDialog.show();
        }
    }

    /**
     * popup read
     */
    private void popupRead() {
        if(dataRead == null || dataRead.size() == 0){
            //empty
        }
        else{
            PopupListDialog popupListDialog = new PopupListDialog(context, dataRead, currentRead);
            popupListDialog.setPopupListDialogCallback(new PopupListDialog.PopupListDialogCallback() {
                @Override
                public void onPopupListClick(int position, VarObj obj) {
                    // The chosen id, "sun" or "moon", is stored first, then the reading mode is
                    // switched, and only after that are the current choice and the rows updated.
                    DataManager.saveDataByKey(context, Constants.DATA_READ_TYPE, obj.id);

                    //切換閱讀模式
                    changeReadType();

                    currentRead = obj;

                    //刷新數據
                    getData();
                }

                @Override
                public void onPopupListCancel() {

                }
            });
            popupListDialog.show();
        }
    }

    /**
     * popup font
     */
    private void popupFont() {
        if(dataFont == null || dataFont.size() == 0){
            //empty
        }
        else{
            PopupListDialog popupListDialog = new PopupListDialog(context, dataFont, currentFont);
            popupListDialog.setPopupListDialogCallback(new PopupListDialog.PopupListDialogCallback() {
                @Override
                public void onPopupListClick(int position, VarObj obj) {
                    // Stores "S", "M" or "L" under the font size key and rebuilds the rows;
                    // getData then overwrites currentFont with a fresh read from
                    // DataManager.getFontSize.
                    DataManager.saveDataByKey(context, Constants.DATA_FONT_SIZE, obj.id);

                    currentFont = obj;

                    //刷新數據
                    getData();
                }

                @Override
                public void onPopupListCancel() {

                }
            });
            popupListDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void topbarInitView() {
        super.topbarInitView();

        // Green bar with the settings title and a menu button on the left that opens
        // MainActivity's menu. No right button is set, so topbarRight only defers to the base
        // class.
        myTopbar.setBG(R.color.colorGreen);

        myTopbar.hideTitle(false, getString(R.string.topbar_lbl_settings));

        myTopbar.hideLeft(false, R.drawable.btn_menu);


    }

    @Override
    public void topbarLeft() {
        super.topbarLeft();

        MainActivity.getInstance().openMenu();
    }

    @Override
    public void topbarRight() {
        super.topbarRight();
    }
}
