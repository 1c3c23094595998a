package com.example.giken.wpkcall;

import javax.crypto.spec.SecretKeySpec;

public class Secret {

    // 共通鍵
    String secretKeyStr = "0123456789ABCDEF";

    SecretKeySpec key;

    public Secret(){
        // Bytes use the default charset; AES needs 16, 24 or 32.
        key = new SecretKeySpec(secretKeyStr.getBytes(), "AES");
    }

}
