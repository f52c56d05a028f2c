/*
 * Feeds a sticky-header list in which each body row shows up to two article names side by side and
 * each header shows a group title. Rows come from a list of AllArticleObj. getView draws the two
 * names with running numbers, getHeaderView reuses the same layout with only its header pane
 * showing, and getHeaderId turns each row's id into the grouping key. Taps on a name go to
 * whatever listener was last passed to setAllArticleListAdapterListener, because the field is read
 * at tap time rather than at bind time.
 */
package com.dorreno.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorreno.story.R;
import com.dorreno.story.lib.DataManager;
import com.dorreno.story.model.AllArticleObj;
import com.dorreno.story.model.ArticleObj;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AllArticleListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    /**
     * Each entry is one row holding up to two articles plus the name and id of its group; a null
     * list is treated by getCount as empty.
     */
    private List<AllArticleObj> data;
    private LayoutInflater inflater;

    public AllArticleListAdapter(Context context, List<AllArticleObj> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The new list is held by reference, not copied, so later edits to it appear on the next
     * redraw.
     */
    public void refresh(List<AllArticleObj> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Holders are created once per inflated view and reused through the view tag, so the
        // lookups below run only for fresh views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.allarticle_list, parent, false);

            holder.header_pane = (RelativeLayout) convertView.findViewById(R.id.header_pane);
            holder.body_pane = (RelativeLayout) convertView.findViewById(R.id.body_pane);
            holder.lbl_title = (TextView) convertView.findViewById(R.id.lbl_title);
            holder.lbl_name = (TextView) convertView.findViewById(R.id.lbl_name);
            holder.lbl_name2 = (TextView) convertView.findViewById(R.id.lbl_name2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is reset on every bind because the same layout also serves as a header, and a
        // reused view must show only its body pane here.
        holder.header_pane.setVisibility(View.GONE);
        holder.body_pane.setVisibility(View.VISIBLE);

        // Both names start hidden and become visible only when their article exists; INVISIBLE
        // keeps the space, so a row with one article leaves a blank right-hand slot.
        holder.lbl_name.setVisibility(View.INVISIBLE);
        holder.lbl_name2.setVisibility(View.INVISIBLE);

        // Colors are reapplied on each bind so reused views pick up whatever DataManager currently
        // returns.
        holder.lbl_name.setTextColor(DataManager.getReadTypeTxtColor(context));
        holder.lbl_name2.setTextColor(DataManager.getReadTypeTxtColor(context));

        final ArticleObj obj = data.get(position).articleObj;
        final ArticleObj obj2 = data.get(position).articleObj2;

        if (obj != null) {
            // Numbering assumes every earlier row held two articles: position 3 shows 7 and 8.
            holder.lbl_name.setText((position*2+1)+"."+obj.name);
            holder.lbl_name.setVisibility(View.VISIBLE);

            holder.lbl_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAllArticleListAdapterClick(obj);
                    }
                }
            });
        }

        if (obj2 != null) {
            holder.lbl_name2.setText((position*2+2)+"."+obj2.name);
            holder.lbl_name2.setVisibility(View.VISIBLE);

            holder.lbl_name2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAllArticleListAdapterClick(obj2);
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Built from the same layout as body rows but with only the header pane showing; the title
        // comes from the row the list asks about.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.allarticle_list, parent, false);

            holder.header_pane = (RelativeLayout) convertView.findViewById(R.id.header_pane);
            holder.body_pane = (RelativeLayout) convertView.findViewById(R.id.body_pane);
            holder.lbl_title = (TextView) convertView.findViewById(R.id.lbl_title);
            holder.lbl_name = (TextView) convertView.findViewById(R.id.lbl_name);
            holder.lbl_name2 = (TextView) convertView.findViewById(R.id.lbl_name2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AllArticleObj obj = data.get(position);

        holder.header_pane.setVisibility(View.VISIBLE);
        holder.body_pane.setVisibility(View.GONE);

        holder.lbl_title.setText(obj.name);

        holder.header_pane.setBackgroundColor(DataManager.getReadTypeLineColor(context));
        holder.lbl_title.setTextColor(DataManager.getReadTypeTxtColor(context));

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose ids parse to the same number share one header; an id that is not a plain
        // integer throws NumberFormatException.
        return Integer.parseInt(data.get(position).id);
    }

    class ViewHolder {
        RelativeLayout header_pane;
        RelativeLayout body_pane;
        TextView lbl_title;
        TextView lbl_name;
        TextView lbl_name2;
    }

    private AllArticleListAdapterListener listener;

    public void setAllArticleListAdapterListener(AllArticleListAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the ArticleObj behind whichever of the two names in a row was tapped.
     */
    public interface AllArticleListAdapterListener {

        public void onAllArticleListAdapterClick(ArticleObj articleObj);
    }
}
