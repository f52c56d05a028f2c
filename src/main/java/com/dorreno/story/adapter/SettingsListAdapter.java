/*
 * Binds SettingObj entries into RecyclerView rows from the settings_list layout, each with a
 * title, a description and an optional right-hand icon, coloured from DataManager's read-type
 * settings. A tap on a row pane calls the optional SettingsListAdapterListener with the bound
 * position and item. refresh swaps in a new list and redraws all rows, and a null list shows
 * nothing.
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
import com.dorreno.story.lib.DataManager;
import com.dorreno.story.model.SettingObj;

import java.util.List;

public class SettingsListAdapter extends RecyclerView.Adapter<SettingsListAdapter.ViewHolder> {

    private Context context;
    private List<SettingObj> objs;
    private SettingsListAdapterListener listener;

    public void setSettingsListAdapterListener(SettingsListAdapterListener listener){
        this.listener = listener;
    }

    public SettingsListAdapter(Context context, List<SettingObj> objs){
        this.context = context;
        this.objs = objs;
    }

    @Override
    public SettingsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_list, parent, false);
        return new SettingsListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SettingsListAdapter.ViewHolder holder, int position) {
        final int finalPosition = position;
        final SettingObj obj = objs.get(position);
        // An icon of 0 means no drawable, so the icon is removed from the layout with GONE.
        // Otherwise it is made visible again, because a recycled holder may have been hidden by an
        // earlier item.
        if(obj.icon==0){
            holder.icon_right.setVisibility(View.GONE);
        }else{
            holder.icon_right.setVisibility(View.VISIBLE);
            holder.icon_right.setImageResource(obj.icon);
        }
        // Text and divider colours are applied on each bind, so rows follow the current read type
        // once the list is refreshed.
        holder.lbl_name.setTextColor(DataManager.getReadTypeTxtColor(context));
        holder.lbl_desc.setTextColor(DataManager.getReadTypeTxtColor(context));
        holder.line.setBackgroundColor(DataManager.getReadTypeLineColor(context));
        holder.lbl_name.setText(obj.title);
        holder.lbl_desc.setText(obj.desc);

        // The click listener captures this row's item and position, and the listener field is
        // checked only at click time, so taps made before a listener is set are ignored.
        holder.main_pane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onSettingsListAdapterClick(finalPosition, obj);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created or refreshed with null.
        return objs == null ? 0 : objs.size();
    }

    public void refresh(List<SettingObj> objs){
        this.objs = objs;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        RelativeLayout main_pane;
        ImageView icon_right;
        TextView lbl_name;
        TextView lbl_desc;
        View line;

        public ViewHolder(View v) {
            super(v);
            view = v;
            main_pane = (RelativeLayout) view.findViewById(R.id.main_pane);
            icon_right = (ImageView) view.findViewById(R.id.icon_right);
            lbl_name = (TextView) view.findViewById(R.id.lbl_name);
            lbl_desc = (TextView) view.findViewById(R.id.lbl_desc);
            line = view.findViewById(R.id.line);
        }
    }

    /**
     * Called once for each tap on a row pane, with the position from the last bind.
     */
    public interface SettingsListAdapterListener {
        void onSettingsListAdapterClick(int position, SettingObj obj);
    }

}
