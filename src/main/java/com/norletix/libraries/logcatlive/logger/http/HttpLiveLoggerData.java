/*
 * Body of each upload: Gson turns this object's device info and list of log entries into the JSON
 * that HttpLiveLogger posts.
 */
package com.norletix.libraries.logcatlive.logger.http;

import com.norletix.libraries.logcatlive.core.LogEntry;
import com.norletix.libraries.logcatlive.logger.DeviceInfo;

import java.util.List;

public class HttpLiveLoggerData {

    private DeviceInfo deviceInfo;

    private List<LogEntry> messages;

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public List<LogEntry> getMessages() {
        return messages;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setMessages(List<LogEntry> messages) {
        this.messages = messages;
    }

}
