/*
 * Converts a non-negative int into Chinese numerals. toChinese cuts the number into four-digit
 * groups from the low end, convertSection spells each group with positionUnit supplying 十, 百 and
 * 千, groupUnit appends 万 or 亿 to each non-zero group, and getChinese maps single digits. A run of
 * zeros inside a group or between groups is written as a single 零.
 */
package app.util;

public class ChineseNumbers {
    /**
     * 将数字转化为中文数字
     */
    public static String toChinese(int num) {
        // Zero is handled here because the loop below would never run and would leave an empty
        // result. A negative input also skips the loop and returns an empty string.
        if (num == 0) {
            return "零";
        }
        String result = "";

        int flag = 0;
        int c = 0;
        // 每次取低四位，直到num为0
        while(num > 0) {
            int k = num % 10000;
            if (flag != 0) {
                result = getChinese(0) + result;
            }

            // 每四位一组转化为中文字符串并拼接起来
            String s = convertSection(k);
            if (k != 0) {
                s = s + groupUnit(c);  // 加 亿 万 ‘’
            }
            result = s + result;

            // flag marks that the group just handled lies between 1 and 999, so the next, higher
            // group puts a 零 before it. For 10005, the first pass gives 五 and sets flag; the
            // second adds 零 and then 一万, giving 一万零五.
            flag = k < 1000 && k > 0 ? 1 : 0;
            num /= '\u2710';
            c++;
        }
        // Only short results lose their leading 一, so 10 becomes 十 and 15 becomes 十五, while 110
        // keeps 一百一十 because its length is 4.
        if ((result.length() == 2 || result.length() == 3) && result.contains("一十")) {
            result = result.substring(1, result.length());
        }
        return result;

    }

    /**
     * 将数值转化为汉字（四位以下）
     */
    public static String convertSection(int num) {
        StringBuilder s = new StringBuilder();
        // zero starts at 1 so the group's trailing zero digits add nothing. After a non-zero digit
        // it becomes 0, and the next zero digit inserts one 零 and resets it, so 1001 yields 一千零一.
        int zero = 1;  // 是否补零

        int n = 0;  // 第几位

        // 逐位处理，直到num为0
        while(num > 0) {
            int iChar = num % 10;
            if (iChar == 0) {
                if (zero == 0) {
                    s.insert(0, getChinese(0));
                    zero = 1;
                }
            } else {
                zero = 0;
                s.insert(0, positionUnit(n));
                s.insert(0, getChinese(iChar));

            }

            ++n;
            num /= 10;
        }
        return s.toString();
    }

    public static String positionUnit(int n) {
        String pos = "";

        switch (n) {
            case 1:
                pos = "十";
                break;
            case 2:
                pos = "百";
                break;
            case 3:
                pos = "千";
                break;
        }
        return pos;
    }

    public static String groupUnit(int c) {
        String pos = "";

        switch (c) {
            case 1:
                pos = "万";
                break;
            case 2:
                pos = "亿";
        }
        return pos;
    }


    public static String getChinese(int num) {
        // A digit outside 0 to 9 matches no case and returns the text erro.
        String sChinese = "erro";
        switch (num) {
            case 0:
                sChinese = "零";
                break;
            case 1:
                sChinese = "一";
                break;
            case 2:
                sChinese = "二";
                break;
            case 3:
                sChinese = "三";
                break;
            case 4:
                sChinese = "四";
                break;
            case 5:
                sChinese = "五";
                break;
            case 6:
                sChinese = "六";
                break;
            case 7:
                sChinese = "七";
                break;
            case 8:
                sChinese = "八";
                break;
            case 9:
                sChinese = "九";
        }

        return sChinese;
    }
}
