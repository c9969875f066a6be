/*
 * Holds a fixed name and value; HttpRequest.addParams reads them to add form fields in bulk.
 */
package com.meizu.open.pay.base;

public class NameValuePair2 {
    private String name;
    private String value;

    public NameValuePair2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
