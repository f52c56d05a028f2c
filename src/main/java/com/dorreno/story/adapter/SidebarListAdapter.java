/*
 * Shows a list of MenuObj rows, each inflated from the sidebar row layout with its icon and title.
 * A tap on a row's main pane goes to whichever listener is registered, with the row's position and
 * object. The list is held by reference and swapped by refresh, and a null list shows no rows.
 */
package com.dorreno.story.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorreno.story.R;
import com.dorreno.story.model.MenuObj;

import java.util.List;

/**
 * Adapter for the menu rows, each its icon and title. A tap goes to the listener with its row.
 */
public class SidebarListAdapter extends RecyclerView.Adapter<SidebarListAdapter.ViewHolder> {

    private Context context;
    private List<MenuObj> objs;
    private SidebarListAdapterListener listener;

    /**
     * The listener may be set before or after binding, because the click handler reads the field
     * at tap time; while it is null, taps are ignored.
     */
    public void setSidebarListAdapterListener(SidebarListAdapterListener listener){
        this.listener = listener;
    }

    public SidebarListAdapter(Context context, List<MenuObj> objs){
        this.context = context;
        this.objs = objs;
    }

    /**
     * Keeps the given list by reference and redraws all rows.
     */
    public void refresh(List<MenuObj> objs){
        this.objs = objs;
        notifyDataSetChanged();
    }

    @Override
    public SidebarListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sidebar_list, parent, false);
        return new SidebarListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SidebarListAdapter.ViewHolder holder, int position) {
        // The position is fixed when the row is bound; refresh calls notifyDataSetChanged, which
        // rebinds rows, so a changed list gets new positions.
        final int finalPosition = position;
        final MenuObj obj = objs.get(position);
        holder.img_icon.setImageResource(obj.icon);
        holder.lbl_title.setText(obj.title);
        // Each bind replaces the handler left by the row this recycled holder showed before.
        holder.main_pane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onSidebarClick(finalPosition, obj);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return objs == null ? 0 : objs.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout main_pane;
        ImageView img_icon;
        TextView lbl_title;

        /**
         * The three views are looked up once per inflated row, so binding does not search the view
         * tree again.
         */
        public ViewHolder(View v) {
            super(v);
            main_pane = (RelativeLayout) v.findViewById(R.id.main_pane);
            img_icon = (ImageView) v.findViewById(R.id.img_icon);
            lbl_title = (TextView) v.findViewById(R.id.lbl_title);
        }
    }

    public interface SidebarListAdapterListener {
        void onSidebarClick(int position, MenuObj obj);
    }
}
