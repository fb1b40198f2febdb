package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.common.internal.aa;

public final class e_2 extends f
{

    public e_2(Context context)
    {
        super(context, 0);
        // The check runs after the superclass constructor has already received the context.
        aa.a(context, "Context cannot be null");
    }

    public final o getVideoController()
    {
        o videocontroller;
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
