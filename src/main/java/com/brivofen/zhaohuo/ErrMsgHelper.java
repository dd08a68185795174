/*
 * Replaces a server error message with a fixed text for known pairs of code and type, and returns
 * the same ErrData.
 */
package com.brivofen.zhaohuo;

import com.brivofen.core.api.ErrData;

public class ErrMsgHelper {
    public  final static int T_CATEGORY = 1;
    public  final static int T_TAG=2;
    public  final static int T_PRODUCT=3;

    /**
     * Changes err in place: code 101 maps for T_CATEGORY and T_TAG, and code 1 maps only for
     * T_PRODUCT; every other pair keeps its message.
     */
    public static ErrData tranMsg(ErrData err, int type) {
        String msg = err.message;
        if(err.code==101){
            switch (type){
                case T_CATEGORY:
                    msg="分类名已存在";
                    break;
                case T_TAG:
                    msg="标签已存在";
                    break;
            }
        }else if(err.code==1){
            if(type==T_PRODUCT){
                msg="产品已到货，不能修改";
            }
        }
        err.message = msg;
        return err;
    }
}
