/*
 * Click-button event for a cancel action: passes the fixed name "Cancel" to the parent along with
 * the caller's other values, then tags the event as a cancel click.
 */
package com.melvarel.sdk;

import java.util.Hashtable;

class SMEventCancel extends SMEventButtonClick {

    public SMEventCancel() {
    }

    public SMEventCancel(String id, String buttonTitle, BaseMessage.LogicalType logicalType, Hashtable<String, String> data, Hashtable<String, String> specificParameters) {
        super(id, "Cancel", buttonTitle, logicalType, data, specificParameters);
        this.actionType = SMEventActionEnum.ClickButtonCancel;
    }
}
