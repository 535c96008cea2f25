package com.dynatrace.protocols.mobile.sessionreplay.tags;

/**
 * Contains all supported tags of the beacon protocol.
 *
 * Each tag has an identifier and the size required by the tag's data
 *
 */
public enum Tags {
    /**
     * Fixed sizes mean a bare tag followed by that many bytes. Size 0 marks a field written with a
     * 4 byte length prefix.
     */
    PROTOCOL((short) 0, 2),
    VISIT_STORE((short) 1, 1),
    TYPE((short) 2, 1),
    VISITOR((short) 3, 0),
    VISIT((short) 4, 0),
    START_TIME((short) 5, 8),
    END_TIME((short) 6, 8),
    SEQUENCE_NUMBER((short) 7, 4),
    TOTAL((short) 8, 4),
    IMAGE_ID((short) 9, 0),
    IMAGE((short) 10, 0),
    JSON((short) 11, 0),
    BEACON_ID((short) 12, 0),
    DATA_VERSION((short) 13, 2),
    REASON((short) 14, 1),
    /**
     * A negative id keeps this tag apart from the small positive ids used by visit beacons.
     */
    FULL_SESSION_SELF_MONITORING((short)-32000, 0);

    /**
     * Tag identifier to differentiate between tags
     */
    public final short identifier;

    /**
     * Fixed size of the tag's data, or zero when the data is written with its length
     */
    public final int size;

    Tags(short identifier, int size) {
        this.identifier = identifier;
        this.size = size;
    }

    public short getIdentifier() {
        return identifier;
    }

    public int getSize() {
        return size;
    }
}
