/*
 * IOException carrying a server message; MallErrorResumeNext raises it for view type 0.
 */
package com.meizu.flyme.mall.server;

import java.io.IOException;

public class MallRespException extends IOException {

    public MallRespException(String message) {
        super(message);
    }
}
