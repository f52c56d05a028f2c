/*
 * Splits a flat article list into fixed-size pages for a RecyclerView, with each page drawn as one
 * item holding twenty number-and-name label pairs. getItemCount rounds the page count up.
 * onBindViewHolder fills page i starting at index i times DEFAULT_PAGE_NUM and tags each name
 * label with its one-based article number. The adapter is itself the click listener for every name
 * label: onClick turns the tag back into a list index, and onArticle opens an
 * ArticleDetailFragment for that article through the MainActivity instance.
 */
package com.dorreno.story.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorreno.story.MainActivity;
import com.dorreno.story.R;
import com.dorreno.story.fragment.ArticleDetailFragment;
import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.DataManager;
import com.dorreno.story.model.ArticleObj;

import java.util.List;

/**
 * One adapter instance serves as listener for all name labels on all pages, so the clicked label's
 * tag is the only thing that tells them apart.
 */
public class AllArticlePageListAdapter extends RecyclerView.Adapter<AllArticlePageListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Used only to read colors from DataManager; inflation uses the parent's context instead.
     */
    Context context;
    /**
     * Flat list of every article, one entry per numbered line, held by reference; after changing
     * it, call refresh so the page count and page contents are recomputed.
     */
    List<ArticleObj> data;

    public AllArticlePageListAdapter(Context context, List<ArticleObj> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Every page is rebuilt because page boundaries move whenever the list length changes.
     */
    public void refresh(List<ArticleObj> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.allarticle_page_list, viewGroup, false);

        // The holder looks up all forty labels once here, so later binds of a recycled holder do
        // no view searches.
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Colors are set on every bind rather than at creation, so a recycled page shows the color
        // DataManager returns now, not the one current when the page was first built.
        viewHolder.lbl_num.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num2.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num3.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num4.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num5.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num6.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num7.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num8.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num9.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num10.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num11.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num12.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num13.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num14.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num15.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num16.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num17.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num18.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num19.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_num20.setTextColor(DataManager.getReadTypeTxtColor(context));


        viewHolder.lbl_item.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item2.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item3.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item4.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item5.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item6.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item7.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item8.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item9.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item10.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item11.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item12.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item13.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item14.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item15.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item16.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item17.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item18.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item19.setTextColor(DataManager.getReadTypeTxtColor(context));
        viewHolder.lbl_item20.setTextColor(DataManager.getReadTypeTxtColor(context));

        // Listeners go on all twenty name labels, including blank slots past the end of the list;
        // onArticle's bounds check makes taps on those do nothing.
        viewHolder.lbl_item.setOnClickListener(this);
        viewHolder.lbl_item2.setOnClickListener(this);
        viewHolder.lbl_item3.setOnClickListener(this);
        viewHolder.lbl_item4.setOnClickListener(this);
        viewHolder.lbl_item5.setOnClickListener(this);
        viewHolder.lbl_item6.setOnClickListener(this);
        viewHolder.lbl_item7.setOnClickListener(this);
        viewHolder.lbl_item8.setOnClickListener(this);
        viewHolder.lbl_item9.setOnClickListener(this);
        viewHolder.lbl_item10.setOnClickListener(this);
        viewHolder.lbl_item11.setOnClickListener(this);
        viewHolder.lbl_item12.setOnClickListener(this);
        viewHolder.lbl_item13.setOnClickListener(this);
        viewHolder.lbl_item14.setOnClickListener(this);
        viewHolder.lbl_item15.setOnClickListener(this);
        viewHolder.lbl_item16.setOnClickListener(this);
        viewHolder.lbl_item17.setOnClickListener(this);
        viewHolder.lbl_item18.setOnClickListener(this);
        viewHolder.lbl_item19.setOnClickListener(this);
        viewHolder.lbl_item20.setOnClickListener(this);

        // First list index shown on page i: with a page size of 20, page 2 starts at index 40.
        int startIndex = i* Constants.DEFAULT_PAGE_NUM;

        // Tags hold one-based numbers to match the numbers shown, and onClick subtracts one to get
        // back the list index, so the two must change together.
        viewHolder.lbl_item.setTag(startIndex+1);
        viewHolder.lbl_item2.setTag(startIndex+2);
        viewHolder.lbl_item3.setTag(startIndex+3);
        viewHolder.lbl_item4.setTag(startIndex+4);
        viewHolder.lbl_item5.setTag(startIndex+5);
        viewHolder.lbl_item6.setTag(startIndex+6);
        viewHolder.lbl_item7.setTag(startIndex+7);
        viewHolder.lbl_item8.setTag(startIndex+8);
        viewHolder.lbl_item9.setTag(startIndex+9);
        viewHolder.lbl_item10.setTag(startIndex+10);
        viewHolder.lbl_item11.setTag(startIndex+11);
        viewHolder.lbl_item12.setTag(startIndex+12);
        viewHolder.lbl_item13.setTag(startIndex+13);
        viewHolder.lbl_item14.setTag(startIndex+14);
        viewHolder.lbl_item15.setTag(startIndex+15);
        viewHolder.lbl_item16.setTag(startIndex+16);
        viewHolder.lbl_item17.setTag(startIndex+17);
        viewHolder.lbl_item18.setTag(startIndex+18);
        viewHolder.lbl_item19.setTag(startIndex+19);
        viewHolder.lbl_item20.setTag(startIndex+20);


        // Each slot checks the list length on its own: the last page shows the remaining articles,
        // and its other slots get empty text, which also clears what a recycled holder showed
        // before.
        int index = startIndex;
        // The + operators group left to right, so index+1 is added as numbers before the join:
        // index 40 shows as "41. ".
        viewHolder.lbl_num.setText(data.size() > index ? index+1+". " : "");
        // Appending an empty string turns the name into text; a null name would show as the word
        // null.
        viewHolder.lbl_item.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num2.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item2.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num3.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item3.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num4.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item4.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num5.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item5.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num6.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item6.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num7.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item7.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num8.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item8.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num9.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item9.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num10.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item10.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num11.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item11.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num12.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item12.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num13.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item13.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num14.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item14.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num15.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item15.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num16.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item16.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num17.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item17.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num18.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item18.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num19.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item19.setText(data.size() > index ? data.get(index).name+"" : "");
        index++;
        viewHolder.lbl_num20.setText(data.size() > index ? index+1+". " : "");
        viewHolder.lbl_item20.setText(data.size() > index ? data.get(index).name+"" : "");
    }

    @Override
    public void onClick(View v) {
        // The tag was stored as an Integer during binding, so the cast holds for every name label;
        // subtracting one turns the shown number into a list index.
        onArticle((Integer)v.getTag()-1);
    }

    /**
     * Ignores a null list and any index outside it, which is what taps on the blank slots of the
     * last page produce.
     */
    private void onArticle(int index) {
        // add article
        if (data != null && index >= 0 && index < data.size()) {
            ArticleObj articleObj = data.get(index);

            // A new detail fragment is built for each tap, and its public fields are set before
            // addFragment so it is handed over already holding the chosen article.
            ArticleDetailFragment articleDetailFragment = new ArticleDetailFragment();
            articleDetailFragment.iniArticleObj = articleObj;
            articleDetailFragment.iniIsParentFragment = false;
            MainActivity.getInstance().addFragment(articleDetailFragment);
        }
    }

    @Override
    public int getItemCount() {
        // The page count rounds up: 45 articles with a page size of 20 give 45/20 = 2 full pages
        // plus 1 for the remaining 5, so 3. An empty list or a null one gives 0.
        return data != null?data.size()/Constants.DEFAULT_PAGE_NUM+(data.size()%Constants.DEFAULT_PAGE_NUM==0?0:1):0;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Labels are fixed fields, so each page always has exactly twenty slots; the lbl_num and
         * lbl_item fields with the same suffix form one numbered line.
         */
        TextView lbl_num, lbl_num2, lbl_num3, lbl_num4, lbl_num5;
        TextView lbl_num6, lbl_num7, lbl_num8, lbl_num9, lbl_num10;
        TextView lbl_num11, lbl_num12, lbl_num13, lbl_num14, lbl_num15;
        TextView lbl_num16, lbl_num17, lbl_num18, lbl_num19, lbl_num20;
        TextView lbl_item, lbl_item2, lbl_item3, lbl_item4, lbl_item5;
        TextView lbl_item6, lbl_item7, lbl_item8, lbl_item9, lbl_item10;
        TextView lbl_item11, lbl_item12, lbl_item13, lbl_item14, lbl_item15;
        TextView lbl_item16, lbl_item17, lbl_item18, lbl_item19, lbl_item20;
        /**
         * Root of the inflated page, used so the lookups below search only within this page.
         */
        View view;

        public ViewHolder(View v) {
            super(v);
            view = v;

            // Each id must exist in the allarticle_page_list layout; a missing one leaves its
            // field null, and the next bind would throw NullPointerException on it.
            lbl_num = (TextView) view.findViewById(R.id.lbl_num);
            lbl_num2 = (TextView) view.findViewById(R.id.lbl_num2);
            lbl_num3 = (TextView) view.findViewById(R.id.lbl_num3);
            lbl_num4 = (TextView) view.findViewById(R.id.lbl_num4);
            lbl_num5 = (TextView) view.findViewById(R.id.lbl_num5);

            lbl_num6 = (TextView) view.findViewById(R.id.lbl_num6);
            lbl_num7 = (TextView) view.findViewById(R.id.lbl_num7);
            lbl_num8 = (TextView) view.findViewById(R.id.lbl_num8);
            lbl_num9 = (TextView) view.findViewById(R.id.lbl_num9);
            lbl_num10 = (TextView) view.findViewById(R.id.lbl_num10);

            lbl_num11 = (TextView) view.findViewById(R.id.lbl_num11);
            lbl_num12 = (TextView) view.findViewById(R.id.lbl_num12);
            lbl_num13 = (TextView) view.findViewById(R.id.lbl_num13);
            lbl_num14 = (TextView) view.findViewById(R.id.lbl_num14);
            lbl_num15 = (TextView) view.findViewById(R.id.lbl_num15);

            lbl_num16 = (TextView) view.findViewById(R.id.lbl_num16);
            lbl_num17 = (TextView) view.findViewById(R.id.lbl_num17);
            lbl_num18 = (TextView) view.findViewById(R.id.lbl_num18);
            lbl_num19 = (TextView) view.findViewById(R.id.lbl_num19);
            lbl_num20 = (TextView) view.findViewById(R.id.lbl_num20);

            lbl_item = (TextView) view.findViewById(R.id.lbl_item);
            lbl_item2 = (TextView) view.findViewById(R.id.lbl_item2);
            lbl_item3 = (TextView) view.findViewById(R.id.lbl_item3);
            lbl_item4 = (TextView) view.findViewById(R.id.lbl_item4);
            lbl_item5 = (TextView) view.findViewById(R.id.lbl_item5);

            lbl_item6 = (TextView) view.findViewById(R.id.lbl_item6);
            lbl_item7 = (TextView) view.findViewById(R.id.lbl_item7);
            lbl_item8 = (TextView) view.findViewById(R.id.lbl_item8);
            lbl_item9 = (TextView) view.findViewById(R.id.lbl_item9);
            lbl_item10 = (TextView) view.findViewById(R.id.lbl_item10);

            lbl_item11 = (TextView) view.findViewById(R.id.lbl_item11);
            lbl_item12 = (TextView) view.findViewById(R.id.lbl_item12);
            lbl_item13 = (TextView) view.findViewById(R.id.lbl_item13);
            lbl_item14 = (TextView) view.findViewById(R.id.lbl_item14);
            lbl_item15 = (TextView) view.findViewById(R.id.lbl_item15);

            lbl_item16 = (TextView) view.findViewById(R.id.lbl_item16);
            lbl_item17 = (TextView) view.findViewById(R.id.lbl_item17);
            lbl_item18 = (TextView) view.findViewById(R.id.lbl_item18);
            lbl_item19 = (TextView) view.findViewById(R.id.lbl_item19);
            lbl_item20 = (TextView) view.findViewById(R.id.lbl_item20);
        }
    }
}
