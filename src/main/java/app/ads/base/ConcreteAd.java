/*
 * Subclass of BaseAd that adds nothing and only passes its arguments up.
 */
package app.ads.base;

import config.Config;

import messaging.Message;

public class ConcreteAd extends BaseAd {
    public ConcreteAd(Message message, Config config) {
        super(message, config);
    }
}
