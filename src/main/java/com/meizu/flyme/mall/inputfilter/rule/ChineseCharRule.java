/*
 * Allows characters from U+4E00 through U+9FA5, written as a class range.
 */
package com.meizu.flyme.mall.inputfilter.rule;

public class ChineseCharRule implements  CharRule {
    @Override
    public String getPattern() {
        return "\\u4E00-\\u9FA5";
    }
}
