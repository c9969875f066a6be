/*
 * Allows the characters matched by the regex whitespace class \s.
 */
package com.meizu.flyme.mall.inputfilter.rule;

public class WhitespaceRule implements CharRule {
    @Override
    public String getPattern() {
        return "\\s";
    }
}
