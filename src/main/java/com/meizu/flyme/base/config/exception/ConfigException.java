/*
 * Checked exception signalling a failed fetch or config deployment.
 */
package com.meizu.flyme.base.config.exception;

/**
 * 配置文件部署异常
 */
public class ConfigException extends Exception {

    public ConfigException(String detailMessage) {
        super(detailMessage);
    }

}
