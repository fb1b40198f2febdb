/*
 * A banner view that passes 0 as the second constructor argument to its base class. It exposes the
 * video controller of the inherited delegate a, or null while that is unset.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

public final class AdView extends BaseAdView
{

    public AdView(Context context)
    {
        super(context, 0);
        // The check runs after the superclass constructor has already received the context.
        Preconditions.checkNotNull(context, "Context cannot be null");
    }

    public final VideoController getVideoController()
    {
        VideoController videocontroller;
        // Returns null while the inherited field a is unset.
        if (a != null)
        {
            videocontroller = a.k();
        } else
        {
            videocontroller = null;
        }
        return videocontroller;
    }
}
