/*
 * Shows a settings screen where the reader tunes three font size tiers, small, medium and large,
 * each with its own seek bar, and picks which tier is active, with a random article as a live
 * preview. onCreateView loads the stored sizes and the active tier from DataManager, binds the
 * views, then pushes the sizes onto the bars and labels. Each bar move is clamped so that S stays
 * below M and M stays below L, then saved, redrawn on all bars and applied to the preview. The
 * tick buttons save the chosen tier key and resize the preview to that tier's stored size.
 */
package com.dorreno.story.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorreno.story.MainActivity;
import com.dorreno.story.R;
import com.dorreno.story.lib.Constants;
import com.dorreno.story.lib.DataManager;
import com.dorreno.story.lib.Tools;
import com.dorreno.story.model.ArticleObj;
import com.dorreno.story.model.VarObj;
import com.dorreno.story.obj.MyTopbar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class FontSizeFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    private AdView view_ad;
    private TextView lbl_simple, lbl_title, lbl_content;
    private TextView lbl_s, lbl_value_s, lbl_m, lbl_value_m, lbl_l, lbl_value_l;
    private ImageView btn_s, btn_m, btn_l;
    private SeekBar progress_s, progress_m, progress_l;
    private List<VarObj> dataFont;

    private ArticleObj articleObj;
    private VarObj currentFont;
    private float currentFontSizeS, currentFontSizeM, currentFontSizeL;
    private View line;

    public FontSizeFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of the calls below matters: initData must run before initView so the preview
        // article exists; initView must run before changeReadType and setProgress so their views
        // and bar listeners are bound; setBtn runs last so the preview ends at the active tier's
        // size.
        context = getContext();
        view = inflater.inflate(R.layout.fragment_fontsize, container, false);
        myTopbar = (MyTopbar) view.findViewById(R.id.topbar);
        myTopbar.setTopbarListener(this);

        initAD();
        initData();
        initView();
        // Setting the bars here already fires onProgressChanged through the listeners bound in
        // initView.
        changeReadType();
        setProgress();
        setBtn(currentFont);

        MainActivity.getInstance().gaManager.addScreen(context, Constants.GA_FontSizeFragment);
        return view;
    }

    @Override
    public void changeReadType() {
        super.changeReadType();
        if (context != null) {
            lbl_s.setTextColor(DataManager.getReadTypeTxtColor(context));
            lbl_value_s.setTextColor(DataManager.getReadTypeTxtColor(context));
            lbl_m.setTextColor(DataManager.getReadTypeTxtColor(context));
            lbl_value_m.setTextColor(DataManager.getReadTypeTxtColor(context));
            lbl_l.setTextColor(DataManager.getReadTypeTxtColor(context));
            lbl_value_l.setTextColor(DataManager.getReadTypeTxtColor(context));

            lbl_simple.setTextColor(DataManager.getReadTypeTxtColor(context));
            lbl_title.setTextColor(DataManager.getReadTypeTxtColor(context));
            lbl_content.setTextColor(DataManager.getReadTypeTxtColor(context));

            line.setBackgroundColor(DataManager.getReadTypeLineColor(context));
        }
    }

    @Override
    public void changeFontSize() {
        super.changeFontSize();
    }

    private void initAD() {
        view_ad = (AdView) view.findViewById(R.id.view_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        view_ad.loadAd(adRequest);
    }

    private void initData() {
        // The label is picked case-insensitively, but the tier id keeps the stored key as-is;
        // setBtn later matches that id case-sensitively against "S", "M" and "L".
        String fontKey = DataManager.getFontSize(context);
        String font = "";
        if (fontKey.toLowerCase().equals("l"))
            font = getString(R.string.settings_lbl_font_size_l);
        else if (fontKey.toLowerCase().equals("m"))
            font = getString(R.string.settings_lbl_font_size_m);
        else
            font = getString(R.string.settings_lbl_font_size_s);
        currentFont = new VarObj(fontKey, font);

        // The order S, M, L is relied on by index: onClick and setBtn use 0, 1 and 2 for the three
        // tiers.
        dataFont = new ArrayList<>();
        dataFont.add(new VarObj("S", getString(R.string.settings_lbl_font_size_s)));
        dataFont.add(new VarObj("M", getString(R.string.settings_lbl_font_size_m)));
        dataFont.add(new VarObj("L", getString(R.string.settings_lbl_font_size_l)));

        currentFontSizeS = DataManager.getFontSizeProgressS(context);
        currentFontSizeM = DataManager.getFontSizeProgressM(context);
        currentFontSizeL = DataManager.getFontSizeProgressL(context);
        Tools.Log("initData:" + currentFontSizeS + "," + currentFontSizeM + "," + currentFontSizeL);

        // A random article serves only as preview text; it may be null, in which case initView
        // leaves the preview labels as the layout defines them.
        articleObj = MainActivity.getInstance().dbHelper.getArticleRandom();
    }

    private void initView() {
        lbl_s = (TextView) view.findViewById(R.id.lbl_s);
        lbl_value_s = (TextView) view.findViewById(R.id.lbl_value_s);
        lbl_m = (TextView) view.findViewById(R.id.lbl_m);
        lbl_value_m = (TextView) view.findViewById(R.id.lbl_value_m);
        lbl_l = (TextView) view.findViewById(R.id.lbl_l);
        lbl_value_l = (TextView) view.findViewById(R.id.lbl_value_l);

        btn_s = (ImageView) view.findViewById(R.id.btn_s);
        btn_m = (ImageView) view.findViewById(R.id.btn_m);
        btn_l = (ImageView) view.findViewById(R.id.btn_l);
        btn_s.setOnClickListener(this);
        btn_m.setOnClickListener(this);
        btn_l.setOnClickListener(this);

        progress_s = (SeekBar) view.findViewById(R.id.progress_s);
        progress_m = (SeekBar) view.findViewById(R.id.progress_m);
        progress_l = (SeekBar) view.findViewById(R.id.progress_l);
        line = view.findViewById(R.id.line);
        progress_s.setOnSeekBarChangeListener(this);
        progress_m.setOnSeekBarChangeListener(this);
        progress_l.setOnSeekBarChangeListener(this);

        lbl_simple = (TextView) view.findViewById(R.id.lbl_simple);
        lbl_title = (TextView) view.findViewById(R.id.lbl_title);
        lbl_content = (TextView) view.findViewById(R.id.lbl_content);

        if (articleObj != null) {
            lbl_title.setText(articleObj.name);
            lbl_content.setText(Html.fromHtml(articleObj.content));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each tick button selects the tier at the matching index of dataFont.
        if (view == btn_s) {
            setBtn(dataFont.get(0));
        } else if (view == btn_m) {
            setBtn(dataFont.get(1));
        } else if (view == btn_l) {
            setBtn(dataFont.get(2));
        }
    }

    private void setBtn(VarObj font) {
        // A null tier falls back to S. The id is saved right away, so tapping a button is the
        // whole act of choosing the tier. Only the tick of the matching tier is turned on.
        currentFont = font;
        if (currentFont == null)
            currentFont = dataFont.get(0);
        DataManager.saveDataByKey(context, Constants.DATA_FONT_SIZE, currentFont.id);
        btn_s.setImageResource((currentFont != null && currentFont.id.equals(dataFont.get(0).id)) ? R.drawable.btn_tick_on : R.drawable.btn_tick_off);
        btn_m.setImageResource((currentFont != null && currentFont.id.equals(dataFont.get(1).id)) ? R.drawable.btn_tick_on : R.drawable.btn_tick_off);
        btn_l.setImageResource((currentFont != null && currentFont.id.equals(dataFont.get(2).id)) ? R.drawable.btn_tick_on : R.drawable.btn_tick_off);

        if (currentFont != null) {
            // The preview uses the selected tier's size, not the size of whichever bar was moved
            // last.
            if (currentFont.id.equals(dataFont.get(0).id))
                setSimpleFontSize(currentFontSizeS);
            else if (currentFont.id.equals(dataFont.get(1).id))
                setSimpleFontSize(currentFontSizeM);
            else if (currentFont.id.equals(dataFont.get(2).id))
                setSimpleFontSize(currentFontSizeL);
        }
    }

    private void setSimpleFontSize(float progress) {
        if (context != null) {
            Tools.Log("setSimpleFontSize:" + progress);
            // Title and content each scale from their own default size by the same factor, so
            // their ratio to each other is kept.
            DataManager.setTxtFontSizeProgress(context, lbl_title, Constants.DEFAULT_FONTSIZE_TITLE, progress);
            DataManager.setTxtFontSizeProgress(context, lbl_content, Constants.DEFAULT_FONTSIZE_CONTENT, progress);
        }
    }

    /**
     * Maps each size linearly onto 0..DEFAULT_PROGRESS_MAX and rounds, so the bar maps back to the
     * same size. For example, with a range of 0.5 to 2.0 and a max of 100, a size of 1.0 gives
     * round(100 × 0.5 / 1.5) = 33.
     * Setting a bar here calls onProgressChanged again.
     */
    private void setProgress() {
        float min = Constants.DEFAULT_FONTSIZE_MIN;
        float max = Constants.DEFAULT_FONTSIZE_MAX;
        int s = Math.round(Constants.DEFAULT_PROGRESS_MAX * (currentFontSizeS - min) / (max - min));
        int m = Math.round(Constants.DEFAULT_PROGRESS_MAX * (currentFontSizeM - min) / (max - min));
        int l = Math.round(Constants.DEFAULT_PROGRESS_MAX * (currentFontSizeL - min) / (max - min));

        progress_s.setProgress(s);
        progress_m.setProgress(m);
        progress_l.setProgress(l);

        // Shows each size times the rate, rounded to two decimals; for example, a product of 1.236
        // gives round(123.6) = 124, then 124 / 100 = 1.24, shown as "( x1.24 )".
        lbl_value_s.setText("( x" + (Math.round(currentFontSizeS * Constants.DEFAULT_FONTSIZE_RATE * 100) / 100f) + " )");
        lbl_value_m.setText("( x" + (Math.round(currentFontSizeM * Constants.DEFAULT_FONTSIZE_RATE * 100) / 100f) + " )");
        lbl_value_l.setText("( x" + (Math.round(currentFontSizeL * Constants.DEFAULT_FONTSIZE_RATE * 100) / 100f) + " )");
    }

    @Override
    public void topbarInitView() {
        super.topbarInitView();
        // The topbar shows the screen title and a back button; the right slot is left as
        // BaseFragment sets it up.
        myTopbar.setBG(R.color.colorGreen);
        myTopbar.hideTitle(false, getString(R.string.topbar_lbl_font_size));
        myTopbar.hideLeft(false, R.drawable.btn_back);
    }

    @Override
    public void topbarLeft() {
        super.topbarLeft();
        MainActivity.getInstance().onBackPressed();
    }

    @Override
    public void topbarRight() {
        super.topbarRight();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The handler runs for user drags and for the calls inside setProgress alike, since
        // fromUser is not checked. Nothing happens when the converted size equals the stored one.
        // This check ends the re-entry, because setProgress below sets the bars again and fires
        // this method once more with the size just stored.
        if (seekBar == progress_s) {
            float min = Constants.DEFAULT_FONTSIZE_MIN;
            float max = currentFontSizeM;
            float font = DataManager.getFontSizeProgress(progress);
            if (font != currentFontSizeS) {
                // S may reach the global minimum but must stay one unit below M; for example, with
                // M at 1.2 and a unit of 0.1, dragging S to 1.5 stores 1.1.
                if (font <= min)
                    font = min;
                else if (font >= max)
                    font = max - Constants.DEFAULT_FONTSIZE_UNIT;
                currentFontSizeS = font;
                Tools.Log("onProgressChanged:" + currentFontSizeS + "," + currentFontSizeM + "," + currentFontSizeL);

                DataManager.saveDataByKey(context, Constants.DATA_FONT_SIZE_S, currentFontSizeS);
                // Redrawing all bars snaps the dragged thumb back to the clamped value and
                // refreshes the three multiplier labels.
                setProgress();
                setSimpleFontSize(currentFontSizeS);
            }
        } else if (seekBar == progress_m) {
            float min = currentFontSizeS;
            float max = currentFontSizeL;
            float font = DataManager.getFontSizeProgress(progress);
            if (font != currentFontSizeM) {
                // M is kept strictly between S and L: an out-of-range value is pushed one unit
                // inside the bound it crossed.
                if (font <= min)
                    font = min + Constants.DEFAULT_FONTSIZE_UNIT;
                else if (font >= max)
                    font = max - Constants.DEFAULT_FONTSIZE_UNIT;
                currentFontSizeM = font;
                Tools.Log("onProgressChanged:" + currentFontSizeS + "," + currentFontSizeM + "," + currentFontSizeL);

                DataManager.saveDataByKey(context, Constants.DATA_FONT_SIZE_M, currentFontSizeM);
                setProgress();
                setSimpleFontSize(currentFontSizeM);
            }
        } else if (seekBar == progress_l) {
            float min = currentFontSizeM;
            float max = Constants.DEFAULT_FONTSIZE_MAX;
            float font = DataManager.getFontSizeProgress(progress);
            if (font != currentFontSizeL) {
                // L must stay one unit above M but may equal the global maximum.
                if (font <= min)
                    font = min + Constants.DEFAULT_FONTSIZE_UNIT;
                else if (font > max)
                    font = max;
                currentFontSizeL = font;
                Tools.Log("onProgressChanged:" + currentFontSizeS + "," + currentFontSizeM + "," + currentFontSizeL);

                DataManager.saveDataByKey(context, Constants.DATA_FONT_SIZE_L, currentFontSizeL);
                setProgress();
                setSimpleFontSize(currentFontSizeL);
            }
        }
    }
}
