/*
 * Hosts an article's detail screen: a top bar with back, font-size and read-type buttons above
 * tabs backed by a pager of child fragments. iniArticleObj must be set before the view is created,
 * since the analytics event reads its name. initData runs before initView because initView builds
 * tabs from tabsDataArray and fragmentList. The content tab is added only when the network is
 * connected; otherwise a toast shows and the pager stays empty. The top-bar buttons step a
 * DataManager setting forward, then restyle this fragment and every child; resetTitle keeps
 * currentIndex, the pager page and the tab title colours in step.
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
import com.dorreno.story.lib.Tools;
import com.dorreno.story.model.ArticleObj;
import com.dorreno.story.obj.MyTopbar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

	// ui obj
	private AdView view_ad;
	private TabLayout tabs;
	private ViewPager pager;
	private View line;
	// data
	private List<String> tabsDataArray;
	private List<BaseFragment> fragmentList;
	private List<TextView> titleList;
	private ArticleObj articleObj;
	// element
	public ArticleObj iniArticleObj;
	private int currentIndex = -1;
	/**
	 * Chooses the fragment manager for the pager: getFragmentManager when true (the default),
	 * getChildFragmentManager when false.
	 */
	public Boolean iniIsParentFragment = true;

    @Nullable
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = this.getContext();
		view = inflater.inflate(R.layout.fragment_article_detail, container,
				false);
		myTopbar = (MyTopbar) view.findViewById(R.id.topbar);
		myTopbar.setTopbarListener(this);

		articleObj = iniArticleObj;
		initData();
		initAD();
		initView();
		// changeReadType must follow initView, because it styles tabs and line and re-selects
		// currentIndex, which initView sets to 0.
		changeReadType();
		changeFontSize();

		MainActivity.getInstance().gaManager.addScreen(context, Constants.GA_ArticleDetailFragment);
		MainActivity.getInstance().gaManager.addEvent(context,
				Constants.GA_CategoryArticle, articleObj.name, "");

		return view;
	}

	@Override
	public void changeReadType() {
		super.changeReadType();
		// context is null before onCreateView, and that is the only case where restyling is
		// skipped.
		if (context != null) {
			tabs.setBackgroundColor(DataManager.getReadTypeTabColor(context));
			line.setBackgroundColor(DataManager.getReadTypeLineColor(context));
			resetTitle(currentIndex);
		}
	}

	private void initAD() {
		view_ad = (AdView) view.findViewById(R.id.view_ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		view_ad.loadAd(adRequest);
	}

	private void initData() {
		tabsDataArray = new ArrayList<String>();
		fragmentList = new ArrayList<BaseFragment>();

		// judge Network
		if (Tools.isNetworkConnected(context)) {
			tabsDataArray.add(getString(R.string.articledetail_lbl_content));

			ArticleContentFragment articleFragment = new ArticleContentFragment();
			articleFragment.iniArticleObj = articleObj;
			fragmentList.add(articleFragment);
		} else {
			showToast(R.string.alert_lbl_noconnect);
		}

	}

	private void initView() {
		tabs = (TabLayout) view.findViewById(R.id.tabs);
		pager = (ViewPager) view.findViewById(R.id.pager);
		line = view.findViewById(R.id.line);

		// The tab strip and divider appear only with two or more tabs; the usual single content
		// tab hides them.
		tabs.setVisibility(tabsDataArray != null && tabsDataArray.size() > 1 ? View.VISIBLE
				: View.GONE);
		line.setVisibility(tabsDataArray != null && tabsDataArray.size() > 1 ? View.VISIBLE
				: View.GONE);

		titleList = new ArrayList<TextView>();
		for (int i = 0; i < tabsDataArray.size(); i++) {
			String title = tabsDataArray.get(i);
			// Each tab uses a custom header whose TextView is kept in titleList so resetTitle can
			// recolour it.
			RelativeLayout v = (RelativeLayout) LayoutInflater.from(context)
					.inflate(R.layout.tab_header, null);
			TextView lbl_title = (TextView) v.findViewById(R.id.lbl_title);
			lbl_title.setTextColor(DataManager.getReadTypeTxtColor(context));
			lbl_title.setText(title);
			tabs.addTab(tabs.newTab().setCustomView(v));
			titleList.add(lbl_title);
		}
		tabs.setOnTabSelectedListener(this);

		pager.setAdapter(new TabAdapter(iniIsParentFragment ? getFragmentManager() : getChildFragmentManager(), context,
				fragmentList));
		pager.setCurrentItem(0);
		pager.setOffscreenPageLimit(0);// 设置预加载的个数
		pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));// pager与tabs关联监听
		resetTitle(0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	// topbar start
	@Override
	public void topbarInitView() {
		super.topbarInitView();
		myTopbar.setBG(R.color.colorGreen);
		if (iniArticleObj != null) {
			myTopbar.hideTitle(false, iniArticleObj.name);
		}
		myTopbar.hideLeft(false, R.drawable.btn_back);
		// The right icons show the current font size and read type, and each tap swaps in the next
		// icon.
		myTopbar.hideRight(false, DataManager.getFontSizeIcon(context));
		myTopbar.hideRight2(false, DataManager.getReadTypeIcon(context));
	}

	@Override
	public void topbarLeft() {
		super.topbarLeft();
		MainActivity.getInstance().onBackPressed();
	}

	@Override
	public void topbarRight() {
		super.topbarRight();
		// setNextFontSize advances the stored size and returns the icon for the new value; the
		// same size is then pushed to each non-null child.
		myTopbar.hideRight(false, DataManager.setNextFontSize(context));
		changeFontSize();

		for (int i = 0; i < fragmentList.size(); i++) {
			if (fragmentList.get(i) != null) {
				fragmentList.get(i).changeFontSize();
			}
		}
	}

	@Override
	public void topbarRight2() {
		super.topbarRight2();
		// Same pattern for the read type: advance it, restyle this fragment, then each child
		// fragment.
		myTopbar.hideRight2(false, DataManager.setNextReadType(context));
		changeReadType();

		for (int i = 0; i < fragmentList.size(); i++) {
			if (fragmentList.get(i) != null) {
				fragmentList.get(i).changeReadType();
			}
		}
	}
    // topbar end


	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Tab taps route through resetTitle, so the pager follows the tab; the page-change
		// listener covers the other direction.
		resetTitle(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	private void resetTitle(int index) {
		this.currentIndex = index;
		pager.setCurrentItem(index);

		for (int i = 0; i < titleList.size(); i++) {
			// The selected title is green and the others use the read-type text colour, so
			// changeReadType calls this again to reapply both.
			if (i == index) {
				titleList.get(i).setTextColor(
						getResources().getColor(R.color.colorGreen));
			} else {
				titleList
						.get(i)
						.setTextColor(DataManager.getReadTypeTxtColor(context));
			}
		}
	}

}
