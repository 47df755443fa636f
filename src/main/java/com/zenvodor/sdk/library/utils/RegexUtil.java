/*
 * Tests whether a whole string matches a regex, compiling the pattern again on every call.
 */
package com.zenvodor.sdk.library.utils;

import java.util.regex.Pattern;

/**正则表达式
 */
public class RegexUtil{
    /** 编译正则表达式，判断内容是否完整匹配。*/
    public static boolean matches2(String content,String regex){
        Pattern p = Pattern.compile(regex);
        return p.matcher(content).matches();
    }
}
