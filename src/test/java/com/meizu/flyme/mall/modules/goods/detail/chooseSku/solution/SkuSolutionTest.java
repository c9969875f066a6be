/*
 * Checks the SKU selection rules on three SKUs built from JSON, with one colour and capacity pair
 * missing. The bean is pointed at SKU a and its solution is initialised; stateOf(group, value)
 * then picks a value. The test checks the selected SKU after each pick, which values get marked as
 * impossible, and that a pick which rules out the other group's choice clears that choice.
 */
package com.meizu.flyme.mall.modules.goods.detail.chooseSku.solution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.sku.GoodsSkuBean;

import org.junit.Test;

public class SkuSolutionTest {

    /** Three SKUs of two specs: silver 128G is missing. */
    private static final String SKUS = "{\"spec_list\": [{\"spec_key\": \"颜色\", \"spec_value\": [\"黑\", \"银\"]},"
            + " {\"spec_key\": \"容量\", \"spec_value\": [\"64G\", \"128G\"]}],"
            + " \"sku_list\": [{\"goods_id\": \"a\", \"sku_value\": [\"黑\", \"64G\"]}, {\"goods_id\": \"b\", \"sku_value\": [\"黑\", \"128G\"]},"
            + " {\"goods_id\": \"c\", \"sku_value\": [\"银\", \"64G\"]}]}";

    @Test
    public void valuesWithoutASkuForTheChoiceAreDashedAndPickingOneStartsTheChoiceAgain() {
        GoodsSkuBean bean = JSON.parseObject(SKUS, GoodsSkuBean.class);
        // setCurSkuInfo has to come before initSolution so the solution starts with SKU a, black
        // 64G, selected.
        bean.setCurSkuInfo("a");
        bean.initSolution();
        SkuSolution sku = bean.goodsSkuSolution;
        assertEquals("a", sku.getSelectedItem().goodsId);

        sku.stateOf(0, 1); // 银: keeps 64G
        assertEquals("c", sku.getSelectedItem().goodsId);
        assertEquals(2, state(sku, 1, 1)); // 128G has no silver SKU

        // No silver 128G SKU exists, so after picking 128G nothing is selected until a colour is
        // chosen; picking black then gives b.
        sku.stateOf(1, 1); // 128G: silver goes, the colour is open again
        assertNull(sku.getSelectedItem());
        assertEquals(2, state(sku, 0, 1));
        sku.stateOf(0, 0);
        assertEquals("b", sku.getSelectedItem().goodsId);
    }

    /**
     * Reads the state of value index value in group index group, both in spec_list order.
     */
    private static int state(SkuSolution sku, int group, int value) {
        return sku.getGroups().get(group).values.get(value).state;
    }
}
