package com.brivofen.zhaohuo.bean;

import com.brivofen.api.bean.ImageInfo;

/**
 * des:评论信息
 */
public class ReplyInfo {

    /**
     * memo : sdfasdf
     * parentId : 0
     * createDateTime : 2016-07-08T12:00:18
     * creatorUsername : user01
     * productId : 0
     * businessId : 0
     * id : 0
     * vote : true
     * avatar : {"url":""}
     */

    public String memo;
    public long parentId;
    public String createDateTime;
    public String creatorUsername;
    public long productId;
    public long businessId;
    /**
     * Primitive fields read 0 or false when unset, and the sample shows 0 for every id.
     */
    public long id;
    public boolean vote;
    public ImageInfo avatar;
}
