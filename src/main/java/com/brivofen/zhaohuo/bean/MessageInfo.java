/*
 * Message record as parsed from the server: ids, type, timestamp, read flag, an attached comment,
 * both users' names and avatars, plus a nested Content holding the ids and numbers the message
 * points to.
 */
package com.brivofen.zhaohuo.bean;

import com.brivofen.api.bean.ImageInfo;

public class MessageInfo {

    public long id;
    public long businessId;
    public Content content;
    public String type;
    public String createDateTime;
    public boolean read;
    public CommentInfo comment;
    public String fromUsername;
    public String toUsername;
    public ImageInfo fromUserAvatar;
    public ImageInfo toUserAvatar;

    public class Content {
        public long productId;
        public long commentId;
        public long prePurchaseOrderId;
        public String productNumber;
        public String prePurchaseOrderNo;
        public long confirmId;
    }
}
