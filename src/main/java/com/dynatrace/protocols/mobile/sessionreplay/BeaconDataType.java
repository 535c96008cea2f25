package com.dynatrace.protocols.mobile.sessionreplay;

/**
 * The Beacon data type
 */
public enum BeaconDataType {
    /**
     * The serialized ids are the bytes written under the TYPE tag; changing them changes the wire
     * format.
     */
    JSON((byte) 0x00), IMAGE((byte) 0x01), REASON((byte) 0x02), SELF_MONITORING((byte) -100);

    public final byte serializedId;

    BeaconDataType(byte serializedId) {
        this.serializedId = serializedId;
    }

    /**
     * Gets serialized id.
     *
     * @return the serialized id
     */
    public byte getSerializedId() {
        return serializedId;
    }
}
