/*
 * Receives Firebase messages through the base messaging service and only logs them. It logs both
 * the parsed message bean and the raw data map, and shows nothing to the user.
 */
package com.zenritec.horoscope.engine.message;

import com.base.firebasesdk.bean.MessageBean;
import com.base.firebasesdk.service.BaseMessagingService;
import com.zenritec.horoscope.utils.Logger;

import java.util.Map;

public class MessageService extends BaseMessagingService {

    @Override
    public void onMessage(MessageBean message) {
        Logger.debug("FirebaseSdk", "Message Bean: " + message.toString());
    }

    @Override
    public void onMessageData(Map<String, String> messageMap) {
        Logger.debug("FirebaseSdk", "Message Map: " + messageMap.toString());
    }


}
