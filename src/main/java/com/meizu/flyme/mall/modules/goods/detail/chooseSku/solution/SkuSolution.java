/*
 * Models SKU choice for goods details: it turns a GoodsSkuBean into spec groups of values and SKU
 * items, links each value to the items containing it, and tracks picks as an ordered stack of
 * selections. A new selection is normally split against the items matched by the one beneath it,
 * so the top selection's matched list holds the items that fit the earlier picks. selectValue
 * pushes, replaces or rebuilds that stack, and refreshStates then recomputes every value's state
 * code from it. getSelectedItem reads the top of the stack once its depth equals the spec group
 * count.
 */
package com.meizu.flyme.mall.modules.goods.detail.chooseSku.solution;

import android.text.TextUtils;

import com.meizu.flyme.mall.modules.goods.detail.model.bean.sku.GoodsSkuBean;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.sku.GoodsSkuItemBean;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.sku.GoodsSkuSpecBean;
import com.meizu.flyme.mall.util2.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SkuSolution {

    public static final String TAG  = "SkuSolution";

    /**
     * Every spec value across all groups, in group then value order. findValue scans this list, so
     * a text that appears in two groups resolves to the earlier one.
     */
    private List<SpecValue> values = new ArrayList<>();
    private List<SpecGroup> groups = new ArrayList<>();
    private List<SkuItem> items = new ArrayList<>();
    /**
     * The stack of picks, oldest first. The last entry's matched list is the narrowest set of
     * candidate items.
     */
    private List<Selection> selections = new ArrayList<>();
    /**
     * Number of spec groups. getSelectedItem needs this many selections before it returns an item.
     */
    private int specCount;

    public SkuSolution(GoodsSkuBean skuBean) {
        parse(skuBean);
    }

    private void parse(GoodsSkuBean skuBean) {
        SpecValue value;
        SpecGroup group;
        if(CollectionUtils.isNotEmpty(skuBean.skuSpecList)) {
            specCount = skuBean.skuSpecList.size();

            for(int i = 0; i < specCount; i++) {
                GoodsSkuSpecBean specBean = skuBean.skuSpecList.get(i);
                group = new SpecGroup();
                group.key = specBean.specKey;
                for(int j = 0; j< specBean.specValue.size(); j++) {
                    value = new SpecValue();
                    value.value = specBean.specValue.get(j);
                    // groupIndex and valueIndex record the value's position so that refreshStates
                    // can find it again in groups.
                    value.groupIndex = i;
                    value.valueIndex = j;
                    values.add(value);
                    group.values.add(value);
                }
                groups.add(group);
            }
        }

        if(CollectionUtils.isNotEmpty(skuBean.skuItemList)) {
            items = new ArrayList<>();
            SkuItem skuItem;
            for(int i = 0; i < skuBean.skuItemList.size(); i++ ) {
                GoodsSkuItemBean itemBean = skuBean.skuItemList.get(i);
                skuItem = new SkuItem();
                skuItem.goodsId = itemBean.goodsID;
                skuItem.imageUrl = itemBean.goodsImg;
                skuItem.price = itemBean.salePrice;
                if(CollectionUtils.isNotEmpty(itemBean.skuValue)) {
                    SpecValue v;
                    for(int j = 0; j < itemBean.skuValue.size(); j++) {
                        v = findValue(itemBean.skuValue.get(j));
                        if(v != null) {
                            // A value found in at least one item becomes selectable (3). Values
                            // found in no item keep 0, and refreshStates only changes them if they
                            // are picked.
                            v.state = 3;
                            skuItem.values.add(v);
                            v.items.add(skuItem);
                        }
                    }
                }
                items.add(skuItem);
            }
        }

        // defaultSku indexes items. Each of that item's values is selected in turn, so the stack
        // starts out describing that item.
        if(skuBean.defaultSku != -1) {
            for (SpecValue v: items.get(skuBean.defaultSku).values) {
                selectValue(v);
            }
        }
    }

    /**
     * Linear scan by text. TextUtils.equals treats two nulls as equal, and the null returned for
     * no match is skipped by parse.
     */
    private SpecValue findValue(String value) {
        for (Iterator<SpecValue> iterator = values.iterator(); iterator.hasNext(); ) {
            SpecValue next = iterator.next();
            if(TextUtils.equals(next.value, value)) {
                return next;
            }
        }
        return null;
    }

    /**
     * Selects the value at this group and value position through selectValue and returns the
     * number of selections that results.
     */
    public int stateOf(int group, int index) {
        return selectValue(groups.get(group).values.get(index));
    }

    /**
     * Returns the stack depth after the change. A value whose group is not yet picked is pushed
     * against the top's matched items if it shares one. Otherwise the stack is rebuilt from it.
     * For example, with items A=red/S and B=blue/M and red picked, picking M shares no item, and
     * reselect then drops red because red is not in B. Picking an already selected value only
     * refreshes states.
     */
    public int selectValue(SpecValue value) {
        if(selections.size() == 0) {
            pushSelection(value, items);
        } else {
            int lastIndex = selections.size() - 1;
            Selection selected = selections.get(lastIndex);
            SpecValue lastValue = selected.value;
            int valueIndex = indexOfSelection(value);
            if(valueIndex == -2){
                int check = checkConflict(value, selected.matched);
                switch (check) {
                    case 1:
                        selections.remove(lastIndex);
                        if(lastIndex - 1 > 0) {
                            pushSelection(value, selections.get(lastIndex - 2).matched);
                        } else {
                            pushSelection(value, items);
                        }
                        break;
                    case 0:
                        reselect(value);
                        break;
                    case -1:
                        pushSelection(value, selected.matched);
                        break;
                }
            } else if (valueIndex != -1) {
                // When the top pick is in the value's group, it is popped and the value is
                // selected again against the shorter stack. When a lower pick holds that group,
                // the whole stack is rebuilt.
                if(lastValue.groupIndex == value.groupIndex) {
                    //Deselect
                    selections.remove(lastIndex);
                    selectValue(value);
                } else {
                    //Change a group's value means reselect
                    reselect(value);
                }
            }
        }
        // States are recomputed after every path, even when the recursive call above has already
        // done so.
        refreshStates();
        return selections.size();
    }

    /**
     * Get the index of the selection
     * @param value the actually selected value
     * @return -2 if neither value nor the group is in the selections,
     *          -1 if value already selected,
     *          0 or positive if the group is selected and value is not
     */
    private int indexOfSelection(SpecValue value) {
        int index;
        for(index = 0; index < selections.size(); index++) {
            if(selections.get(index).value == value) {
                return -1;
            } else if(selections.get(index).value.groupIndex == value.groupIndex) {
                return index;
            }
        }
        return -2;
    }

    /**
     * Check the conflict within the selection and potentials.
     * @param value the actually selecting value
     * @param potentials items that's matched by previous selection
     * @return -1 if the value matches any of the potentials; 0 otherwise (need reselect)
     */
    private int checkConflict(SpecValue value, List<SkuItem> potentials) {
        List<SkuItem> matched = new ArrayList<>();
        List<SkuItem> unmatched = new ArrayList<>();
        for(SkuItem item : potentials) {
            if(value.items.contains(item)) {
                matched.add(item);
            } else {
                unmatched.add(item);
            }
        }
        if(CollectionUtils.isNotEmpty(matched)) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Splits the candidates by whether they contain the value. The matched part becomes the
     * candidate set for picks pushed later.
     */
    private void pushSelection(SpecValue value, List<SkuItem> potentials) {
        Selection selection = new Selection();
        selection.value = value;
        for(SkuItem item : potentials) {
            if(value.items.contains(item)) {
                selection.matched.add(item);
            } else {
                selection.unmatched.add(item);
            }
        }
        selections.add(selection);
    }

    /**
     * Pushes only when the value shares at least one item with the candidates, so a pick that
     * would leave no candidate is dropped.
     */
    private void pushIfMatch(SpecValue value, List<SkuItem> potentials) {
        List<SkuItem> matched = new ArrayList<>();
        for(SkuItem item : potentials) {
            if(value.items.contains(item)) {
                matched.add(item);
            }
        }
        if(CollectionUtils.isNotEmpty(matched)) {
            pushSelection(value, potentials);
        }
    }

    /**
     * Rebuilds the stack with the value at the bottom, matched against all items. Earlier picks
     * are then re-added in their old order, each kept only if it shares an item with the current
     * top's matched list. Picks that don't fit are lost.
     */
    private void reselect(SpecValue value) {
        List<SpecValue> lastGroups = new ArrayList<>();
        for(Selection last : selections) {
            lastGroups.add(last.value);
        }
        selections.clear();
        pushSelection(value, items);

        for(SpecValue v : lastGroups) {
            pushIfMatch(v, selections.get(selections.size() - 1).matched);
        }
    }

    /**
     * Update the state of each SpecValue,
     * contains following states: disable, enable and selected.
     */
    private void refreshStates() {
        //Flush the states
        for(int i = 0; i < selections.size(); i++) {
            // Every value found in some item becomes pending (-1), whatever its previous state.
            // This pass only runs when at least one selection exists, and repeating it once per
            // selection gives the same result.
            for(int m = 0; m < groups.size(); m++) {
                SpecGroup group = groups.get(m);
                for(int k = 0; k < group.values.size(); k++) {
                    SpecValue v = group.values.get(k);
                    if(v.state != 0) {
                        v.state = -1;
                    }
                }
            }
        }
        //Set all selected values
        for(int j = 0; j < selections.size(); j++) {
            SpecValue v = selections.get(j).value;
            int group = v.groupIndex;
            int index = v.valueIndex;
            // Picked values become 1, and the passes below skip them.
            groups.get(group).values.get(index).state = 1;
        }
        //Disable values which in other groups and don't overlap with the selected value
        for(int i = 0; i < groups.size(); i++) {
            SpecGroup group = groups.get(i);
            for(int k = 0; k < group.values.size(); k++) {
                SpecValue v = group.values.get(k);
                for(int j = 0; j < selections.size(); j++) {
                    SpecValue sv = selections.get(j).value;
                    int g = sv.groupIndex;
                    int r = sv.valueIndex;
                    // Each unpicked value is tested against every pick from another group. The
                    // first pick that shares no item with it sets 2, and 2 is never revisited, so
                    // the value ends at 3 only if it overlaps each of those picks pairwise. With
                    // red picked and A=red/S, B=blue/M, S shares A and gets 3, while M gets 2.
                    if(i != g && v.state != 0 && v.state != 1) {
                        if(v.state == 3 || v.state == -1) {
                            v.state = sv.overlaps(v) ? 3 : 2;
                        }
                    }
                }
            }
        }
        //Mark left values in state 3
        for(int i = 0; i < groups.size(); i++) {
            SpecGroup group = groups.get(i);
            for(int k = 0; k < group.values.size(); k++) {
                SpecValue v = group.values.get(k);
                // Values still pending had no pick in another group, because every pick lies in
                // their own group. With only red picked, blue stays selectable this way.
                if(v.state == -1) {
                    v.state = 3;
                }
            }
        }
    }

    public List<SpecGroup> getGroups() {
        return groups;
    }

    public SkuItem getSelectedItem() {
        // When the depth equals the group count, the top's first matched item is returned,
        // otherwise null.
        if(selections.size() == specCount) {
            if (CollectionUtils.isNotEmpty(selections.get(specCount - 1).matched)) {
                return selections.get(specCount - 1).matched.get(0);
            }
        }
        return null;
    }

    /**
     * One pick: the value plus the candidate items, split by whether they contain it.
     */
    private class Selection {
        private SpecValue value;
        private List<SkuItem> matched   = new ArrayList<>();
        private List<SkuItem> unmatched = new ArrayList<>();
    }

    public class SpecGroup {
        public String key;
        public List<SpecValue> values = new ArrayList<>();

    }

    public class SpecValue {
        public String value;
        private int groupIndex;
        private int valueIndex;
        // 0: in no item, 1: selected, 2: disabled, 3: selectable, -1: pending during refresh
        public int state;
        /**
         * The SKU items whose spec text matched this value during parse. overlaps and every
         * matched list are built from these.
         */
        private List<SkuItem> items = new ArrayList<>();

        /**
         * True when this value and the given one share at least one SKU item.
         */
        boolean overlaps(SpecValue value) {
            for (SkuItem skuItem : value.items) {
                if(items.contains(skuItem)) {
                    return true;
                }
            }
            return false;
        }
    }

    public class SkuItem {
        public String goodsId;
        public String price;
        public String imageUrl;
        /**
         * The values found for this item, in skuValue order. parse walks them to apply the default
         * SKU.
         */
        List<SpecValue> values = new ArrayList<>();
    }
}
