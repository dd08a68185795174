/*
 * Adds an int hide flag to every filter inherited from ReqComment.
 */
package com.brivofen.api.req;

public class ReqPclass extends ReqComment {
    public int hide;
}
