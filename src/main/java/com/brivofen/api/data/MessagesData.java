/*
 * Pairs a total count with a list of MessageInfo records.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.MessageInfo;

import java.util.List;

public class MessagesData {
    public int total;
    public List<MessageInfo> list;
}
