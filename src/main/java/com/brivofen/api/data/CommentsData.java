/*
 * Comment list with its total, two vote tallies and a voted flag.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.CommentInfo;

import java.util.List;

public class CommentsData {
    public int total;
    public double godVote, bedVote;
    public boolean voted;
    public List<CommentInfo> list;
}
