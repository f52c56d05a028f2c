/*
 * Shows one article: its title, HTML content and type name, with buttons to read it aloud, share
 * it and toggle its bookmark. The caller sets iniArticleObj before the view is created;
 * onCreateView copies it, fills the labels, then applies the current read type and font size. The
 * parent calls changeReadType and changeFontSize again when those settings change. A bookmark
 * toggle is written to two database helpers, and only the first helper's result decides the toast,
 * the analytics event and the icon.
 */
package com.dorreno.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorreno.story.MainActivity;
import com.dorreno.story.R;
import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.DataManager;
import com.dorreno.story.lib.Tools;
import com.dorreno.story.model.ArticleObj;
import com.dorreno.story.model.CollectObj;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ArticleContentFragment extends BaseFragment {

	// ui obj
	private AdView view_ad;
	private TextView lbl_title;
	private TextView lbl_content;
	private TextView lbl_desc;
	private ImageView btn_speak;
	private ImageView btn_share;
	private ImageView btn_bookmark;
	// data
	private ArticleObj articleObj;
	// elemt
	public ArticleObj iniArticleObj;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = this.getContext();
		view = inflater.inflate(R.layout.fragment_article_content, container,
				false);

		articleObj = iniArticleObj;
		initView();
		changeReadType();
		changeFontSize();

		return view;
	}

	@Override
	public void changeReadType() {
		super.changeReadType();
		// context is set only in onCreateView, so calls made before the view exists change
		// nothing.
		if (context != null) {
			lbl_title.setTextColor(DataManager.getReadTypeTxtColor(context));
			lbl_content.setTextColor(DataManager.getReadTypeTxtColor(context));
			lbl_desc.setTextColor(DataManager.getReadTypeTxtColor(context));
		}
	}

	@Override
	public void changeFontSize() {
		super.changeFontSize();
		// Only the title and content follow the font-size setting; the type label keeps its size.
		if (context != null) {
			DataManager.setTxtFontSize(context, this.lbl_title,
					Constants.DEFAULT_FONTSIZE_TITLE);
			DataManager.setTxtFontSize(context, this.lbl_content,
					Constants.DEFAULT_FONTSIZE_CONTENT);
		}
	}

	private void initAD() {
		view_ad = (AdView) view.findViewById(R.id.view_ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		view_ad.loadAd(adRequest);
	}

	private void initView() {
		lbl_title = (TextView) view.findViewById(R.id.lbl_title);
		lbl_content = (TextView) view.findViewById(R.id.lbl_content);
		lbl_desc = (TextView) view.findViewById(R.id.lbl_desc);
		btn_speak = (ImageView) view.findViewById(R.id.btn_speak);
		btn_share = (ImageView) view.findViewById(R.id.btn_share);
		btn_bookmark = (ImageView) view.findViewById(R.id.btn_bookmark);

		lbl_title.setText("");
		lbl_content.setText("");
		lbl_desc.setText("");

		btn_speak.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_bookmark.setOnClickListener(this);

		// The bookmark icon mirrors the stored flag, and bookmark() keeps it in step after each
		// toggle.
		if (articleObj != null) {

			if (articleObj.bookmark) {
				btn_bookmark.setImageResource(R.drawable.btn_bookmark_on);
			} else {
				btn_bookmark.setImageResource(R.drawable.btn_bookmark_off);
			}

			lbl_title.setText(articleObj.name);
			lbl_content.setText(Html.fromHtml(articleObj.content));
			lbl_desc.setText(articleObj.type_name);

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btn_share) {
			this.share();
		} else if (v == btn_speak) {
			this.speak();
		} else if (v == btn_bookmark) {
			this.bookmark();
		}
	}

	private void speak() {
		if (articleObj == null)
			return;
		// The title goes in 《》 marks, followed by <br/> breaks before the HTML content, so the
		// speech starts with the title.
		String speakStr = "《" + articleObj.name + "》。。 <br/><br/>"
				+ articleObj.content;
		MainActivity.getInstance().speakArticle(speakStr);
	}

	private void share() {
		if (articleObj == null)
			return;
		String title = "";
		String desc = "《" + articleObj.name + "》" + "\n\n"
				+ articleObj.content.replaceAll("<br/>", "\n");
		String link = "";
		Tools.share(title, desc, link);
	}

	private void bookmark() {
		if (articleObj == null)
			return;
		boolean result = MainActivity
				.getInstance()
				.dbHelper
				.addCollect(CollectObj.CollectObjType.article, articleObj.id,
						!articleObj.bookmark);
		MainActivity
				.getInstance()
				.dbMemberHelper
				.addCollect(CollectObj.CollectObjType.article, articleObj.id,
						!articleObj.bookmark);
		if (result) {
			// The old flag picks the message and the analytics value: "0" when a bookmark is
			// removed, "1" when one is added.
			if (articleObj.bookmark) {
				showToast(R.string.alert_unbookmark_success);
				MainActivity
						.getInstance()
						.gaManager
						.addEvent(context,
								Constants.GA_CategoryArticleBookmark,
								articleObj.name, "0");
			} else {
				showToast(R.string.alert_bookmark_success);
				MainActivity
						.getInstance()
						.gaManager
						.addEvent(context,
								Constants.GA_CategoryArticleBookmark,
								articleObj.name, "1");
			}
			// The local flag and icon change only after a successful write, so a failed write
			// leaves the screen unchanged.
			articleObj.bookmark = !articleObj.bookmark;

			if (articleObj.bookmark) {
				btn_bookmark.setImageResource(R.drawable.btn_bookmark_on);
			} else {
				btn_bookmark.setImageResource(R.drawable.btn_bookmark_off);
			}
		}
	}

}
