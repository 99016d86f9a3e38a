// Stand-in for the RCT API (Text): a trainer's display text.
package com.gitlab.srcmc.rctapi.api.util;

import net.minecraft.network.chat.Component;

public class Text {
    private final String text;

    private Text(String text) {
        this.text = text;
    }

    public static Text literal(String text) {
        return new Text(text);
    }

    public Component getComponent() {
        return Component.literal(text);
    }
}
