/*
 * Side menu view that builds four MenuObj entries (home, article, collect, settings) with titles
 * from string resources and shows them in a vertical RecyclerView through SidebarListAdapter. A
 * row tap closes the menu through the MainActivity singleton and forwards the MenuObj to the
 * SidebarListener. Tapping sidebar_pane only closes the menu. refresh rebuilds the entries,
 * re-reading the strings, and passes them to the adapter.
 */
package com.dorreno.story.obj;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorreno.story.MainActivity;
import com.dorreno.story.R;
import com.dorreno.story.adapter.SidebarListAdapter;
import com.dorreno.story.model.MenuObj;

import java.util.ArrayList;
import java.util.List;

public class Sidebar extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private SidebarListener sidebarListener;
    private List<MenuObj> data;
    private SidebarListAdapter adapter;
    private RecyclerView listview;
    private RelativeLayout sidebar_pane;
    private ImageView btn_sidebar_menu;



    public interface SidebarListener {
        void onSidebarClick(MenuObj obj);
    }


    public Sidebar(final Context context) {
        super(context);
        initView(context);
    }

    public Sidebar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Sidebar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public Sidebar(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * setMenu runs before inflation because the adapter created below needs data; it only reads
     * resources, which works before any child views exist.
     */
    public void initView(final Context context) {
        this.context = context;
        setMenu();

        LayoutInflater.from(context).inflate(R.layout.sidebar, this, true);

        listview = (RecyclerView) findViewById(R.id.listview);
        btn_sidebar_menu = (ImageView) findViewById(R.id.btn_sidebar_menu);
        sidebar_pane = (RelativeLayout) findViewById(R.id.sidebar_pane);

        sidebar_pane.setOnClickListener(this);


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(layoutManager);

        adapter = new SidebarListAdapter(context, data);
        adapter.setSidebarListAdapterListener(new SidebarListAdapter.SidebarListAdapterListener() {
            @Override
            public void onSidebarClick(int postion, MenuObj obj) {
                // With no listener set a row tap does nothing, not even close the menu; with one,
                // the menu closes first and then the listener runs.
                if (sidebarListener != null) {
                    // MainActivity.getInstance must return the live activity whenever a row or the
                    // pane is tapped.
                    MainActivity.getInstance().closeMenu();
                    sidebarListener.onSidebarClick(obj);
                }
            }
        });
        listview.setAdapter(adapter);

    }

    /**
     * Assigns a new ArrayList on every call, in the order home, article, collect, settings;
     * refresh hands that new list to the adapter.
     */
    private void setMenu() {
        data = new ArrayList<>();
        data.add(new MenuObj(MenuObj.MenuCode.home, getResources().getString(R.string.sidebar_lbl_home), R.drawable.icon_menu_home));
        data.add(new MenuObj(MenuObj.MenuCode.article, getResources().getString(R.string.sidebar_lbl_article), R.drawable.icon_menu_article));
        data.add(new MenuObj(MenuObj.MenuCode.collect, getResources().getString(R.string.sidebar_lbl_collect), R.drawable.icon_menu_collect));
        data.add(new MenuObj(MenuObj.MenuCode.settings, getResources().getString(R.string.sidebar_lbl_settings), R.drawable.icon_menu_settings));
    }

    /**
     * Needs adapter, which initView creates, and every constructor calls initView.
     */
    public void refresh() {
        setMenu();
        adapter.refresh(data);
    }

    public void setSidebarListener(SidebarListener sidebarListener) {
        this.sidebarListener = sidebarListener;
    }

    @Override
    public void onClick(View view) {
        // Closes the menu without notifying sidebarListener, unlike a row tap.
        if (view == sidebar_pane) MainActivity.getInstance().closeMenu();
    }
}
