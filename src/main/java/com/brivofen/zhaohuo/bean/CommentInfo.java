/*
 * A comment record with author, avatar, vote and confirmed flags and a reply count. The replies
 * list of ReplyInfo sits beside the replyShow flag.
 */
package com.brivofen.zhaohuo.bean;

import com.brivofen.api.bean.ImageInfo;

import java.util.List;

public class CommentInfo {
    public long id;
    public long parentId;
    public long businessId;
    public long productId;
    public String memo;
    public ImageInfo avatar;
    public boolean confirmed;
    public String creatorUsername;
    public String createDateTime;
    public int replyCount;
    public boolean vote;

    public boolean replyShow;
    public List<ReplyInfo> replies;
}
