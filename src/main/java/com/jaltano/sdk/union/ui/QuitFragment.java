/*
 * Shows the quit and continue buttons and an ad image whose address is fetched from the ad url and
 * kept in a static field. With no address stored, the view first fetches one and loads the image
 * from that callback; otherwise it loads at once. Quit answers 40 and closes the screen. Continue
 * goes through the activity's back handling, which answers 41.
 */
package com.jaltano.sdk.union.ui;

import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.ui.res.UIManager;
import com.jaltano.sdk.union.ui.webview.COMMON_URL;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The quit screen with its ad image: quit answers 40, continue 41.
 */
public class QuitFragment extends Fragment {
    /**
     * Shared by all instances, so after one success the address is not fetched again.
     */
    private static String imageUrl;
    /**
     * Set in onCreateView before any load starts, so the image callbacks always have a view to
     * fill.
     */
    private ImageView adImage;

    public static void getImageUrl(final ICallback callback) {
        AsyncHttpClientInstance.get(COMMON_URL.URL.GET_AD_URL, null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // The response's content string is the image address; the callback runs only
                    // after it parses, so a bad response or network failure means no image and no
                    // further call.
                    imageUrl = new JSONObject(responseString).getString("content");
                    if (callback != null) {
                        callback.onFinished(0, null);
                    }
                } catch (Exception e) {
                    Log.e("getImageUrl, bad response: " + responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("getImageUrl fail: " + statusCode);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(UIManager.getLayout(getActivity(), "bn_fragment_quit"), container, false);
        adImage = (ImageView) view.findViewById(UIManager.getID(getActivity(), "bn_quit_ad_image"));
        view.findViewById(UIManager.getID(getActivity(), "bn_quit_btn_quit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityContainer) getActivity()).answer(40, null, true);
            }
        });
        view.findViewById(UIManager.getID(getActivity(), "bn_quit_btn_continue")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue reuses ActivityContainer.onBackPressed, which answers 41 for the quit
                // action and closes.
                getActivity().onBackPressed();
            }
        });
        // A null or empty address triggers the fetch first.
        if (TextUtils.isEmpty(imageUrl)) {
            getImageUrl(new ICallback() {
                @Override
                public void onFinished(int code, JSONObject data) {
                    loadImage();
                }
            });
        } else {
            loadImage();
        }
        return view;
    }

    private void loadImage() {
        // The image request also passes through AsyncHttpClientInstance, so union.server redirects
        // it like any other request.
        AsyncHttpClientInstance.get(imageUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // decodeByteArray returns null for bytes that are not an image, which leaves the
                // view empty.
                adImage.setImageBitmap(BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("quit ad image fail: " + statusCode);
            }
        });
    }
}
