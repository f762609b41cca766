/*
 * Integer log levels that NELog compares against; higher values let more kinds of message through.
 */
package com.belrotro.Util;

/**
 * Log等级配置
 */
public class LogConstant {
    public static final int None = 0;
    public static final int Exception = 2;
    public static final int Warning = 1;
    public static final int Error = 3;
    public static final int Info = 4;

}
