/*
 * Shared base for the app's screens: subclasses fill the public context, view and myTopbar fields
 * in onCreateView, and the methods here rely on them. It gives toast helpers and hides the
 * keyboard on clicks and on top-bar button presses. It also paints the bg_pane background in the
 * current read-type color. Subclasses override these hooks and call super first.
 */
package com.dorreno.story.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorreno.story.R;
import com.dorreno.story.lib.DataManager;
import com.dorreno.story.lib.Tools;
import com.dorreno.story.obj.MyTopbar;

public class BaseFragment extends Fragment implements View.OnClickListener, MyTopbar.TopbarListener {
    public Context context;
    public View view;
    public MyTopbar myTopbar;

    public void showToast(String msg)
    {
        // Null or empty text shows nothing, so callers can pass a message without checking it.
        if(msg==null || msg.isEmpty()==true) return;

        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void showToast(int msg)
    {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view)
    {
        Tools.hideKeyboard(context, getView());
    }

    public void refreshUI()
    {

    }

    public void changeReadType()
    {
        // Until onCreateView assigns view there is no layout to paint, so the call does nothing.
        if(view==null) return;

        RelativeLayout bg_pane = (RelativeLayout)view.findViewById(R.id.bg_pane);
        bg_pane.setBackgroundColor(DataManager.getReadTypeColor(context));
    }

    public void changeFontSize()
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void topbarInitView()
    {
        if(myTopbar!=null)
        myTopbar.topbarInitView();
    }

    @Override
    public void topbarLeft()
    {
        Tools.hideKeyboard(context, getView());
    }

    @Override
    public void topbarRight()
    {
        Tools.hideKeyboard(context, getView());
    }

    @Override
    public void topbarRight2()
    {
        Tools.hideKeyboard(context, getView());
    }
}
