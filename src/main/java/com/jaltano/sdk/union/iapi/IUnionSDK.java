/*
 * Read access to the app key, the pay sign key and the channel id.
 */
package com.jaltano.sdk.union.iapi;

public interface IUnionSDK {
    String getAppKey();

    String getPaySign();

    String getChannelId();
}
