/*
 * Holds one home-page topic entry: its id, name, type and sort order. fastjson fills it from the
 * JSON keys named in the @JSONField annotations, Realm stores it with id as the primary key, and
 * Android passes it between components as a Parcelable. Every public getter and setter goes
 * through the matching realmGet$ or realmSet$ accessor rather than the field itself, and so do
 * toString, writeToParcel and the Parcel constructor. The parcel layout is id, name, type, sort,
 * and the Parcel constructor reads the values back in that same order.
 */
package com.meizu.flyme.mall.modules.home.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Keep
public class TopicConfigBean extends RealmObject
        implements Parcelable {

    /**
     * Primary key, so Realm keeps at most one stored row per id value.
     */
    @JSONField(name = "id")
    @PrimaryKey
    private int id;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "type")
    private int type;

    /**
     * Ordering key: TopicConfigDao returns stored topics sorted by this field in descending order.
     */
    @JSONField(name = "sort")
    private int sort;

    /**
     * Realm needs a public no-argument constructor on its model classes.
     */
    public TopicConfigBean() {
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public int getSort() {
        return realmGet$sort();
    }

    public void setSort(int sort) {
        realmSet$sort(sort);
    }

    @Override
    public String toString() {
        return "TopicConfigBean{" +
                "id=" + realmGet$id() +
                ", name='" + realmGet$name() + '\'' +
                ", type=" + realmGet$type() +
                ", sort=" + realmGet$sort() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor. Swapping the last two
        // int writes would silently exchange type and sort on the receiving side.
        dest.writeInt(this.realmGet$id());
        dest.writeString(this.realmGet$name());
        dest.writeInt(this.realmGet$type());
        dest.writeInt(this.realmGet$sort());
    }

    protected TopicConfigBean(Parcel in) {
        this.realmSet$id(in.readInt());
        this.realmSet$name(in.readString());
        this.realmSet$type(in.readInt());
        this.realmSet$sort(in.readInt());
    }

    /**
     * TopicFragment uses this creator when it reads the bean back from its arguments with
     * getParcelable.
     */
    public static final Parcelable.Creator<TopicConfigBean> CREATOR = new Parcelable.Creator<TopicConfigBean>() {
        @Override
        public TopicConfigBean createFromParcel(Parcel source) {return new TopicConfigBean(source);}

        @Override
        public TopicConfigBean[] newArray(int size) {return new TopicConfigBean[size];}
    };

    /**
     * These accessors read and write the fields directly. All public getters and setters above
     * route through them.
     */
    public int realmGet$id() {
        return id;
    }

    public String realmGet$name() {
        return name;
    }

    public int realmGet$sort() {
        return sort;
    }

    public int realmGet$type() {
        return type;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$sort(int sort) {
        this.sort = sort;
    }

    public void realmSet$type(int type) {
        this.type = type;
    }
}
