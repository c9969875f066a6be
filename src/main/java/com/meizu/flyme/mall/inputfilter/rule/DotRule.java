/*
 * Allows the period; inside a bracket class the dot is a literal.
 */
package com.meizu.flyme.mall.inputfilter.rule;

public class DotRule implements CharRule {
    @Override
    public String getPattern() {
        return ".";
    }
}
