/*
 * A reply record with parent id, memo, creator, avatar, confirmed flag and reply count.
 */
package com.brivofen.zhaohuo.bean;

import com.brivofen.api.bean.ImageInfo;

public class ConfirmReply {

    public long id;
    public long parentId;
    public String memo;
    public long creatorId;
    public String creatorUsername;
    public boolean confirmed;
    public ImageInfo creatorAvatar;
    public int replyCount;

}
