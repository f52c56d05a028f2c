/*
 * Backs a popup list of VarObj choices, showing each item's desc and marking the item whose id
 * equals currentObj's id with a green background, white text and a visible white tick. Every other
 * row uses the read-type tab and text colours from DataManager, with the tick hidden. Row views
 * are reused through a ViewHolder kept in the view's tag, so child lookups happen once per
 * inflated view.
 */
package com.dorreno.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorreno.story.R;
import com.dorreno.story.lib.DataManager;
import com.dorreno.story.model.VarObj;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {
	private Context context;
	private List<VarObj> data;
	private VarObj currentObj;

	public PopupListAdapter(Context context, List<VarObj> data, VarObj currentObj) {
		this.context = context;
		this.data = data;
		this.currentObj = currentObj;
	}

	@Override
	public int getCount() {
		return data==null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new view is inflated and its children looked up only once; on reuse, the holder stored
		// with setTag is read back instead.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.popup_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.lbl_desc = (TextView) convertView.findViewById(R.id.lbl_desc);
			viewHolder.icon_tick = (ImageView) convertView.findViewById(R.id.icon_tick);
			viewHolder.main_pane = (RelativeLayout) convertView.findViewById(R.id.main_pane);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.lbl_desc.setText(data.get(position).desc);
		// The match is by id rather than by object, so a currentObj from another list still
		// highlights its entry, and a null currentObj leaves every row unselected. The else branch
		// resets colours and hides the tick because a reused view may still carry the selected
		// styling.
		if(currentObj!=null && currentObj.id.equals(data.get(position).id)){
			viewHolder.main_pane.setBackgroundColor(this.context.getResources().getColor(R.color.colorGreen));
			viewHolder.lbl_desc.setTextColor(this.context.getResources().getColor(android.R.color.white));
			viewHolder.icon_tick.setImageResource(R.drawable.icon_tick_white);
			viewHolder.icon_tick.setVisibility(View.VISIBLE);
		}else{
			viewHolder.main_pane.setBackgroundColor(DataManager.getReadTypeTabColor(context));
			viewHolder.lbl_desc.setTextColor(DataManager.getReadTypeTxtColor(context));
			// INVISIBLE rather than GONE keeps the tick's space, so the text sits in the same
			// place whether or not a row is selected.
			viewHolder.icon_tick.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		RelativeLayout main_pane;
		TextView lbl_desc;
		ImageView icon_tick;
	}
}
