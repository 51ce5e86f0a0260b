// Stand-in for the UC Gism SDK events (ad service, not served): builds a plain text event.
package com.gism.sdk;

public class GismEventBuilder {
    private final StringBuilder event;

    private GismEventBuilder(String name) {
        event = new StringBuilder(name);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        event.append(" success=").append(success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        event.append(" type=").append(type);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        event.append(" success=").append(success);
        return this;
    }

    public GismEventBuilder payAmount(int amount) {
        event.append(" amount=").append(amount);
        return this;
    }

    public String build() {
        return event.toString();
    }
}
