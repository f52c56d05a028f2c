/*
 * Lists articles from the local database in a vertical RecyclerView, filtered by an article type
 * picked from a popup, and lets the reader bookmark an article or open it. onCreateView builds the
 * type list, loads the ad and views, applies the reading colors, then fills the list through
 * getData. getData is run again after each type pick, after a successful bookmark and on
 * refreshUI, so the list always shows the current type and bookmark state. currentTab only drives
 * the filter icon: 0 while the type popup is open, -1 otherwise.
 */
package com.dorreno.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorreno.story.MainActivity;
import com.dorreno.story.R;
import com.dorreno.story.adapter.ArticleListAdapter;
import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.DataManager;
import com.dorreno.story.lib.Tools;
import com.dorreno.story.model.ArticleObj;
import com.dorreno.story.model.CollectObj;
import com.dorreno.story.model.TypeObj;
import com.dorreno.story.model.VarObj;
import com.dorreno.story.obj.MyTopbar;
import com.dorreno.story.obj.PopupListDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private AdView view_ad;
    private RecyclerView listview;
    private ArticleListAdapter adapter;
    private List<ArticleObj> data;

    private RelativeLayout btn_type;
    private TextView lbl_type;
    private ImageView img_type;
    private LinearLayout func_pane;
    private List<VarObj> dataType;
    private VarObj currentType;
    private int currentTab = -1;

    public HomeFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        view = inflater.inflate(R.layout.fragment_home, container, false);
        myTopbar = (MyTopbar) view.findViewById(R.id.topbar);
        myTopbar.setTopbarListener(this);

        // Both lists exist before initView hands data to the adapter; initData then replaces
        // dataType.
        data = new ArrayList<>();
        dataType = new ArrayList<>();

        initData();
        initAD();
        initView();
        changeReadType();
        // getData needs the adapter that initView creates, so it runs last.
        getData();

        MainActivity.getInstance().gaManager.addScreen(context, Constants.GA_HomeFragment);
        return view;
    }

    @Override
    public void changeReadType() {
        super.changeReadType();
        if (context != null) {
            lbl_type.setTextColor(DataManager.getReadTypeTxtColor(context));
            btn_type.setBackgroundColor(DataManager.getReadTypeTabColor(context));
            func_pane.setBackgroundColor(DataManager.getReadTypeLineColor(context));
        }
    }

    @Override
    public void refreshUI() {
        // Reapplies the reading colors and reloads the articles, so theme changes and bookmark
        // changes made on other screens show up here.
        super.refreshUI();
        changeReadType();
        getData();
    }

    private void initAD() {
        view_ad = (AdView) view.findViewById(R.id.view_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        view_ad.loadAd(adRequest);
    }

    private void initData() {
        dataType = new ArrayList<>();
        // The first entry has an empty id and the generic type label; it is the starting
        // selection, and popupType shows the generic label again when it is picked. The types from
        // the database follow it in their stored order.
        dataType.add(new VarObj("", getString(R.string.home_lbl_type)));
        currentType = dataType.get(0);

        List<TypeObj> typeObjs = MainActivity.getInstance().dbHelper.getTableType();
        if (typeObjs != null) {
            for (int i = 0; i < typeObjs.size(); i++) {
                TypeObj obj = typeObjs.get(i);
                dataType.add(new VarObj(obj.id, obj.name));
            }
        }
    }

    private void initView() {
        func_pane = (LinearLayout) view.findViewById(R.id.func_pane);

        //type ui
        lbl_type = (TextView) view.findViewById(R.id.lbl_type);
        img_type = (ImageView) view.findViewById(R.id.img_type);
        btn_type = (RelativeLayout) view.findViewById(R.id.btn_type);
        btn_type.setOnClickListener(this);

        listview = (RecyclerView) view.findViewById(R.id.listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(layoutManager);
        adapter = new ArticleListAdapter(context, data);
        adapter.setArticleListAdapterListener(new ArticleListAdapter.ArticleListAdapterListener() {
            @Override
            public void onArticleListAdapterClick(int pos, ArticleObj obj) {
                ArticleDetailFragment articleDetailFragment = new ArticleDetailFragment();
                // The chosen article is handed over through a field before the detail fragment is
                // added.
                articleDetailFragment.iniArticleObj = obj;
                MainActivity.getInstance().addFragment(articleDetailFragment);
            }

            @Override
            public void onArticleListAdapterLike(int pos, ArticleObj obj) {
                bookmark(obj);
            }
        });
        listview.setAdapter(adapter);

        currentTab = -1;
        setTab();
    }

    private void getData() {
        // The article query runs on the calling thread between show and dismiss. A null type is
        // queried with an empty id, the same as the first popup entry.
        MaterialDialog loading = Tools.getMaterialDialog(context, getString(R.string.alert_lbl_loading));
        loading.show();

        data = MainActivity.getInstance().dbHelper.getArticles(currentType == null ? "" : currentType.id);
        adapter.refresh(data);

        loading.dismiss();
    }

    private void setTab() {
        if (currentTab == 0)
            img_type.setImageResource(R.drawable.icon_filter_on);
        else
            img_type.setImageResource(R.drawable.icon_filter_off);
    }

    /**
     * obj.bookmark still holds the old state here, so the new state is its negation, and the toast
     * and the event value ("1" for bookmarked, "0" for removed) are picked from the old state.
     * Both database helpers get the same toggle, but only the first one's result decides whether
     * the reader is told and the list is reloaded.
     */
    private void bookmark(ArticleObj obj) {
        if (obj == null)
            return;

        boolean success = MainActivity.getInstance().dbHelper.addCollect(CollectObj.CollectObjType.article, obj.id, !obj.bookmark);
        MainActivity.getInstance().dbMemberHelper.addCollect(CollectObj.CollectObjType.article, obj.id, !obj.bookmark);
        if (success) {
            if (obj.bookmark) {
                showToast(R.string.alert_unbookmark_success);
                MainActivity.getInstance().gaManager.addEvent(context, Constants.GA_CategoryArticleBookmark, obj.name, "0");
            } else {
                showToast(R.string.alert_bookmark_success);
                MainActivity.getInstance().gaManager.addEvent(context, Constants.GA_CategoryArticleBookmark, obj.name, "1");
            }
            getData();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == btn_type) {
            popupType();
        }
    }

    private void popupType() {
        // The popup is never shown without entries, although initData always adds at least the
        // generic entry.
        if (dataType == null || dataType.size() == 0)
            return;

        final PopupListDialog popupListDialog = new PopupListDialog(context, dataType, currentType);
        popupListDialog.setPopupListDialogCallback(new PopupListDialog.PopupListDialogCallback() {
            @Override
            public void onPopupListClick(int index, VarObj type) {
                currentType = type;
                // An entry with an empty id shows the default type label rather than its own text.
                if (currentType != null && !currentType.id.isEmpty())
                    lbl_type.setText(type.desc);
                else
                    lbl_type.setText(R.string.home_lbl_type);

                getData();

                currentTab = -1;
                setTab();
            }

            @Override
            public void onPopupListCancel() {
                currentTab = -1;
                setTab();
            }
        });
        popupListDialog.show();

        // The filter icon is lit after the dialog is shown; both callbacks turn it off again.
        currentTab = 0;
        setTab();
    }

    @Override
    public void topbarInitView() {
        super.topbarInitView();
        myTopbar.setBG(R.color.colorGreen);
        myTopbar.hideTitle(false, getString(R.string.topbar_lbl_home));
        myTopbar.hideLeft(false, R.drawable.btn_menu);
        myTopbar.hideRight(false, R.drawable.btn_search);
    }

    @Override
    public void topbarLeft() {
        super.topbarLeft();
        MainActivity.getInstance().openMenu();
    }

    @Override
    public void topbarRight() {
        super.topbarRight();
        SearchFragment searchFragment = new SearchFragment();
        MainActivity.getInstance().addFragment(searchFragment);
    }
}
