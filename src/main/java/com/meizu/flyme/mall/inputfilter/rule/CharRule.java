/*
 * Supplies one raw fragment that CharInputFilter places inside its negated bracket class.
 */
package com.meizu.flyme.mall.inputfilter.rule;

public interface CharRule {
    /**
     * 获取该filter的正则表达式
     */
    String getPattern();
}
