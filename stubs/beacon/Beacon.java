/*
 * STAND-IN (stubs/): part of BeaconServer, the replacement for the monitoring vendor's (Dynatrace)
 * session-replay beacon endpoint, which cannot be had, for runs and tests on this machine.
 * One received beacon chunk, decoded from the tagged binary layout the session-replay module writes
 * (com.dynatrace.protocols.mobile.sessionreplay.tags.TaggedBeaconBuilder.buildChunk): every field is a
 * 2 byte big-endian tag; fixed-size fields follow their tag directly, variable fields carry a 4 byte
 * big-endian length first. The decoder keeps its own tag table, so that it checks the module's writer
 * instead of repeating it.
 */
package stubs.beacon;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Beacon {
    /** The protocol version this endpoint understands (the PROTOCOL field). */
    public static final short PROTOCOL_VERSION = 5;

    /** The TYPE field. */
    public enum Type {
        JSON((byte) 0x00), IMAGE((byte) 0x01), REASON((byte) 0x02), SELF_MONITORING((byte) -100);

        public final byte id;

        Type(byte id) {
            this.id = id;
        }

        static Type of(byte id) {
            for (Type t : values()) {
                if (t.id == id) return t;
            }
            throw new MalformedBeaconException("unknown beacon type " + id);
        }
    }

    /** A body that is not a well-formed beacon chunk; the server answers it with 400. */
    public static final class MalformedBeaconException extends IllegalArgumentException {
        MalformedBeaconException(String message) {
            super(message);
        }
    }

    /*
     * Tag ids, their data sizes (0 = 4 byte length, then the data) and their place in a chunk: a tag
     * may only follow tags of a lower place, which also rules out repeated tags.
     */
    private static final short PROTOCOL = 0, VISIT_STORE = 1, TYPE = 2, VISITOR = 3, VISIT = 4, START_TIME = 5,
            END_TIME = 6, SEQUENCE_NUMBER = 7, TOTAL = 8, IMAGE_ID = 9, IMAGE = 10, JSON = 11, BEACON_ID = 12,
            DATA_VERSION = 13, REASON = 14, FULL_SESSION_SELF_MONITORING = -32000;

    private static int size(short tag) {
        switch (tag) {
            case PROTOCOL: return 2;
            case VISIT_STORE: return 1;
            case TYPE: return 1;
            case START_TIME: return 8;
            case END_TIME: return 8;
            case SEQUENCE_NUMBER: return 4;
            case TOTAL: return 4;
            case DATA_VERSION: return 2;
            case REASON: return 1;
            case VISITOR: case VISIT: case IMAGE_ID: case IMAGE: case JSON: case BEACON_ID:
            case FULL_SESSION_SELF_MONITORING: return 0;
            default: throw new MalformedBeaconException("unknown tag " + tag);
        }
    }

    private static int place(short tag) {
        switch (tag) {
            case PROTOCOL: return 0;
            case VISITOR: return 1;
            case VISIT: return 2;
            case VISIT_STORE: return 3;
            case TYPE: return 4;
            case START_TIME: return 5;
            case END_TIME: return 6;
            case SEQUENCE_NUMBER: return 7;
            case TOTAL: return 8;
            case BEACON_ID: return 9;
            case IMAGE_ID: return 10;
            case IMAGE: return 11;
            case JSON: return 12;
            case REASON: return 13;
            case DATA_VERSION: return 14;
            default: return 15; // FULL_SESSION_SELF_MONITORING
        }
    }

    private final Map<String, String> query;
    private final Map<String, String> headers;
    private final byte[] body;
    private short protocol;
    private String visitorId;
    private String visitId;
    private Byte visitStore;
    private Type type;
    private Long startTime;
    private Long endTime;
    private Integer sequenceNumber;
    private Integer total;
    private String beaconId;
    private String imageId;
    private byte[] image;
    private byte[] json;
    private Short dataVersion;
    private Byte reason;
    private String selfMonitoring;
    private int answeredStatus;

    private Beacon(Map<String, String> query, Map<String, String> headers, byte[] body) {
        this.query = Collections.unmodifiableMap(new LinkedHashMap<>(query));
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(headers));
        this.body = body;
    }

    /**
     * Decodes one posted chunk. query: the request's decoded query parameters; headers: its request
     * headers (lower-case names). Throws MalformedBeaconException for anything the module's writer
     * cannot have produced.
     */
    public static Beacon decode(byte[] body, Map<String, String> query, Map<String, String> headers) {
        Beacon b = new Beacon(query, headers, body);
        ByteBuffer in = ByteBuffer.wrap(body); // big-endian, as ByteBuffer writes them in the module
        int lastPlace = -1;
        while (in.hasRemaining()) {
            if (in.remaining() < 2) throw new MalformedBeaconException("truncated tag at byte " + in.position());
            short tag = in.getShort();
            int size = size(tag);
            int place = place(tag);
            if (lastPlace < 0 && tag != PROTOCOL) throw new MalformedBeaconException("the chunk does not start with the protocol");
            if (place <= lastPlace) throw new MalformedBeaconException("tag " + tag + " out of order or repeated");
            lastPlace = place;
            if (size == 0) {
                if (in.remaining() < 4) throw new MalformedBeaconException("truncated length of tag " + tag);
                size = in.getInt();
                if (size < 0 || size > in.remaining()) {
                    throw new MalformedBeaconException("length " + size + " of tag " + tag + " exceeds the chunk");
                }
            } else if (size > in.remaining()) {
                throw new MalformedBeaconException("truncated data of tag " + tag);
            }
            byte[] data = new byte[size];
            in.get(data);
            b.set(tag, data);
        }
        b.check();
        return b;
    }

    private void set(short tag, byte[] data) {
        ByteBuffer d = ByteBuffer.wrap(data);
        switch (tag) {
            case PROTOCOL: protocol = d.getShort(); break;
            case VISIT_STORE: visitStore = d.get(); break;
            case TYPE: type = Type.of(d.get()); break;
            case VISITOR: visitorId = text(data); break;
            case VISIT: visitId = text(data); break;
            case START_TIME: startTime = d.getLong(); break;
            case END_TIME: endTime = d.getLong(); break;
            case SEQUENCE_NUMBER: sequenceNumber = d.getInt(); break;
            case TOTAL: total = d.getInt(); break;
            case BEACON_ID: beaconId = text(data); break;
            case IMAGE_ID: imageId = text(data); break;
            case IMAGE: image = data; break;
            case JSON: json = data; break;
            case DATA_VERSION: dataVersion = d.getShort(); break;
            case REASON: reason = d.get(); break;
            default: selfMonitoring = text(data); break;
        }
    }

    /** What each type of chunk must (and must not) carry, as the module's builder validates and writes it. */
    private void check() {
        if (protocol != PROTOCOL_VERSION) throw new MalformedBeaconException("unsupported protocol " + protocol);
        if (type == null) throw new MalformedBeaconException("no beacon type");
        if (beaconId == null || beaconId.isEmpty()) throw new MalformedBeaconException("no beacon id");
        if ((sequenceNumber == null) != (total == null)) {
            throw new MalformedBeaconException("sequence number and total must come together");
        }
        if (sequenceNumber != null && (sequenceNumber < 1 || sequenceNumber > total)) {
            throw new MalformedBeaconException("sequence number " + sequenceNumber + " of " + total);
        }
        boolean content = json != null || image != null || imageId != null || dataVersion != null || selfMonitoring != null;
        switch (type) {
            case JSON:
                requireVisit();
                if (json == null || dataVersion == null) throw new MalformedBeaconException("a JSON beacon needs JSON and data version");
                if (image != null || imageId != null || selfMonitoring != null) throw new MalformedBeaconException("foreign content in a JSON beacon");
                break;
            case IMAGE:
                requireVisit();
                if (image == null) throw new MalformedBeaconException("an image beacon needs the image");
                if (json != null || dataVersion != null || selfMonitoring != null) throw new MalformedBeaconException("foreign content in an image beacon");
                break;
            case SELF_MONITORING:
                if (visitStore != null) throw new MalformedBeaconException("a self-monitoring beacon has no visit store");
                if (selfMonitoring == null) throw new MalformedBeaconException("a self-monitoring beacon needs its metrics");
                if (sequenceNumber != null) throw new MalformedBeaconException("self-monitoring beacons are never split");
                if (json != null || image != null || imageId != null || dataVersion != null) {
                    throw new MalformedBeaconException("foreign content in a self-monitoring beacon");
                }
                break;
            default: // REASON
                requireVisit();
                if (content) throw new MalformedBeaconException("foreign content in a reason beacon");
                break;
        }
    }

    private void requireVisit() {
        if (visitorId == null || visitId == null || startTime == null || endTime == null || visitStore == null) {
            throw new MalformedBeaconException("a " + type + " beacon needs visitor, visit, visit store and times");
        }
    }

    private static String text(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    void answeredWith(int status) {
        answeredStatus = status;
    }

    /** The request's query parameters (type, pt, cts, resp, tt, srvid, app, va, tx, si), decoded. */
    public Map<String, String> query() {
        return query;
    }

    public String query(String name) {
        return query.get(name);
    }

    /** The request headers, lower-case names (first value each). */
    public Map<String, String> headers() {
        return headers;
    }

    /** The raw posted chunk. */
    public byte[] body() {
        return body.clone();
    }

    public short protocol() {
        return protocol;
    }

    /** Null for self-monitoring beacons. */
    public String visitorId() {
        return visitorId;
    }

    public String visitId() {
        return visitId;
    }

    /** The visit store version (2), null for self-monitoring beacons. */
    public Byte visitStore() {
        return visitStore;
    }

    public Type type() {
        return type;
    }

    public Long startTime() {
        return startTime;
    }

    public Long endTime() {
        return endTime;
    }

    /** 1-based index of this chunk, null when the beacon was not split. */
    public Integer sequenceNumber() {
        return sequenceNumber;
    }

    /** Number of chunks of the beacon, null when it was not split. */
    public Integer total() {
        return total;
    }

    public boolean isSplit() {
        return sequenceNumber != null;
    }

    /** Shared by all chunks of one beacon. */
    public String beaconId() {
        return beaconId;
    }

    public String imageId() {
        return imageId;
    }

    /** The image bytes of this chunk (the whole image unless split), null unless an image beacon. */
    public byte[] image() {
        return image == null ? null : image.clone();
    }

    /** The JSON text of this chunk (a part of the document when split), null unless a JSON beacon. */
    public String json() {
        return json == null ? null : text(json);
    }

    /** The content bytes of this chunk: JSON, image or self-monitoring metrics. */
    public byte[] content() {
        if (json != null) return json.clone();
        if (image != null) return image.clone();
        return selfMonitoring == null ? new byte[0] : selfMonitoring.getBytes(StandardCharsets.UTF_8);
    }

    public Short dataVersion() {
        return dataVersion;
    }

    public Byte reason() {
        return reason;
    }

    /** The self-monitoring metrics text ("[d1,d2,...]"), null unless a self-monitoring beacon. */
    public String selfMonitoring() {
        return selfMonitoring;
    }

    /** The HTTP status this chunk was answered with. */
    public int answeredStatus() {
        return answeredStatus;
    }

    @Override
    public String toString() {
        return "Beacon{" + type + ", visitor=" + visitorId + ", visit=" + visitId + ", id=" + beaconId
                + (isSplit() ? ", chunk " + sequenceNumber + "/" + total : "") + ", " + content().length
                + " bytes, answered " + answeredStatus + "}";
    }
}
