package com.melvarel.sdk;

import java.util.Hashtable;

/**
 * Represents a push message received. Inherits from SMEventAction please see parent class for more info.
 */
class SMEventPushReceived extends SMEventAction {

    public SMEventPushReceived() {
    }

    /**
     * Received push event; only the action type differs from the base action event.
     */
    public SMEventPushReceived(String id, BaseMessage.LogicalType logicalType, Hashtable<String, String> data) {
        super(id, logicalType, data);

        this.actionType = SMEventActionEnum.PushReceived;
    }
}
