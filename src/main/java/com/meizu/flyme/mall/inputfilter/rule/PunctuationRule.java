/*
 * Allows every character in the Unicode punctuation category P.
 */
package com.meizu.flyme.mall.inputfilter.rule;

public class PunctuationRule implements CharRule {
    @Override
    public String getPattern() {
        return "\\p{P}";
    }
}
