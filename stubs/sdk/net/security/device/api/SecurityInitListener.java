package net.security.device.api;

/** Stand-in for the Aliyun device-risk SDK's init callback; 10000 is success. */
public interface SecurityInitListener {
    void onInitFinish(int code);
}
