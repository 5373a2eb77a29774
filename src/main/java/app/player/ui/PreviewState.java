/*
 * Mutable holder that ties a PlayerBaseFragment to a position, starting at 0, and a Glide drawable
 * request, starting as null.
 */
package app.player.ui;

import android.graphics.drawable.Drawable;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;

public final class PreviewState implements l3.a_2 {

    public final PlayerBaseFragment fragment;
    public long position;
    public com.bumptech.glide.m_2<Drawable> request;

    public PreviewState(PlayerBaseFragment fragment) {
        this.fragment = fragment;
        this.position = 0L;
        this.request = null;
    }

}
