/*
 * Keeps the OneTwoThreeApi it is given in a final field, which the constructor sets once.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

import javax.inject.Inject;

/**
 * Built by Dagger with the shared OneTwoThreeApi.
 */
public class DeviceInformation {

    private final OneTwoThreeApi api;

    @Inject
    public DeviceInformation(OneTwoThreeApi api) {
        this.api = api;
    }
}
