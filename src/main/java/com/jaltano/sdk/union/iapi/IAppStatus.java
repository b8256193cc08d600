/*
 * Lifecycle contract: init with an orientation and a result callback, then the activity-result,
 * pause, resume, stop and destroy hooks, each given the current activity.
 */
package com.jaltano.sdk.union.iapi;

import android.app.Activity;
import android.content.Intent;

public interface IAppStatus {
    void init(Activity activity, int orientation, ICallback callback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
