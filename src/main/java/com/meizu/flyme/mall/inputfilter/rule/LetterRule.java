/*
 * Allows ASCII letters in both upper and lower case only.
 */
package com.meizu.flyme.mall.inputfilter.rule;

public class LetterRule implements CharRule {
    @Override
    public String getPattern() {
        return "a-zA-Z";
    }
}
