package com.meizu.flyme.mall.modules.goods.detail.component.widget;

import android.content.Context;
import android.webkit.WebView;

/**
 * The introduction page's web view; DragLayout reads its vertical scroll state to tell when the
 * page is at its top.
 */
public class CustWebView extends WebView {

    public CustWebView(Context context) {
        super(context);
    }
}
