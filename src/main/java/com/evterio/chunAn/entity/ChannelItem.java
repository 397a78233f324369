/*
 * Holds one channel's fields as plain getters and setters, with no checks or logic. Serializable
 * lets a channel go into an Intent extra or Bundle, or be written with Java serialization.
 */
package com.evterio.chunAn.entity;

import java.io.Serializable;

/**
 * A channel (column) of the older home page, as AnalyzeResultTools reads it from the channel lists.
 */
public class ChannelItem implements Serializable {

    /**
     * A fixed version id keeps serialized channels readable after compatible field changes.
     * Changing it makes older copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String mode;
    private String url;
    private String source;
    /**
     * This is a primitive, so an item that never had setDefault called reads false; orderId
     * likewise reads 0.
     */
    private boolean isDefault;
    private int orderId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
