package com.ralvevex.app1019.components;

import com.ralvevex.app1019.models.settings.DeliveryProvider;

import java.util.List;

/**
 * Declares how the DeliveryProvider list is saved and loaded; isValid tells whether a non-empty
 * list can be restored.
 */
public interface DeliveryProvidersManager {
    void store(List<DeliveryProvider> deliveryProviders);
    List<DeliveryProvider> restore();

    boolean isValid();
}
