/*
 * Allows the ASCII digits 0 through 9 and no other digits.
 */
package com.meizu.flyme.mall.inputfilter.rule;

public class DigitRule implements CharRule{
    @Override
    public String getPattern() {
        return "0-9";
    }
}
