package com.telrelio.p2p.app.widget.piechart;

/**
 * Receives the start and end of a changed date range as strings.
 */
public interface OnDateChangedLinstener {
    /**
     * 日期变化时，显示的开始结束日期
     *
     * @param pStartDateTime 开始日期
     * @param pEndDateTime   结束日期
     */
    abstract void onDateChanged(String pStartDateTime, String pEndDateTime);
}
