/*
 * Wraps a class fragment given by the caller; Builder.addRule drops null or empty ones.
 */
package com.meizu.flyme.mall.inputfilter.rule;

public class CustomCharRule implements CharRule {
    private String pattern;

    public CustomCharRule(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String getPattern() {
        return pattern;
    }
}
