package net.security.device.api;

/** Stand-in for the Aliyun device-risk SDK's token: code 10000 is success. */
public class SecurityToken {
    public int code;
    public String token;

    public SecurityToken(int code, String token) {
        this.code = code;
        this.token = token;
    }
}
