package com.dynatrace.protocols.mobile.sessionreplay;

/**
 * Visit store type
 */
@Deprecated
public enum VisitStoreType {
    /**
     * Only one store exists; its id is fixed rather than derived from the constant.
     */
    VISIT_STORE_TWO;

    /**
     * Gets visit store id.
     *
     * @return the visit store id
     */
    public byte getVisitStoreId() {
        return 0x02;
    }
}
