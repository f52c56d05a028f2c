/*
 * Gives this app's fragment activities a helper that requests Android 6.0+ runtime permissions. A
 * list of permission names is copied into an array and passed to requestPermissions under one
 * fixed request code, then logged. Permission results are handed straight to the framework's
 * handler.
 */
package com.dorreno.story;

import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.dorreno.story.lib.Tools;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Request code sent with every permission request from this class; results arrive in
     * onRequestPermissionsResult with this value.
     */
    private static final int REQUEST_CODE = 1;


    public void checkPermission(String item){
        /* Check permission for Android 6.0 +*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            if (permissionsList.size() > 0) {
                requestMultiplePermissions(permissionsList);
            }
        }
    }

    public void requestMultiplePermissions(List<String> permissionsList){
        // Does nothing below Android 6.0, or for a null or empty list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionsList != null && permissionsList.size() > 0) {
            String[] permissions = new String[permissionsList.size()];
            // toArray fills the presized array, so the array holds the same names in list order.
            permissions = permissionsList.toArray(permissions);

            //show consent dialog based on android version
            requestPermissions(permissions, REQUEST_CODE);
            Tools.Log("permissions = " + permissionsList.toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
