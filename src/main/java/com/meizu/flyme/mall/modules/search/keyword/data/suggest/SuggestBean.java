/*
 * A plain bean with setters and no field annotations, so setter-based binding matches the keys
 * name and status. A missing status stays 0.
 */
package com.meizu.flyme.mall.modules.search.keyword.data.suggest;

/**
 * 联想词。status 为 1 时表示没有联想结果，name 是用户输入的关键词
 */
public class SuggestBean {
    private String name;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
