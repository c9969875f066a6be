/*
 * Lazily created singleton flag that starts false, becomes true through setValue or setTrue, and
 * returns to false through reset.
 */
package com.meizu.flyme.mall.state;

/**
 * 追踪布尔量的变化
 * 常用于只能变为true一次的数据
 */
public class BooleanState extends CachedValue<Boolean> {
    private static BooleanState instance;

    private BooleanState() {
        super.value = false;
    }

    /**
     * The argument is ignored, so any call, even setTrue(false), stores true and sets changed to
     * true.
     */
    public void setTrue(Boolean value) {
        super.setValue(true);
    }
    public Boolean getBooleanValue() {
        return value == null ? false : (boolean) value;
    }
    public void reset(){
        // The field is written directly, so changed keeps its last computed value.
        super.value = false;
    }

    @Override
    public Boolean getValue() {
        return getBooleanValue();
    }

    @Override
    public void setValue(Boolean value) {
        setTrue(value);
    }

    @Override
    public boolean computeChanged() {
        return (boolean) value;
    }

    public static BooleanState getInstance(){
        if(instance == null){
            synchronized (BooleanState.class){
                if(instance == null){
                    instance = new BooleanState();
                }
            }
        }
        return instance;
    }
}
