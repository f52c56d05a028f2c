/*
 * Full-screen dialog that lists VarObj choices through PopupListAdapter, which also receives
 * currentObj. Picking a row reports its position and VarObj to the callback and then dismisses.
 * Tapping main_pane, or cancelling the dialog, for example with the back key, reports
 * onPopupListCancel instead. The callback is optional and can be set after construction, because
 * it is read only when an event fires.
 */
package com.dorreno.story.obj;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorreno.story.R;
import com.dorreno.story.adapter.PopupListAdapter;
import com.dorreno.story.model.VarObj;

import java.util.List;

public class PopupListDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    private Context context;
    private View view;
    private ListView listview;
    private RelativeLayout main_pane;

    private PopupListDialogCallback listener;
    private List<VarObj> data;
    private VarObj currentObj;



    public interface PopupListDialogCallback {
        public void onPopupListClick(int position, VarObj var);
        public void onPopupListCancel();
    }





    /**
     * The layout is inflated and wired here, before onCreate, so the list exists as soon as the
     * object does; R.style.ScreenDialog is applied through super.
     */
    public PopupListDialog(Context context, List<VarObj> data, VarObj currentObj) {
        super(context, R.style.ScreenDialog);
        this.context = context;
        this.data = data;
        this.currentObj = currentObj;
        view = LayoutInflater.from(context).inflate(R.layout.popup_list_dialog, null);
        setContentView(view);
        setOnCancelListener(this);
        initView();
    }


    private void initView() {
        main_pane = (RelativeLayout) view.findViewById(R.id.main_pane);
        main_pane.setOnClickListener(this);

        PopupListAdapter adapter = new PopupListAdapter(context, data, currentObj);
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // data.get(position) relies on the adapter showing data in order, one row per
                // item.
                if (listener != null) listener.onPopupListClick(position, data.get(position));
                // dismiss is not a cancel, so onCancel does not fire and the callback hears only
                // about the click.
                PopupListDialog.this.dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the dialog window fill the screen in both directions instead of wrapping its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    public void setPopupListDialogCallback(PopupListDialogCallback listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
        if (view == main_pane) {
            if (listener != null) listener.onPopupListCancel();
            // Calls dismiss rather than cancel, so onCancel does not run again and the cancel
            // callback fires only once for this tap.
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Covers cancels such as the back key or cancel(), the way out that does not go through
        // the pane.
        if (listener != null) listener.onPopupListCancel();
    }
}
