/*
 * Integer ids for the topic styles; the values skip numbers, running 1 to 4, 21 to 23, 33 and 34.
 */
package com.meizu.flyme.mall.modules.home.topic.style;

/**
 * Define Topic style id.
 *
 */
public interface StyleType {
    int STYLE_1 = 1;
    int STYLE_2 = 2;
    int STYLE_3 = 3;
    int STYLE_4 = 4;
    int STYLE_21 = 21;
    int STYLE_22 = 22;
    int STYLE_23 = 23;
    int STYLE_33 = 33;
    int STYLE_34 = 34;
}
