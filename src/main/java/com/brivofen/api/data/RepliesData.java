/*
 * Reply list with its total and two vote tallies.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.ReplyInfo;

import java.util.List;

public class RepliesData {
    public int total;
    public double godVote, bedVote;
    public List<ReplyInfo> list;
}
