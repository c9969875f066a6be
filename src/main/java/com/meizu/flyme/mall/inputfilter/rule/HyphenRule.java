/*
 * Allows the hyphen, supplied as a bare dash in the class.
 */
package com.meizu.flyme.mall.inputfilter.rule;

public class HyphenRule implements CharRule {
    @Override
    public String getPattern() {
        return "-";
    }
}
