/*
 * A Unity player activity that publishes itself in a static field, keeps the bundle it was created
 * with, and forwards result, save-state and destroy callbacks to the wrappers registered in
 * BaseWrapper.
 */
package com.renralor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class RenraLor extends UnityPlayerActivity {

    public static RenraLor currentActivity;

    protected Bundle mSavedInstState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d("UnityPlugin#","Zaltetix Activity - onCreate");
        super.onCreate(savedInstanceState);

        // Set before BaseWrapper.setActivity, so the static field and the wrappers' activity refer
        // to the same instance.
        currentActivity = this;

        mSavedInstState = savedInstanceState;

        BaseWrapper.setActivity(this);

        Log.i("UnityPlugin#", "currentActivity hash code : " + currentActivity.hashCode());
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)  {
        super.onActivityResult(requestCode, resultCode, data);
        BaseWrapper.cmOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(){
        Log.d("UnityPlugin#","Zaltetix Activity - app destroy");
        // Wrappers are notified and the list cleared before the Unity activity's own teardown
        // runs.
        BaseWrapper.cmOnDestroy();

        super.onDestroy();
    }

    @Override
    public void onStop(){
        Log.d("UnityPlugin#","Zaltetix Activity - app stop");


        super.onStop();
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        BaseWrapper.cmOnSaveInstanceState(outState);
    }


    public Bundle getSaveInstanceState()
    {
        // Null on a fresh start; non-null only when the system recreated the activity from saved
        // state.
        return mSavedInstState;
    }
}
