/*
 * Singleton integer whose changed flag reports whether each new value differs from the one before
 * it, with 0 as the comparison for the first set.
 */
package com.meizu.flyme.mall.state;

/**
 * 追踪整形数值变化
 */
public class IntegerState extends CachedValue<Integer> {

    private int lastValue;
    private boolean firstUpdate = true;
    private static IntegerState instance;

    private IntegerState() {}

    public void setIntValue(Integer value) {
        // firstUpdate is already false when computeChanged runs, so the first set compares against
        // 0. For example, setting 3, then 3, then 5 gives changed true, false, true, since
        // lastValue is captured before super.setValue overwrites value.
        if(firstUpdate){
            firstUpdate = false;
        } else{
            lastValue = this.value;
        }
        super.setValue(value);
    }
    public Integer getIntValue() {
        // Reports 0 before any value has been set.
        return value == null ? 0 : (int) value;
    }

    @Override
    public Integer getValue() {
        return getIntValue();
    }

    @Override
    public void setValue(Integer value) {
        setIntValue(value);
    }

    @Override
    public boolean computeChanged() {
        return firstUpdate || lastValue != (int)value;
    }

    public static IntegerState getInstance(){
        if(instance == null){
            synchronized (IntegerState.class){
                if(instance == null){
                    instance = new IntegerState();
                }
            }
        }
        return instance;
    }
}
