/*
 * Shows a web page in a WebView under a top bar with a back button, plus an ad banner. The page
 * address and the bar title come from iniUrl and iniTitle. iniUrl is read when onCreateView builds
 * the view, so it must be set before then.
 */
package com.dorreno.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorreno.story.MainActivity;
import com.dorreno.story.R;
import com.dorreno.story.obj.MyTopbar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WebFragment extends BaseFragment{

    private AdView view_ad;
    private WebView webview;

    /**
     * Null or empty leaves the WebView without a page.
     */
    public String iniUrl = "";
    /**
     * Null leaves the bar without a title, while an empty string is still passed on.
     */
    public String iniTitle = "";

    public WebFragment(){
        //empty
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化 context
        context = getContext();

        //獲得view
        view = inflater.inflate(R.layout.fragment_web, container, false);

        myTopbar = (MyTopbar) view.findViewById(R.id.topbar);
        myTopbar.setTopbarListener(this);

        //初始化廣告
        initAD();

        //初始化 view
        initView();

        //閱讀模式
        changeReadType();

        return view;
    }



    @Override
    public void changeReadType() {
        super.changeReadType();
    }

    @Override
    public void changeFontSize() {
        super.changeFontSize();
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
        webview = (WebView) view.findViewById(R.id.webview);

        if(iniUrl != null && !iniUrl.isEmpty()){
            // JavaScript is switched on only when there is a page to load, and before the load
            // starts.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl(iniUrl);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void topbarInitView() {
        super.topbarInitView();

        myTopbar.setBG(R.color.colorGreen);

        if(iniTitle != null){
            myTopbar.hideTitle(false, iniTitle);
        }

        myTopbar.hideLeft(false, R.drawable.btn_back);
    }

    @Override
    public void topbarLeft() {
        super.topbarLeft();

        MainActivity.getInstance().onBackPressed();
    }

    @Override
    public void topbarRight() {
        super.topbarRight();
    }
}
