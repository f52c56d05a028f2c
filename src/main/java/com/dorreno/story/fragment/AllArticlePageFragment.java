/*
 * Shows articles grouped by type as a horizontal list that snaps one item at a time, with a type
 * picker, a page-number picker and left/right arrows. onCreateView builds the views, then getData
 * loads every type and its articles from the database helper on a worker thread and posts the UI
 * update back through listview.post. The fields currentIndex (selected type) and currentPageNum
 * (current list position) are shared state. Swipes, arrows and the page picker each update
 * currentPageNum and then call setBtnLeftRight and setPage, which read currentIndex and
 * currentPageNum. resetDataNum must run only after currentIndex is set, because it reads dataPage
 * at that index.
 */
package com.dorreno.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorreno.story.MainActivity;
import com.dorreno.story.R;
import com.dorreno.story.adapter.AllArticlePageListAdapter;
import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.Tools;
import com.dorreno.story.model.ArticleObj;
import com.dorreno.story.model.TypeObj;
import com.dorreno.story.model.VarObj;
import com.dorreno.story.obj.MyTopbar;
import com.dorreno.story.obj.PopupListDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class AllArticlePageFragment extends BaseFragment {

	// ui obj
	private RecyclerView listview;
	private AllArticlePageListAdapter adapter;
	private AdView view_ad;
	private TextView lbl_page;
	private TextView lbl_type;
	private RelativeLayout btn_type;
	private ImageView btn_left;
	private ImageView btn_right;
	// data
	private List<VarObj> dataType;
	/**
	 * Article lists per type, kept index-aligned with dataType and dataPage, so one currentIndex
	 * selects the name, the articles and the page count together.
	 */
	private List<List<ArticleObj>> data;
	/**
	 * Page count per type, rounded up from the article count in getData.
	 */
	private List<Integer> dataPage;
	/**
	 * Entries labelled "1".."n" for the page picker, rebuilt by resetDataNum for the current type.
	 */
	private List<VarObj> dataPageNum;
	/**
	 * Points at the list in data for the current type; the same list object is handed to the
	 * adapter.
	 */
	private List<ArticleObj> dataArticle;
	private int currentIndex = -1; // 當前類型index
	private int currentPageNum = -1; // 當前頁面index

    @Nullable
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = this.getContext();
		view = inflater.inflate(R.layout.fragment_allarticle_page, container,
				false);
		myTopbar = (MyTopbar) view.findViewById(R.id.topbar);
		myTopbar.setTopbarListener(this);

		dataType = new ArrayList<VarObj>();
		data = new ArrayList<List<ArticleObj>>();
		dataPage = new ArrayList<Integer>();
		dataPageNum = new ArrayList<VarObj>();
		dataArticle = new ArrayList<ArticleObj>();
		initAD();
		initView();
		changeReadType();

		MainActivity.getInstance().gaManager.addScreen(context,
				Constants.GA_AllArticlePageFragment);

		getData();

		return view;
	}

	@Override
	public void changeReadType() {
		super.changeReadType();
	}

	@Override
	public void refreshUI() {
		super.refreshUI();
		changeReadType();
		// adapter is assigned in initView, so this guard only matters if refreshUI arrives before
		// onCreateView.
		if (adapter != null) {
			adapter.refresh(dataArticle);
		}
	}

	private void initAD() {
		view_ad = (AdView) view.findViewById(R.id.view_ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		view_ad.loadAd(adRequest);
	}

	private void initView() {
		lbl_page = (TextView) view.findViewById(R.id.lbl_page);
		lbl_type = (TextView) view.findViewById(R.id.lbl_type);
		btn_type = (RelativeLayout) view.findViewById(R.id.btn_type);
		btn_left = (ImageView) view.findViewById(R.id.btn_left);
		btn_right = (ImageView) view.findViewById(R.id.btn_right);

		lbl_page.setOnClickListener(this);
		btn_type.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		// Controls stay hidden until getData has a type to show; setBtnLeftRight and setPage then
		// reveal them as needed.
		lbl_page.setVisibility(View.INVISIBLE);
		lbl_type.setVisibility(View.INVISIBLE);
		btn_type.setVisibility(View.INVISIBLE);
		btn_left.setVisibility(View.INVISIBLE);
		btn_right.setVisibility(View.INVISIBLE);

		// bringToFront reorders each control within its parent so the overlays draw above sibling
		// views such as the list.
		btn_left.bringToFront();
		btn_right.bringToFront();
		btn_type.bringToFront();
		lbl_page.bringToFront();

		listview = (RecyclerView) view.findViewById(R.id.listview);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		listview.setLayoutManager(layoutManager);
		adapter = new AllArticlePageListAdapter(context, dataArticle);
		listview.setAdapter(adapter);

		// PagerSnapHelper settles each fling on a single item, so the list acts as a pager.
		PagerSnapHelper snapHelper = new PagerSnapHelper();
		snapHelper.attachToRecyclerView(listview);

		listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Once scrolling stops, the snapped item is the first visible one, and its
				// position becomes the current page.
				if(newState == RecyclerView.SCROLL_STATE_IDLE) {
					currentPageNum = layoutManager.findFirstVisibleItemPosition();
					setBtnLeftRight();
					setPage();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				layoutManager.findFirstVisibleItemPosition();
			}
		});

	}

	private void getData() {
		final MaterialDialog materialDialog = Tools.getMaterialDialog(context,
				getString(R.string.alert_lbl_loading));
		materialDialog.show();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Collections are rebuilt on the worker thread; if getTableType returns null they
				// stay empty and only the dialog is dismissed.
				dataType = new ArrayList<VarObj>();
				data = new ArrayList<List<ArticleObj>>();
				dataPage = new ArrayList<Integer>();

				List<TypeObj> typeObjs = MainActivity.getInstance().dbHelper
						.getTableType();
				if (typeObjs != null) {
					for (int i = 0; i < typeObjs.size(); i++) {
						TypeObj typeObj = typeObjs.get(i);
						String id = typeObj.id;
						String name = typeObj.name;
						dataType.add(new VarObj(id, name));

						List<ArticleObj> list = MainActivity.getInstance().dbHelper
								.getArticles(id);
						data.add(list);
						// Ceiling division: if the page size were 10, 23 articles would give 23/10
						// = 2, plus 1 for the remainder of 3, so 3 pages.
						dataPage.add(list.size() / Constants.DEFAULT_PAGE_NUM
								+ (list.size() % Constants.DEFAULT_PAGE_NUM == 0 ? 0 : 1));
					}
				}

				dataArticle = new ArrayList<ArticleObj>();
				if (dataType.size() > 0) {
					currentIndex = 0;
					// Order matters: resetDataNum reads dataPage at currentIndex, so currentIndex
					// must already be 0 here.
					resetDataNum();
					dataArticle = data.get(currentIndex);
					// -1 marks an empty type, which keeps the page label hidden and both arrows
					// off.
					currentPageNum = dataArticle.size() > 0 ? 0 : -1;
					// View changes are posted to the main thread; the loading dialog closes only
					// after the first type has been drawn.
					listview.post(new Runnable() {
						@Override
						public void run() {
							adapter.refresh(dataArticle);
							lbl_type.setText(dataType.get(currentIndex).desc);
							lbl_type.setVisibility(View.VISIBLE);
							btn_type.setVisibility(View.VISIBLE);

							setBtnLeftRight();
							setPage();

							listview.getLayoutManager().scrollToPosition(currentPageNum);

							materialDialog.dismiss();
						}
					});
				} else {
					materialDialog.dismiss();
				}
			}
		});
		t.start();
	}

	private void resetData(final int index) {
		final MaterialDialog materialDialog = Tools.getMaterialDialog(context,
				getString(R.string.alert_lbl_loading));
		materialDialog.show();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Same steps as the first load in getData, for the type chosen in popupType; the
				// type label and type button are already visible.
				currentIndex = index;
				resetDataNum();
				dataArticle = data.get(currentIndex);
				currentPageNum = dataArticle.size() > 0 ? 0 : -1;
				listview.post(new Runnable() {
					@Override
					public void run() {
						adapter.refresh(dataArticle);
						lbl_type.setText(dataType.get(currentIndex).desc);
						setBtnLeftRight();
						setPage();

						listview.getLayoutManager().scrollToPosition(currentPageNum);

						materialDialog.dismiss();
					}
				});
			}
		});
		t.start();
	}

	private void resetDataNum() {
		dataPageNum = new ArrayList<VarObj>();
		// One picker entry per page, using the 1-based number as both id and label; 3 pages give
		// "1", "2", "3".
		int num = dataPage.get(currentIndex);
		for (int i = 0; i < num; i++) {
			dataPageNum.add(new VarObj(""+(i+1), ""+(i+1)));
		}
	}

	private void setBtnLeftRight() {
		// num is the page count from dataPage. With num 3, position 0 shows only the right arrow,
		// position 2 only the left, and num 0 hides both.
		int num = dataPage.get(currentIndex);
		boolean left = num > 0 && currentPageNum > 0 ? true : false;
		boolean right = num > 0 && currentPageNum < num-1 ? true : false;
		btn_left.setVisibility(left ? View.VISIBLE: View.GONE);
		btn_right.setVisibility(right ? View.VISIBLE: View.GONE);
		btn_left.bringToFront();
		btn_right.bringToFront();
	}

	private void setPage() {
		// The label shows currentPageNum + 1, so position 0 reads "1"; at -1 the label is hidden.
		lbl_page.setVisibility(currentPageNum >= 0 ? View.VISIBLE: View.INVISIBLE);
		lbl_page.setText(""+(currentPageNum+1));
		lbl_page.bringToFront();
	}

	/**
	 * Shared by the arrows and the page picker: jump without animation, then refresh the arrows
	 * and the label.
	 */
	private void setPageNum(int position) {
		this.currentPageNum = position;
		listview.getLayoutManager().scrollToPosition(currentPageNum);
		setBtnLeftRight();
		setPage();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btn_type) {
			this.popupType();
		}
		else if(v == lbl_page){
			this.popupPage();
		}
		else if(v == btn_left){
			// The same bounds that setBtnLeftRight uses to show the arrows, so a tap cannot step
			// outside 0..num-1.
			if (currentPageNum > 0) {
				setPageNum(currentPageNum-1);
			}
		}
		else if(v == btn_right) {
			int num = dataPage.get(currentIndex);
			if (currentPageNum < num-1) {
				setPageNum(currentPageNum+1);
			}
		}
	}

	private void popupType() {
		if (dataType == null || dataType.size() == 0) return;
		// With no valid selection the picker opens with nothing marked.
		VarObj selectedObj = currentIndex >= 0 && currentIndex < dataType.size() ?
				dataType.get(currentIndex) : null;
		PopupListDialog popupListDialog = new PopupListDialog(context,
				dataType, selectedObj);
		popupListDialog.setPopupListDialogCallback(new PopupListDialog.PopupListDialogCallback() {
			@Override
			public void onPopupListClick(int index, VarObj obj) {
				// Picking the type already shown does nothing, which avoids a reload and its
				// loading dialog.
				if (currentIndex != index) {
					resetData(index);
				}
			}
			@Override
			public void onPopupListCancel() {

			}
		});
		popupListDialog.show();
	}

	private void popupPage() {
		if (dataPageNum == null || dataPageNum.size() == 0) return;
		VarObj selectedObj = currentPageNum >= 0 && currentPageNum < dataPageNum.size() ?
				dataPageNum.get(currentPageNum) : null;
		PopupListDialog popupListDialog = new PopupListDialog(context,
				dataPageNum, selectedObj);
		popupListDialog.setPopupListDialogCallback(new PopupListDialog.PopupListDialogCallback() {
			@Override
			public void onPopupListClick(int index, VarObj obj) {
				if (currentPageNum != index) {
					// Discards picker indexes outside the page list before scrolling.
					if (index < 0 || index >= dataPageNum.size()) return;
					setPageNum(index);
				}
			}
			@Override
			public void onPopupListCancel() {

			}
		});
		popupListDialog.show();
	}

	// topbar start
	@Override
	public void topbarInitView() {
		super.topbarInitView();
		// Green bar with the menu icon on the left; topbarLeft opens the app menu.
		myTopbar.setBG(R.color.colorGreen);
		myTopbar.hideLeft(false, R.drawable.btn_menu);
	}

	@Override
	public void topbarLeft() {
		super.topbarLeft();
		MainActivity.getInstance().openMenu();
	}

	@Override
	public void topbarRight() {
		super.topbarRight();
	}
	// topbar end

}
