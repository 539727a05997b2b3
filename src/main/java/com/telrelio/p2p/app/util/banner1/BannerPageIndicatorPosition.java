/*
 * Six int codes for where the page indicator sits in its parent.
 * BannerView.setBannerPageIndicatorPosition turns each code into RelativeLayout rules and applies
 * no rule for any other value.
 */
package com.telrelio.p2p.app.util.banner1;

public class BannerPageIndicatorPosition
{
    /***
     * 指示器位置为左上角
     */
    public static final int K_PARENT_TOP_LEFT = 90000;
    /***
     * 指示器位置为中上角
     */
    public static final int K_PARENT_TOP_CENTER = 90001;
    /***
     * 指示器位置为右上角
     */
    public static final int K_PARENT_TOP_RIGHT = 90002;
    /***
     * 指示器位置为左下角
     */
    public static final int K_PARENT_BUTTOM_LEFT = 90003;
    /***
     * 指示器位置为中下角
     */
    public static final int K_PARENT_BUTTOM_CENTER = 90004;
    /***
     * 指示器位置为右下角
     */
    public static final int K_PARENT_BUTTOM_RIGHT = 90005;
}
