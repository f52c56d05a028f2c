/*
 * Collection screen with a top bar, an ad banner and a tab strip over a ViewPager of child list
 * screens; it currently has one article tab. onCreateView wires the top bar, builds parallel lists
 * of tab titles and fragments, then builds the tabs and pager, and finally applies read-type
 * colors. currentIndex and titleList tie the selected tab to its title color. resetTitle moves the
 * pager and repaints every title, and tab selection, initView and changeReadType all go through
 * it. refreshUI recolors this screen and passes the refresh on to the article child.
 */
package com.dorreno.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorreno.story.MainActivity;
import com.dorreno.story.R;
import com.dorreno.story.adapter.TabAdapter;
import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.DataManager;
import com.dorreno.story.obj.MyTopbar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class CollectListFragment extends BaseFragment implements TabLayout.OnTabSelectedListener
{
    private TabLayout tabs;
    private ViewPager pager;

    private AdView view_ad;

    private List<String> tabsDataArray;
    private List<BaseFragment> fragmentList;

    private CollectArticleFragment collectArticleFragment;

    private View line;
    private List<TextView> titleList;
    /**
     * Stays -1 until initView calls resetTitle(0); changeReadType reuses it to keep the current
     * highlight.
     */
    private int currentIndex = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context = getContext();
        view = inflater.inflate(R.layout.fragment_collect_list, container, false);

        myTopbar = (MyTopbar)view.findViewById(R.id.topbar);
        myTopbar.setTopbarListener(this);

        // initData must run before initView, which reads tabsDataArray and fragmentList to build
        // the tabs and pager.
        initData();
        initAD();
        initView();
        changeReadType();

        MainActivity.getInstance().gaManager.addScreen(context, Constants.GA_CollectListFragment);

        return view;
    }

    @Override
    public void changeReadType()
    {
        super.changeReadType();

        // context is null before onCreateView. The tab, line and title views are created in
        // initView, which runs before the first call here.
        if(context!=null)
        {
            tabs.setBackgroundColor(DataManager.getReadTypeTabColor(context));
            line.setBackgroundColor(DataManager.getReadTypeLineColor(context));
            resetTitle(currentIndex);
        }
    }

    @Override
    public void refreshUI()
    {
        super.refreshUI();

        changeReadType();

        if(collectArticleFragment!=null) collectArticleFragment.refreshUI();
    }

    private void initAD()
    {
        view_ad = (AdView)view.findViewById(R.id.view_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        view_ad.loadAd(adRequest);
    }

    private void initData()
    {
        tabsDataArray = new ArrayList<>();
        fragmentList = new ArrayList<>();

        tabsDataArray.add(getString(R.string.collectlist_lbl_article));

        collectArticleFragment = new CollectArticleFragment();
        fragmentList.add(collectArticleFragment);
    }

    private void initView()
    {
        tabs = (TabLayout)view.findViewById(R.id.tabs);
        pager = (ViewPager)view.findViewById(R.id.pager);
        line = view.findViewById(R.id.line);

        // With a single tab, as now, the strip and its divider line are hidden and only the pager
        // shows.
        tabs.setVisibility(tabsDataArray!=null && tabsDataArray.size()>1 ? View.VISIBLE : View.GONE);
        line.setVisibility(tabsDataArray!=null && tabsDataArray.size()>1 ? View.VISIBLE : View.GONE);

        titleList = new ArrayList<>();

        for(int i=0;i<tabsDataArray.size();i++)
        {
            String title = tabsDataArray.get(i);

            // Each title is a custom view, and its TextView is kept in titleList at the same index
            // as its tab and fragment.
            RelativeLayout v = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.tab_header, null);
            TextView lbl_title = (TextView)v.findViewById(R.id.lbl_title);
            lbl_title.setTextColor(DataManager.getReadTypeTxtColor(context));
            lbl_title.setText(title);

            tabs.addTab(tabs.newTab().setCustomView(v));

            titleList.add(lbl_title);
        }

        tabs.setOnTabSelectedListener(this);

        pager.setAdapter(new TabAdapter(getFragmentManager(), context, fragmentList));
        pager.setCurrentItem(0);
        pager.setOffscreenPageLimit(0);
        // Swiping the pager selects the matching tab, which leads to onTabSelected and resetTitle.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

        resetTitle(0);
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);

    }

    @Override
    public void topbarInitView()
    {
        super.topbarInitView();
        // Shows the collect title and a menu button on green; topbarLeft opens the side menu.
        myTopbar.setBG(R.color.colorGreen);
        myTopbar.hideTitle(false, getString(R.string.topbar_lbl_collect));
        myTopbar.hideLeft(false, R.drawable.btn_menu);
    }

    @Override
    public void topbarLeft()
    {
        super.topbarLeft();
        MainActivity.getInstance().openMenu();
    }

    @Override
    public void topbarRight()
    {
        super.topbarRight();

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        resetTitle(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {

    }

    /**
     * Example: with three titles and index 1, title 1 turns green and titles 0 and 2 take the
     * read-type text color.
     */
    private void resetTitle(int index)
    {
        currentIndex = index;
        pager.setCurrentItem(index);

        for(int i=0;i<titleList.size();i++)
        {
            if(i==index)
            {
                titleList.get(i).setTextColor(getResources().getColor(R.color.colorGreen));
            }
            else
            {
                titleList.get(i).setTextColor(DataManager.getReadTypeTxtColor(context));
            }
        }
    }
}
