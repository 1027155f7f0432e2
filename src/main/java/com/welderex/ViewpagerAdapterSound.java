package com.welderex;

import android.content.Context;

/**
 * TabFragment2 only constructs this and sets it on no pager, so it holds the context alone.
 */
public class ViewpagerAdapterSound {

    Context context;

    public ViewpagerAdapterSound(Context context) {
        this.context = context;
    }
}
