/*
 * Starts ImageBrowseActivity with the URL list and start position as extras.
 */
package com.gartavio.gartavio_uikit.browse;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class ImageBrowseIntent {

    /**
     * Opens ImageBrowseActivity on the image at position of urls.
     */
    public static void showUrlImageBrowse(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        // urls must be non-null, because the Activity sizes its pager from this list.
        intent.putStringArrayListExtra(ImageBrowseActivity.EXTRA_URLS, urls);
        intent.putExtra(ImageBrowseActivity.EXTRA_POSITION, position);
        // No FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity; starting from
        // another kind of context needs that flag.
        context.startActivity(intent);
    }
}
