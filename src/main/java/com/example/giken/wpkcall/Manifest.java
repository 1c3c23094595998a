/*
 * Holds the media content control permission name as a string constant.
 */
package com.example.giken.wpkcall;

public final class Manifest {
    public static final class permission {

        //メディアのボタンコントロール
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";

    }
}
