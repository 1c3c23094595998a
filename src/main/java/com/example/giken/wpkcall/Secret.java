package com.example.giken.wpkcall;

import java.security.SecureRandom;

import javax.crypto.spec.SecretKeySpec;

public class Secret {

    // 共通鍵: アプリに埋め込まず、乱数から作る
    byte[] secretKeyBytes = new byte[16];

    SecretKeySpec key;

    public Secret(){
        // AES needs 16, 24 or 32 bytes; 16 random bytes give an AES-128 key.
        new SecureRandom().nextBytes(secretKeyBytes);
        key = new SecretKeySpec(secretKeyBytes, "AES");
    }

}
