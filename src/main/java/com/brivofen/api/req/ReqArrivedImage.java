/*
 * Links one product id to a list of image ids; the two-argument constructor stores the list it is
 * given, not a copy.
 */
package com.brivofen.api.req;

import java.util.List;

public class ReqArrivedImage {
    public long productId;
    public List<Long> imageIds;
    public ReqArrivedImage(){

    }
    public ReqArrivedImage(long productId, List<Long> imageIds){
        this.productId = productId;
        this.imageIds = imageIds;
    }
}
