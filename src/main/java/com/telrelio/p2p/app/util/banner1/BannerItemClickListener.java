/*
 * Callback that receives the position of a banner item when it is tapped.
 */
package com.telrelio.p2p.app.util.banner1;

public interface BannerItemClickListener
{
    public void onBannerItemClickListener(int aPosition);
}
