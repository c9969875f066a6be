/*
 * Carries the collection page's type and title and can travel in a Parcel; createForType fills
 * both from a type number.
 */
package com.meizu.flyme.mall.modules.collection.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的收藏入参
 */

public class CollectionRequest implements Parcelable {

    /**
     * 1 for goods and 2 for articles, matching the item types Goods and Article return.
     */
    private int type;//1-商品；2-文章
    private String title;

    public CollectionRequest() {
    }

    public CollectionRequest(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Maps type 1 to title 商品 and type 2 to title 文章; any other number, e.g. createForType(3),
     * returns a request with type 0 and a null title.
     */
    public static CollectionRequest createForType(int type) {
        CollectionRequest request = new CollectionRequest();
        switch (type) {
            case 1:
                request.setType(1);
                request.setTitle("商品");
                break;
            case 2:
                request.setType(2);
                request.setTitle("文章");
                break;
            default:
                break;
        }
        return request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as an int then a string; the Parcel constructor must read them in this same
        // order or each field gets the other's data.
        dest.writeInt(this.type);
        dest.writeString(this.title);
    }

    protected CollectionRequest(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<CollectionRequest> CREATOR = new Parcelable.Creator<CollectionRequest>() {
        @Override
        public CollectionRequest createFromParcel(Parcel source) {
            return new CollectionRequest(source);
        }

        @Override
        public CollectionRequest[] newArray(int size) {
            return new CollectionRequest[size];
        }
    };
}
