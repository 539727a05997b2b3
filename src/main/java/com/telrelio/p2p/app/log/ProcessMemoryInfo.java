/*
 * Plain holder for one process's ids, name and memory totals, filled by LogMemory.
 */
package com.telrelio.p2p.app.log;

/**
 * log信息统计类
 */
public class ProcessMemoryInfo {
    public int pid;
    public int uid;
    public int rss;
    public int pss;
    public int uss;
    public String processName;
}
