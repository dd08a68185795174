/*
 * A confirmation record holding ids, memo, creator, flags and a reply count.
 */
package com.brivofen.zhaohuo.bean;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.ImageInfo;

public class Confirm {

    /**
     * Gson reads the JSON key "creatorAvatar" into this field. Everything else maps by name.
     */
    @SerializedName("creatorAvatar")
    public ImageInfo avatar;
    public long id;
    public long parentId;
    public long productId;
    public long orderId;
    public String memo;
    public long creatorId;
    public String creatorUsername;
    public String createDateTime;
    public boolean confirmed;

    public boolean replyShow;
    public int replyCount;
}
