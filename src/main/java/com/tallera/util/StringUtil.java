/*
 * Groups static string helpers: null and blank tests of differing strictness, null-to-empty
 * conversions, a four-digit random code, a dashless UUID, quoting of comma lists, and decoding of
 * escape markers. Many methods delegate to Spring or Commons Lang StringUtils. removeSpace strips
 * entities and whitespace first and then calls DataToCtrl, so markers are decoded last.
 */
package com.tallera.util;

import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

@SuppressWarnings("all")
public class StringUtil {
    /**
     * Throwing here stops instantiation even through reflection, so the helpers can only be used
     * statically.
     */
    private StringUtil() {
        throw new Error("does not initialize this class");
    }
    private static  Logger LOG  = LoggerFactory.getLogger(StringUtil.class);
    /**
     * 分割字符串，并过滤掉空白项
     *
     */
    public static final String[] tokenizeToStringArray(String str, String delimiters) {
        return StringUtils.tokenizeToStringArray(str, delimiters);
    }

    public static String empty(String str) {
        // The literal text "null" and whitespace-only input also count as empty: trimming and
        // removing spaces turns " \t " into "", so null is returned.
        if (str == null || str.equals("null") || str.equals("")|| str.trim().replaceAll(" ","").equals("")) {
            return null;
        } else {
            return str;
        }
    }

    public static boolean isEmpty(Object val) {
        if (null == val) {
            return true;
        }
        // Unlike isNullOrEmpty, this checks only that toString() has zero length, so "  " gives
        // false.
        return org.apache.commons.lang3.StringUtils.isEmpty(val.toString());
    }

    public static boolean isNull(Object str) {
        // equals("null") matches only a String holding that text; any other object falls through
        // to the check on its trimmed toString().
        if (str == null || str.equals("null") || str.equals("")||str.toString().trim().replaceAll(" ","").equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isEmpty(cs);
    }

    public static boolean isBlank(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isBlank(cs);
    }

    public static String nullToString(String str) {
        return org.apache.commons.lang3.StringUtils.defaultIfEmpty(str, "" );
    }

    public static <T extends CharSequence> T defaultIfEmpty(T str, T defaultStr) {
        return org.apache.commons.lang3.StringUtils.defaultIfEmpty(str, defaultStr);
    }

    public static String join(Iterator<?> iterator, char separator) {
        return org.apache.commons.lang3.StringUtils.join(iterator, separator);
    }

    public static String nullToString(Object obj) {
        if(obj == null){
            return "";
        }
        return obj.toString();
    }

    /**
     * 拼接4位随机数不足补零
     */
    public static String getFourRandom(){
        Random random = new Random();
        // nextInt(10000) yields 0 to 9999, so the string has one to four digits.
        String fourRandom = random.nextInt(10000)+"";
        int randLength = fourRandom.length();
        if(randLength<4){
            // Prepends one zero per missing digit: 42 has length 2, so the loop runs twice, giving
            // "0042".
            for(int i=1;i<=4-randLength;i++)
                fourRandom = "0"+fourRandom ;
        }
        return fourRandom;
    }

    public static String trimAllandremoveNull(Object str){
        return  str!=null?str.toString().trim():"";
    }

    public static boolean isNullOrEmpty(Object o){
        return o==null||String.valueOf(o).trim().length()==0;
    }

    public static boolean isNotEmpty(Object val){
        if(null == val) {
            return false;
        }
        String str = val.toString();
        return org.apache.commons.lang3.StringUtils.isNotEmpty(str);
    }

    public static String NEWUUID(){
       return UUID.randomUUID().toString().replace("-","");
    }

    /**
     * 将 str（逗号分隔）转换成 'aa','bb','cc'
     */
    public static String split(String str){
        if(str==null||str.equals("")){
            return "";
        }

        String rst = "";
        // String.split drops trailing empty items, so "aa,bb," gives "'aa','bb'", and "," alone
        // yields an empty array and returns "".
        String[] arr = str.split(",");
        int len = arr.length;
        for(int i=0;i<len;i++){
            rst +="'"+arr[i]+"'";
            if(i<len-1){
                rst+=",";
            }
        }
        return rst;
    }

    /**
     * 对象转换成字符串，如果对象为NULL 则转换成空白字符（""）
     */
    public static String removeNull(Object str){
        return str!=null?str.toString():"";
    }

    /**
     * 将转义标记还原为 , ' 换行 ; " < > 等字符
     */
    public static String DataToCtrl(String text){
        // Replacements run in this fixed order, each *xx* marker becoming one character, e.g.
        // "a*ca*b*sq*" becomes "a,b'".
        if(text != null){
            text = text.replaceAll("\\*ca\\*",",");
            text = text.replaceAll("\\*sq\\*","'");
            text = text.replaceAll("\\*rn\\*","\r\n");
            text = text.replaceAll("\\*sn\\*",";");
            text = text.replaceAll("\\*sy\\*","\"");
            text = text.replaceAll("\\*xy\\*","<");
            text = text.replaceAll("\\*dy\\*",">");
        }
        return text;
    }

    public boolean isSpace(Object text){
        if(null == text) {
            return true;
        }
        // 去掉 HTML 实体（如 &nbsp;）和空白字符
        text = text.toString().replaceAll("&\\w*;|\\s","");
        return isNullOrEmpty(text);
    }

    public  static  String removeSpace(Object str) {
        if (!isNullOrEmpty(str)) {
            String resultStr = str.toString();

            resultStr = resultStr.replaceAll("&\\w*;|\\s", "");
            // Decoding runs after whitespace removal, so the \r\n produced from *rn* stays in the
            // result.
            resultStr =  StringUtil.DataToCtrl(resultStr);
            return resultStr;
        }else{
            // Null or whitespace-only input skips the stripping: null gives "", while "  " is
            // returned unchanged.
            return removeNull(str);
        }
    }
}
