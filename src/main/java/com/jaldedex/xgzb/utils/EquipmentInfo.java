package com.jaldedex.xgzb.utils;

import com.jaldedex.xgzb.ui.tools.MyApp;

import java.util.UUID;

public class EquipmentInfo {
    /** The device id: made on first use and kept, so the server finds the same user again. */
    public static String getUUID() {
        String uuid = SpUtils.getString(MyApp.getContext(), "UUID");
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            SpUtils.putString(MyApp.getContext(), "UUID", uuid);
        }
        return uuid;
    }
}
