/*
 * Shows every article in a sticky-header list where each row holds up to two articles of the same
 * type, with a banner ad and a green top bar whose left button opens the main menu. onCreateView
 * sets up the top bar listener, an empty data list, the ad, then the list and adapter, and only
 * then applies the read type and loads data, so getData always has an adapter to refresh. Tapping
 * an article opens an ArticleDetailFragment for it through MainActivity. refreshUI applies the
 * read type again and reloads from the database.
 */
package com.dorreno.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorreno.story.MainActivity;
import com.dorreno.story.R;
import com.dorreno.story.adapter.AllArticleListAdapter;
import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.Tools;
import com.dorreno.story.model.AllArticleObj;
import com.dorreno.story.model.ArticleObj;
import com.dorreno.story.obj.MyTopbar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AllArticleFragment extends BaseFragment {

    private StickyListHeadersListView listview;
    private AllArticleListAdapter adapter;
    private List<AllArticleObj> data;
    private AdView view_ad;

    public AllArticleFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        view = inflater.inflate(R.layout.fragment_allarticle, container, false);
        myTopbar = (MyTopbar) view.findViewById(R.id.topbar);
        myTopbar.setTopbarListener(this);
        // The list starts empty so the adapter built in initView has a non-null list before
        // getData fills it.
        data = new ArrayList<>();
        initAD();
        initView();
        changeReadType();
        getData();
        // Records a screen view with the activity's analytics manager each time this view is
        // created.
        MainActivity.getInstance().gaManager.addScreen(context, Constants.GA_AllArticleFragment);
        return view;
    }

    @Override
    public void changeReadType() {
        super.changeReadType();

    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        changeReadType();
        getData();
    }

    private void initAD(){
        view_ad = (AdView) view.findViewById(R.id.view_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        view_ad.loadAd(adRequest);
    }

    private void initView(){
        listview = (StickyListHeadersListView) view.findViewById(R.id.listview);
        adapter = new AllArticleListAdapter(context, data);
        adapter.setAllArticleListAdapterListener(new AllArticleListAdapter.AllArticleListAdapterListener() {
            @Override
            public void onAllArticleListAdapterClick(ArticleObj obj) {
                // The chosen article is passed through the iniArticleObj field before the fragment
                // is added.
                ArticleDetailFragment articleDetailFragment = new ArticleDetailFragment();
                articleDetailFragment.iniArticleObj = obj;
                MainActivity.getInstance().addFragment(articleDetailFragment);
            }
        });
        listview.setAdapter(adapter);
    }

    private void getData(){
        // The database read runs on the calling thread, so the loading dialog is shown and
        // dismissed within this one call.
        MaterialDialog dialog = Tools.getMaterialDialog(context, getString(R.string.alert_lbl_loading));
        dialog.show();
        // A fresh list replaces the one the adapter was built with, and the adapter only sees it
        // through the refresh call below.
        data = new ArrayList<>();
        List<ArticleObj> articleObjs = MainActivity.getInstance().dbHelper.getAllArticle();
        if(articleObjs!=null){
            for(int i = 0; i < articleObjs.size(); i++){
                ArticleObj articleObj = articleObjs.get(i);
                // Pair consecutive articles of the same type into one row
                String id = articleObj.type_id;
                String name = articleObj.type_name;
                ArticleObj obj2 = null;
                // Worked example: types A, A, A, B give rows (A: a1, a2), (A: a3, none), (B: b1,
                // none). i is moved forward here so the loop does not read the paired article
                // again. Only neighbouring articles pair, so how rows group depends on the order
                // the database returns.
                if(i+1<articleObjs.size() && articleObjs.get(i+1).type_id.equals(id)){
                    i++;
                    obj2 = articleObjs.get(i);
                }
                // obj2 stays null when the next article has another type or the list has ended,
                // which gives a row with a single article.
                AllArticleObj allArticleObj = new AllArticleObj(id, name, articleObj, obj2);
                data.add(allArticleObj);
            }
        }
        adapter.refresh(data);
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void topbarInitView() {
        super.topbarInitView();
        myTopbar.setBG(R.color.colorGreen);
        myTopbar.hideTitle(false, getString(R.string.topbar_lbl_article));
        myTopbar.hideLeft(false, R.drawable.btn_menu);
    }

    @Override
    public void topbarLeft() {
        super.topbarLeft();
        // The left top bar button, shown with the menu icon in topbarInitView, opens the main
        // menu.
        MainActivity.getInstance().openMenu();
    }

    @Override
    public void topbarRight() {
        super.topbarRight();
    }
}
