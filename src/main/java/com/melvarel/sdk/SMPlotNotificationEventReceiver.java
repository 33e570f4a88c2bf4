/*
 * Turns broadcasts about Plot notifications into analytics events. The notification id is split
 * into a message id and a geofence id, which are stored with a PLOT integrator marker. The event
 * is then sent through a WebServiceManager as push-received or push-opened, depending on the
 * intent action. A broadcast with no notification extra or no action sends nothing.
 */
package com.melvarel.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.plotprojects.retail.android.SentNotification;

import java.util.Hashtable;

public class SMPlotNotificationEventReceiver extends BroadcastReceiver {

    private int MESSAGE_ID_INDEX    = 0;
    private int GEOFENCE_ID_INDEX   = 1;
    private String MESSAGE_ID_PROPERTY  = "MessageId";
    private String GEOFENCE_ID_PROPERTY = "GeofenceId";
    private String INTEGRATOR_PROPERTY  = "Integrator";

    @Override
    public void onReceive(Context context, Intent intent) {

        SentNotification sentPlotNotification = intent.getParcelableExtra("notification");
        WebServiceManager webServiceManager   = createWebServiceManager(context);
        Hashtable<String, String> properties  = new Hashtable<String, String>();
        String intentAction = intent.getAction();

        if (sentPlotNotification != null && intentAction != null) {
           // The notification id holds the message id and the geofence id separated by ';'
           String[] idStrings = sentPlotNotification.getId().split(";");

            properties.put(INTEGRATOR_PROPERTY, "PLOT");
            // The id must contain a ';'. If it has only one part, index 1 is out of range and the
            // geofence lookup throws.
            properties.put(MESSAGE_ID_PROPERTY, idStrings[MESSAGE_ID_INDEX]);
            properties.put(GEOFENCE_ID_PROPERTY, idStrings[GEOFENCE_ID_INDEX]);

            // Actions are matched by substring, so any action containing these texts counts. Any
            // other action builds the properties but sends nothing.
            if (intentAction.contains("plot.SentNotification")) {
                webServiceManager.sendEvent(new SMEventPushReceived(sentPlotNotification.getMatchId(), BaseMessage.LogicalType.push, properties));
            } else if (intentAction.contains("plot.OpenedNotification")) {
                 webServiceManager.sendEvent(new SMEventPushOpened(sentPlotNotification.getMatchId(), BaseMessage.LogicalType.push, properties));
            }
        }

    }

    /**
     * This factory can be overridden, so a subclass can return its own manager.
     */
    WebServiceManager createWebServiceManager(Context context) {
        return new WebServiceManager(context);
    }
}
