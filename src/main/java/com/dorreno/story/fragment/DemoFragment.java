/*
 * Template screen with a top bar, an ad banner and a read-type background, but no content of its
 * own. onCreateView fills the base context, view and myTopbar fields before any step that uses
 * them; changeFontSize here is the empty base hook. The top bar shows back and search buttons.
 * Back goes through MainActivity's back handling, while search only hides the keyboard.
 */
package com.dorreno.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorreno.story.MainActivity;
import com.dorreno.story.R;
import com.dorreno.story.obj.MyTopbar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DemoFragment extends BaseFragment
{
    private AdView view_ad;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context = getContext();
        view = inflater.inflate(R.layout.fragment_demo, container, false);

        // The listener is this fragment, so top-bar presses reach topbarLeft and topbarRight
        // below.
        myTopbar = (MyTopbar)view.findViewById(R.id.topbar);
        myTopbar.setTopbarListener(this);

        initAD();
        initView();
        changeReadType();
        changeFontSize();

        return view;
    }

    @Override
    public void changeReadType()
    {
        super.changeReadType();

    }

    private void initAD()
    {
        view_ad = (AdView)view.findViewById(R.id.view_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        view_ad.loadAd(adRequest);
    }

    private void initView()
    {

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
        myTopbar.setBG(R.color.colorGreen);
        myTopbar.hideTitle(false, "");
        myTopbar.hideLeft(false, R.drawable.btn_back);
        myTopbar.hideRight(false, R.drawable.btn_search);
    }

    @Override
    public void topbarLeft()
    {
        super.topbarLeft();
        MainActivity.getInstance().onBackPressed();
    }

    @Override
    public void topbarRight()
    {
        super.topbarRight();

    }
}
