/*
 * Base model holding a type string that event subclasses inherit.
 */
package com.jaldara.gsfinstaller.model;

public class BaseEvent {

    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
