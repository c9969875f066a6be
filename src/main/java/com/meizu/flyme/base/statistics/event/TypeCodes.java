/*
 * Type code strings: one empty code and four one-letter codes.
 */
package com.meizu.flyme.base.statistics.event;

/**
 * 类型定义
 */
public interface TypeCodes {

    String EMPTY_CODE ="";
    String CODE_A = "a";
    String CODE_B = "b";
    String CODE_C = "c";
    String CODE_D = "d";
}
