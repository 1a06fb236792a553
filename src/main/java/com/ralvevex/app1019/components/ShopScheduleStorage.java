/*
 * Declares how one ShopSchedule is saved and loaded, and whether one is available.
 */
package com.ralvevex.app1019.components;

import com.ralvevex.app1019.models.about.ShopSchedule;

public interface ShopScheduleStorage {
    void store(ShopSchedule appSettings);
    ShopSchedule restore();
    boolean isValid();
}
