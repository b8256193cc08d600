/*
 * Init contract that takes the host activity and a callback for the result.
 */
package com.jaltano.sdk.union.iapi;

import android.app.Activity;

public interface ISDKManager {
    void init(Activity context, ICallback callback);
}
