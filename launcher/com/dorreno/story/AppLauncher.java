/*
 * Launches the main activity in Robolectric on a 411 by 731 dp screen and advances the main looper
 * seven seconds. It then reads the Home list through its own adapter, prints each article's name
 * and type, and saves a PNG of the whole window, so one run gives both a text listing and a
 * picture of Home.
 */
package com.dorreno.story;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, with Robolectric standing in for the phone: it launches MainActivity
 * from the manifest (MyApplication first), lets the splash run out, prints what Home lists and
 * writes a picture of the screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleFor moves the paused main looper's clock forward and runs every task due within 7000
        // ms; without it, delayed work posted during setup would still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listview);
        RecyclerView.Adapter adapter = list.getAdapter();
        System.out.println("Home lists " + adapter.getItemCount() + " articles:");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Building and binding a fresh holder for each position, instead of reading laid-out
            // rows, prints items that are off screen too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView name = (TextView) holder.itemView.findViewById(R.id.lbl_name);
            TextView type = (TextView) holder.itemView.findViewById(R.id.lbl_desc);
            System.out.println("  " + name.getText() + "  [" + type.getText() + "]");
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
