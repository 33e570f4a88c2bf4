package com.melvarel.sdk;

/**
 * Represents an in app opt-out event. Inherits from SMEvent please see parent class for more info.
 */
class SMEventInAppOptOut extends SMEvent {

    /**
     * Opt-out events carry no name and no data, only the opt-out action type.
     */
    public SMEventInAppOptOut() {
        super(null, null);
        this.actionType = SMEventActionEnum.InAppOptOut;
    }
}
