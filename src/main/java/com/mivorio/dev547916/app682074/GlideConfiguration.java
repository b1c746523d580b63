package com.mivorio.dev547916.app682074;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a {
    /**
     * Stores PREFER_ARGB_8888 in builder.g; ARGB_8888 uses four bytes per pixel.
     */
    public final void a(f_2 builder) {
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
