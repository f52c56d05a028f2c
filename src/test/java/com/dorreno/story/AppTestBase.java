package com.dorreno.story;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorreno.story.fragment.BaseFragment;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its manifest does and drives it the way a person would: by the views of the
 * screen on top.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Launches MainActivity and lets the splash run out, so Home is on top. */
    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(7000);
        return activity;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws the screen frame by frame, as a phone would; the drawer slides as it is drawn. */
    protected void frames(long millis) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            idle(16);
            screen.draw(canvas);
        }
    }

    /** Opens the menu from the top bar and picks a screen from it. */
    protected void menu(int position) {
        click(R.id.img_topbar_left);
        frames(500);
        click(row((RecyclerView) activity.findViewById(R.id.sidebar).findViewById(R.id.listview), position));
        frames(500);
    }

    /** The visible screen of the main pane. */
    protected BaseFragment top() {
        BaseFragment top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_pane && f.isAdded() && !f.isHidden()) top = (BaseFragment) f;
        }
        return top;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) top().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected void click(View v) {
        v.performClick();
        idle();
    }

    protected void click(int id) {
        click(view(id));
    }

    protected void back() {
        activity.onBackPressed();
        idle();
    }

    /** The drawable resource an image view shows. */
    protected int image(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /** A bound row of a list, laid out on screen. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected View row(int position) {
        return row((RecyclerView) view(R.id.listview), position);
    }

    protected String rowText(int position, int id) {
        return text(row(position), id);
    }

    protected int count() {
        return ((RecyclerView) view(R.id.listview)).getAdapter().getItemCount();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A row of the open popup list, as its adapter draws it. */
    protected View popupRow(int position) {
        ListView list = (ListView) dialog().findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    protected void pick(int position) {
        ListView list = (ListView) dialog().findViewById(R.id.listview);
        list.performItemClick(popupRow(position), position, position);
        idle();
    }

    /** The activity started last, forgetting the earlier ones. */
    protected Intent lastStarted() {
        Intent last = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clearNextStartedActivities();
        return last;
    }

    /** Answers the last request for the given action that the activity started for a result. */
    protected void answer(String action, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (!action.equals(request.intent.getAction()));
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        idle();
    }

    /** The first column of the first row that a query answers. */
    protected static String query(SQLiteOpenHelper db, String sql, String... args) {
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, args);
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    protected static int bookmarks(SQLiteOpenHelper db, String articleId) {
        return Integer.parseInt(query(db, "select count(*) from tbl_collect where type='article' and type_id=?", articleId));
    }

    protected boolean logged(String tag, String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            boolean all = true;
            for (String part : parts) all &= item.msg.contains(part);
            if (all) return true;
        }
        return false;
    }

    /** Waits for work that a background thread posts to the main thread. */
    protected boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        return condition.call();
    }
}
