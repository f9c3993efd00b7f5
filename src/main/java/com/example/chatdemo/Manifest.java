/*
 * Constants for the app's two custom permission names, so code can refer to them without literal
 * strings.
 */
package com.example.chatdemo;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.example.chatdemo.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE="com.example.chatdemo.permission.MIPUSH_RECEIVE";
    }
}
