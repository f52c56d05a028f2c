/*
 * Lists the articles stored as collected in the local database and lets the user open them or
 * un-bookmark them. onCreateView fills the base fields, loads an ad, builds the RecyclerView with
 * an adapter over an empty list, and then loads data. refreshUI repeats the color and data steps
 * when the parent screen asks. A tap opens an article detail screen through MainActivity, and the
 * like button toggles the bookmark in both database helpers before the list reloads.
 */
package com.dorreno.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorreno.story.MainActivity;
import com.dorreno.story.R;
import com.dorreno.story.adapter.ArticleListAdapter;
import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.Tools;
import com.dorreno.story.model.ArticleObj;
import com.dorreno.story.model.CollectObj;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class CollectArticleFragment extends BaseFragment
{
    private AdView view_ad;

    private RecyclerView listview;
    private ArticleListAdapter adapter;
    private List<ArticleObj> data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context = getContext();
        view = inflater.inflate(R.layout.fragment_collect_article, container, false);

        // The list must exist before initView hands it to the adapter; getData later replaces it
        // with the query result.
        data = new ArrayList<>();
        initAD();
        initView();
        changeReadType();
        // getData uses adapter, so it has to run after initView.
        getData();

        return view;
    }

    @Override
    public void changeReadType()
    {
        super.changeReadType();
    }

    @Override
    public void refreshUI()
    {
        super.refreshUI();
        changeReadType();
        getData();
    }

    private void initAD()
    {
        view_ad = (AdView)view.findViewById(R.id.view_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        view_ad.loadAd(adRequest);
    }

    private void initView()
    {
        listview = (RecyclerView) view.findViewById(R.id.listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(layoutManager);

        adapter = new ArticleListAdapter(context, data);
        adapter.setArticleListAdapterListener(new ArticleListAdapter.ArticleListAdapterListener()
        {
            @Override
            public void onArticleListAdapterClick(int index, ArticleObj obj)
            {
                ArticleDetailFragment articleDetailFragment = new ArticleDetailFragment();
                // The detail screen receives the tapped object directly and is marked as not being
                // a parent fragment.
                articleDetailFragment.iniArticleObj = obj;
                articleDetailFragment.iniIsParentFragment = false;
                MainActivity.getInstance().addFragment(articleDetailFragment);
            }

            @Override
            public void onArticleListAdapterLike(int index, ArticleObj obj)
            {
                bookmark(obj);
            }
        });
        listview.setAdapter(adapter);
    }

    private void getData()
    {
        MaterialDialog dialog = Tools.getMaterialDialog(context, getString(R.string.alert_lbl_loading));
        dialog.show();

        // The query runs on the calling thread, so the loading dialog is shown and dismissed
        // within this same call.
        data = MainActivity.getInstance().dbHelper.getCollectArticle();
        adapter.refresh(data);

        dialog.dismiss();
    }

    private void bookmark(ArticleObj obj)
    {
        if(obj!=null)
        {
            // The new state is the inverse of obj.bookmark, so false becomes true. Only this
            // helper's return value decides whether a toast and a reload follow.
            boolean update = MainActivity.getInstance().dbHelper.addCollect(CollectObj.CollectObjType.article, obj.id, !obj.bookmark);
            MainActivity.getInstance().dbMemberHelper.addCollect(CollectObj.CollectObjType.article, obj.id, !obj.bookmark);

            if(update)
            {
                // obj.bookmark still holds the state from before the toggle, so true here means
                // the article was just removed. The analytics value is "0" for a removal and "1"
                // for an addition.
                if(obj.bookmark==true)
                {
                    showToast(R.string.alert_unbookmark_success);
                    MainActivity.getInstance().gaManager.addEvent(context, Constants.GA_CategoryArticleBookmark, obj.name, "0");
                }
                else
                {
                    showToast(R.string.alert_bookmark_success);
                    MainActivity.getInstance().gaManager.addEvent(context, Constants.GA_CategoryArticleBookmark, obj.name, "1");
                }
                // Reloading replaces the whole list, so the new bookmark state shows.
                getData();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);

    }
}
