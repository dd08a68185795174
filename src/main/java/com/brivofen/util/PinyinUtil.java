/*
 * Converts Chinese text to pinyin initials with pinyin4j. toInitials gives lowercase output
 * holding only letters, digits and underscores. toUpperInitials keeps other characters, strips
 * spaces and upper-cases the result.
 */
package com.brivofen.util;

public class PinyinUtil {

    /**
     * Null input throws. Characters above 128 take the PinyinHelper path, and a thrown or null result drops
     * that character.
     */
    public static String toInitials(String chinese) {
        // Each character above 128 becomes the first letter of its first toneless lowercase
        // reading; the final \W removal then drops spaces, punctuation and any non-ASCII character
        // still present. Example: "A 张-1" builds "A z-1" and returns "Az1".
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (char cr : arr) {
            if (cr > 128) {
                try {
                    String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(cr, defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(cr);
            }
        }
        return pybf.toString().replaceAll("\\W", "").trim();
    }

    /**
     * Any object counts as empty when it is null or its string form is blank after trimming.
     */
    public static boolean isEmpty(Object str) {
        return null == str || String.valueOf(str).trim().equals("");
    }


    /**
     * 获取首字母大写，并去掉所有空格
     *
     * @param name 中文名字
     */
    public static String toUpperInitials(String name) {
        if (isEmpty(name)) return "";
        String pinyin="";
        // Default-format readings are used; a character with no reading, such as a space or a
        // Latin letter, is kept as is. Example: "张 三" builds "z s", which becomes "ZS" after
        // spaces are removed and the text is upper-cased.
        for(int i=0;i<name.length();i++ ){
            char ch=name.charAt(i);
            String[] pyarr=net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch);
            if(pyarr!=null){
                pinyin+=pyarr[0].charAt(0);
            }else{
                pinyin+=ch;
            }
        }
        pinyin =  removeSpaces(pinyin).toUpperCase();
        return pinyin;
    }

    public static String removeSpaces(String name) {
        // Only ASCII spaces are removed inside the text; other whitespace survives unless it sits
        // at an end, where trim takes it.
        if (isEmpty(name)) return "";
        return name.trim().replace(" ", "");
    }
}
