package com.evterio.base.business.event;

/**
 * A newly found address of the user, shown as the user center's location.
 */
public class UpdateLocationEvent {

    public String locationAddress;

    public UpdateLocationEvent(String locationAddress) {
        this.locationAddress = locationAddress;
    }
}
