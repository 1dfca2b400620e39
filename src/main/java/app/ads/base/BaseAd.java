/*
 * Ad message built from a Message tagged MessageType.r5; it also keeps the Config passed to its
 * constructor.
 */
package app.ads.base;

import config.Config;

import core.BaseMessage;

import messaging.Message;
import messaging.MessageType;

public class BaseAd extends BaseMessage {
    public final Config config;

    public BaseAd(Message message, Config config) {
        super(message, MessageType.r5);
        this.config = config;
    }
}
