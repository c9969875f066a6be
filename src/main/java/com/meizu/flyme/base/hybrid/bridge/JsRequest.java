/*
 * Pairs the action id of a script call with the callback builder used to answer it later, so an
 * asynchronous reply reaches the right caller.
 */
package com.meizu.flyme.base.hybrid.bridge;

import flyme.components.hybrid.JsCallBuilder;

/**
 * Encapsulates actionId and callback
 */
public class JsRequest {
    private int actionId;
    private JsCallBuilder callback;

    public JsRequest(int actionId, JsCallBuilder callback) {
        this.actionId = actionId;
        this.callback = callback;
    }

    public int getActionId() {
        return actionId;
    }

    public JsCallBuilder getCallback() {
        return callback;
    }
}
