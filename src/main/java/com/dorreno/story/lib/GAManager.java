/*
 * Reports screen views and events to both Google Analytics and Firebase Analytics. The Google
 * Analytics client and tracker are static and shared by every instance, while each object holds
 * its own Firebase instance. The constructor creates them when given a context, and each report
 * method first creates any that are still null before sending. A null context makes the
 * constructor and both methods do nothing.
 */
package com.dorreno.story.lib;

import android.content.Context;
import android.os.Bundle;

import com.dorreno.story.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GAManager {
    /**
     * Static, so a tracker built by one instance is reused by all others, and each construction
     * with a non-null context replaces it.
     */
    private static GoogleAnalytics googleAnalytics;
    private static Tracker tracker;
    private FirebaseAnalytics firebaseAnalytics;

    public GAManager(Context context) {
        if (context != null) {
            googleAnalytics = GoogleAnalytics.getInstance(context);
            tracker = googleAnalytics.newTracker(R.xml.global_tracker);

            // Obtain the FirebaseAnalytics instance.
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public void addScreen(Context context, String name) {
        if (context != null) {
            if (googleAnalytics == null) {
                googleAnalytics = GoogleAnalytics.getInstance(context);
            }
            if (tracker == null) {
                tracker = googleAnalytics.newTracker(R.xml.global_tracker);
            }

            Tools.Log("addScreen:" + name);
            // Set screen name.
            tracker.setScreenName(name);
            // Send a screen view.
            tracker.send(new HitBuilders.ScreenViewBuilder().build());


            //Obtain the FirebaseAnalytics instance.
            if(firebaseAnalytics==null){
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            }
            Bundle bundle = new Bundle();
            // The screen name travels as a "name" parameter on the FA_Screen event.
            bundle.putString("name", name);
            firebaseAnalytics.logEvent(Constants.FA_Screen, bundle);
        }
    }

    public void addEvent(Context context, String category, String action,
            String label) {
        if (context != null) {
            if (googleAnalytics == null) {
                googleAnalytics = GoogleAnalytics.getInstance(context);
            }
            if (tracker == null) {
                tracker = googleAnalytics.newTracker(R.xml.global_tracker);
            }

            Tools.Log("addEvent:" + category + "," + action + "," + label);
            // Google Analytics gets a combined label "category,action" plus ",label" when label is
            // non-empty, e.g. ("menu", "tap", null) gives "menu,tap".
            String lbl = category + "," + action;
            if (label != null && !label.equals("")) {
                lbl = lbl + "," + label;
            }

            // Send the events.
            tracker.send(new HitBuilders.EventBuilder().setCategory(category)
                    .setAction(action).setLabel(lbl).build());

            //Obtain the FirebaseAnalytics instance.
            if(firebaseAnalytics==null){
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            }
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            bundle.putString("action", action);
            // Firebase gets the raw label, which may be null or empty, unlike the combined Google
            // Analytics label.
            bundle.putString("label", label);
            //Log the event to Firebase Analytics
            firebaseAnalytics.logEvent(Constants.FA_Event, bundle);
        }
    }
}
