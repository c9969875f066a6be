/*
 * Base for the state singletons: setValue stores the new value and then asks the subclass whether
 * it changed.
 */
package com.meizu.flyme.mall.state;

/**
 * 具有缓存以及可追踪对象变更的值
 * @param <T> 值的类型
 */
public abstract class CachedValue<T> {
    T value;
    boolean changed;

    public void setValue(T value){
        // value must be stored before computeChanged runs, because subclasses compare against it.
        this.value = value;
        this.changed = computeChanged();
    }

    abstract T getValue();

    abstract boolean computeChanged();
}
