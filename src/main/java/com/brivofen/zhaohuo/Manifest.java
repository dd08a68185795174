/*
 * Holds the app's custom permission names as string constants in the nested permission class, so
 * code can refer to them without repeating the literal names.
 */
package com.brivofen.zhaohuo;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.brivofen.zhaohuo.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.brivofen.zhaohuo.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.brivofen.zhaohuo.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.brivofen.zhaohuo.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.brivofen.zhaohuo.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.brivofen.zhaohuo.permission.PUSH_WRITE_PROVIDER";
  }
}
