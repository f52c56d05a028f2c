/*
 * Shows a swipeable set of text-to-speech help images, with a dot indicator and a page label under
 * the pager. initData loads the image list that initView hands to the pager adapter, so it must
 * run first. The fragment listens to its own pager and rewrites the label on every page selection.
 */
package com.dorreno.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorreno.story.MainActivity;
import com.dorreno.story.R;
import com.dorreno.story.adapter.TTSUGPagerAdapter;
import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.DataManager;
import com.dorreno.story.obj.MyTopbar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TTSUGFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private AdView view_ad;
    private ViewPager pager;
    private CirclePageIndicator pager_indicator;
    private TextView lbl_page;
    /**
     * Image resource ids to page through; never null after initData.
     */
    private List<Integer> images;
    /**
     * Both flags are fixed to true here. initView uses them to show or hide the indicator and the
     * label, and setPage writes the label only while it is visible.
     */
    private boolean showIndicator = true;
    private boolean showPageNum = true;

    public TTSUGFragment(){
        //empty
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化 context
        context = getContext();

        //獲得view
        view = inflater.inflate(R.layout.fragment_tts_ug, container, false);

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

        //Google Analytics 加入螢幕
        MainActivity.getInstance().gaManager.addScreen(context, Constants.GA_TTSUGFragment);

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
     * 初始化資料
     */
    private void initData() {
        images = DataManager.getTTSImages(context);
        // A null list from DataManager becomes an empty one, so the adapter and setPage always
        // have a list to read.
        if(images == null){
            images = new ArrayList<Integer>();
        }
    }

    /**
     * initView
     */
    private void initView() {
        pager = (ViewPager) view.findViewById(R.id.pager);
        pager_indicator = (CirclePageIndicator) view.findViewById(R.id.pager_indicator);
        lbl_page = (TextView) view.findViewById(R.id.lbl_page);

        pager_indicator.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
        lbl_page.setVisibility(showPageNum ? View.VISIBLE : View.GONE);

        TTSUGPagerAdapter adapter = new TTSUGPagerAdapter(context, images);
        pager.setAdapter(adapter);
        pager_indicator.setViewPager(pager);

        // The listener reports later page selections, so the call below gives the label its first
        // value.
        pager.addOnPageChangeListener(this);

        //set page
        setPage(0);
    }


    /**
     * set page
     * @param currentPosition
     */
    private void setPage(int currentPosition) {
        // Shows the one-based position over the total; for example, position 2 of 5 images gives
        // "3/5". With zero or one image the label is blanked.
        if(lbl_page.getVisibility() == View.VISIBLE){
            if(images != null && images.size() > 1){
                lbl_page.setText((currentPosition + 1) + "/" + images.size());
            }
            else{
                lbl_page.setText("");
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

    }

    @Override
    public void topbarInitView() {
        super.topbarInitView();

        // Green bar with a title and a back button that leaves through MainActivity.onBackPressed.
        myTopbar.setBG(R.color.colorGreen);

        myTopbar.hideTitle(false, getString(R.string.topbar_lbl_tts_ug));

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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //empty
    }

    /**
     * Each selected page updates the label through setPage.
     */
    @Override
    public void onPageSelected(int position) {
        //set page
        setPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //empty
    }
}
