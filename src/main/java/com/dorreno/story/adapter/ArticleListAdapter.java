/*
 * Binds a list of ArticleObj items into RecyclerView rows built from the article_list layout,
 * showing each item's name and type name in colours taken from DataManager's read-type settings.
 * Rows report taps through an optional ArticleListAdapterListener: a tap on the bookmark icon
 * calls onArticleListAdapterLike, and a tap on the row pane calls onArticleListAdapterClick, each
 * with the bound position and item. refresh can swap in a new list at any time and redraws every
 * row.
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
import com.dorreno.story.model.ArticleObj;

import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ViewHolder> {

    private Context context;
    private List<ArticleObj> objs;
    private ArticleListAdapterListener listener;

    public void setArticleListAdapterListener(ArticleListAdapterListener listener){
        this.listener = listener;
    }

    public ArticleListAdapter(Context context, List<ArticleObj> objs){
        this.context = context;
        this.objs = objs;
    }

    @Override
    public ArticleListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_list, parent, false);
        return new ArticleListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ArticleListAdapter.ViewHolder holder, int position) {
        final int finalPosition = position;
        final ArticleObj obj = objs.get(position);
        // Line and text colours are set again on every bind, so after the read type changes, a
        // refresh makes all rows follow the new scheme.
        holder.line.setBackgroundColor(DataManager.getReadTypeLineColor(context));
        holder.lbl_name.setTextColor(DataManager.getReadTypeTxtColor(context));
        holder.lbl_name.setText(obj.name);
        holder.lbl_desc.setText(obj.type_name);
        // Both branches set the image because holders are recycled; setting only the on state
        // would leave a stale icon on a reused row.
        if(obj.bookmark){
            holder.btn_bookmark.setImageResource(R.drawable.btn_bookmark_on);
        }else{
            holder.btn_bookmark.setImageResource(R.drawable.btn_bookmark_off);
        }
        // New listeners are made on each bind so they capture this row's item and position, and
        // the listener field is read only when a click happens, so a listener set after binding
        // still gets events.
        holder.btn_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onArticleListAdapterLike(finalPosition, obj);
                }
            }
        });
        holder.main_pane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onArticleListAdapterClick(finalPosition, obj);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built or refreshed with null.
        return objs == null ? 0 : objs.size();
    }

    public void refresh(List<ArticleObj> objs){
        this.objs = objs;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        RelativeLayout main_pane;
        ImageView btn_bookmark;
        TextView lbl_name;
        TextView lbl_desc;
        View line;

        public ViewHolder(View v) {
            super(v);
            view = v;
            main_pane = (RelativeLayout) view.findViewById(R.id.main_pane);
            btn_bookmark = (ImageView) view.findViewById(R.id.btn_bookmark);
            lbl_name = (TextView) view.findViewById(R.id.lbl_name);
            lbl_desc = (TextView) view.findViewById(R.id.lbl_desc);
            line = view.findViewById(R.id.line);
        }
    }

    /**
     * Both callbacks receive the position the row had when it was last bound, together with its
     * item.
     */
    public interface ArticleListAdapterListener {
        void onArticleListAdapterClick(int position, ArticleObj obj);
        void onArticleListAdapterLike(int position, ArticleObj obj);
    }

}
