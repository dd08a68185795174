/*
 * A language option holding an icon id, label text and locale string, all set by the constructor.
 */
package com.brivofen.zhaohuo.bean;

public class LangBean {
    public LangBean(int iconId, String text, String locale) {
        IconId = iconId;
        Text = text;
        Locale = locale;
    }

    public int IconId;
    public String Text;
    public String Locale;

}
