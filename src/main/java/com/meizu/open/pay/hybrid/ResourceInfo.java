/*
 * Describes one entry of the bundled config JSON, which is an array of objects with name, md5 and
 * lastmodify. parseList turns that array into a list in file order.
 */
package com.meizu.open.pay.hybrid;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ResourceInfo {
    private String name;
    private String md5;
    private long lastModified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Throws JSONException when the text is not a JSON array. A missing name or md5 becomes an
     * empty string, and a missing lastmodify becomes 0, which never counts as newer than the
     * default stored version of 0.
     */
    public static List<ResourceInfo> parseList(String json) throws JSONException {
        List<ResourceInfo> resourceInfos = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            ResourceInfo resourceInfo = new ResourceInfo();

            resourceInfo.setName(jsonArray.optJSONObject(i).optString("name"));
            resourceInfo.setMd5(jsonArray.optJSONObject(i).optString("md5"));
            resourceInfo.setLastModified(jsonArray.optJSONObject(i).optLong("lastmodify"));

            resourceInfos.add(resourceInfo);
        }
        return resourceInfos;
    }

}
