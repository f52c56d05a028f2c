/*
 * A reusable top bar view that inflates R.layout.topbar into itself and exposes a title label, a
 * left image, two right images and a right text label. The host calls setTopbarListener, which at
 * once invokes the listener's topbarInitView, then shows pieces by passing false to hideTitle,
 * hideLeft, hideRight or hideRight2. Showing any piece also makes main_pane visible, while hiding
 * one leaves main_pane as it was. Clicks first hide the soft keyboard and then go to the listener,
 * so a listener must be set before any piece can be tapped.
 */
package com.dorreno.story.obj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorreno.story.R;
import com.dorreno.story.lib.Tools;

public class MyTopbar extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TopbarListener topbarListener;
    public RelativeLayout main_pane;
    public TextView lbl_title, lbl_right;
    public ImageView img_left, img_right, img_right2;

    public interface TopbarListener {
        public void topbarInitView();
        public void topbarLeft();
        public void topbarRight();
        public void topbarRight2();
    }


    public MyTopbar(final Context context) {
        super(context);
        this.context = context;
        initView(context);
    }
    public MyTopbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public MyTopbar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public MyTopbar(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the topbar views become children of this RelativeLayout
     * and findViewById on this finds them at once. All four clickable pieces share this as their
     * listener, and onClick tells them apart by identity.
     */
    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.topbar, this, true);
        main_pane = (RelativeLayout) findViewById(R.id.main_topbar_pane);
        lbl_title = (TextView) findViewById(R.id.lbl_topbar_title);
        img_left = (ImageView) findViewById(R.id.img_topbar_left);
        img_right = (ImageView) findViewById(R.id.img_topbar_right);
        img_right2 = (ImageView) findViewById(R.id.img_topbar_right2);
        lbl_right = (TextView) findViewById(R.id.lbl_topbar_right);
        img_left.setOnClickListener(this);
        img_right.setOnClickListener(this);
        img_right2.setOnClickListener(this);
        lbl_right.setOnClickListener(this);
    }

    /**
     * Stores the listener and immediately calls its topbarInitView so the host can configure the
     * bar as soon as it attaches; a null argument throws NullPointerException on that call.
     */
    public void setTopbarListener(TopbarListener topbarListener) {
        this.topbarListener = topbarListener;
        this.topbarListener.topbarInitView();
    }
    /**
     * false shows the label with the given text and forces main_pane visible; true hides only the
     * label and leaves main_pane and the other pieces untouched. hide is a boxed Boolean, so null
     * throws when it is unboxed, as in every hide method.
     */
    public void hideTitle(Boolean hide, String title){
        if (!hide) {
            main_pane.setVisibility(VISIBLE);
            lbl_title.setVisibility(VISIBLE);
            lbl_title.setText(title);
        } else{
            lbl_title.setVisibility(View.GONE);
        }
    }
    /**
     * img is a drawable resource id and is applied only when the image is being shown.
     */
    public void hideLeft(Boolean hide, int img){
        if (!hide) {
            main_pane.setVisibility(VISIBLE);
            img_left.setVisibility(VISIBLE);
            img_left.setImageResource(img);
        } else{
            img_left.setVisibility(View.GONE);
        }
    }
    /**
     * This overload drives the right image; the String overload below drives the right text label.
     * Both report topbarRight when tapped.
     */
    public void hideRight(Boolean hide, int img){
        if (!hide) {
            main_pane.setVisibility(VISIBLE);
            img_right.setVisibility(VISIBLE);
            img_right.setImageResource(img);
        } else{
            img_right.setVisibility(View.GONE);
        }
    }
    public void hideRight(Boolean hide, String title){
        if (!hide) {
            main_pane.setVisibility(VISIBLE);
            lbl_right.setVisibility(VISIBLE);
            lbl_right.setText(title);
        } else{
            lbl_right.setVisibility(View.GONE);
        }
    }
    public void hideRight2(Boolean hide, int img){
        if (!hide) {
            main_pane.setVisibility(VISIBLE);
            img_right2.setVisibility(VISIBLE);
            img_right2.setImageResource(img);
        } else{
            img_right2.setVisibility(View.GONE);
        }
    }

    /**
     * color is a color resource id, not an ARGB value, because it is resolved through
     * getResources().getColor; that is why topbarInitView passes android.R.color.transparent.
     */
    public void setBG(int color) {
        main_pane.setBackgroundColor(getResources().getColor(color));
    }


    /**
     * Resets the bar to blank: a transparent background and every piece GONE, including main_pane,
     * so only later hide calls with false bring parts back. This is separate from
     * TopbarListener.topbarInitView.
     */
    public void topbarInitView() {
        setBG(android.R.color.transparent);
        main_pane.setVisibility(GONE);
        lbl_title.setVisibility(GONE);
        img_left.setVisibility(GONE);
        img_right.setVisibility(GONE);
        img_right2.setVisibility(GONE);
        lbl_right.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is dismissed on every click, before the click is dispatched.
        Tools.hideKeyboard(context, view);
        if(view == img_left) {
            topbarListener.topbarLeft();
        } else if (view == img_right) {
            topbarListener.topbarRight();
        } else if (view == img_right2) {
            topbarListener.topbarRight2();
        } else if (view == lbl_right) {
            // The text label shares topbarRight with img_right, so the listener cannot tell which
            // one was tapped.
            topbarListener.topbarRight();
        }
    }
}
