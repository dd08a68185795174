/*
 * A Serializable pair of a display name and a color string.
 */
package com.brivofen.zhaohuo.bean;

import java.io.Serializable;

public class ColorBean implements Serializable {
    public String bgColor;//色彩
    public String name;
}
