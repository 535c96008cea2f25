package com.dynatrace.protocols.mobile.sessionreplay.tags;

import com.dynatrace.protocols.mobile.sessionreplay.BeaconDataType;
import com.dynatrace.protocols.mobile.sessionreplay.VisitStoreType;
import com.dynatrace.protocols.mobile.sessionreplay.exceptions.CannotSplitSelfMonitoringBeaconsException;
import com.dynatrace.protocols.mobile.sessionreplay.exceptions.InvalidSerializationDataException;
import com.dynatrace.protocols.mobile.sessionreplay.exceptions.InvalidTypeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The TaggedBeacon builder used to build a tagged chunk of a beacon. This needs metadata of the beacon, such as its visitorId, visitId, etc. that can be optionally provided.
 * If required metadata is missing, {@code build} throws an {@link InvalidSerializationDataException}.
 *
 */
public class TaggedBeaconBuilder {
    /**
     * Written as the first field of every chunk, as a 2 byte short.
     */
    private static final short PROTOCOL_VERSION = 5;

    public String visitorId;
    public String visitId;
    public Long startTime;
    public Long endTime;
    public BeaconDataType beaconType;
    /**
     * Non-positive means no limit, so nothing is ever split.
     */
    public int maxBeaconSize = -1;
    public String json = null;
    public String imageId = null;
    public byte[] image = null;
    public short dataVersion = 0;
    public String fullSessionMetrics = null;

    /**
     * Add a tag and its data at the end of the current byte stream
     *
     * @param os        The actual byte stream where the tag and its data will be added
     * @param tag       The tag that will be added to the beacon
     * @param beaconBit The data of the tag
     * @throws IOException In case the method fails to write the tag and its data to the byte stream
     */
    public static void writeTagged(ByteArrayOutputStream os, Tags tag, byte[] beaconBit) throws IOException {
        // Layout is a 2 byte tag, a 4 byte big-endian length, then the data. An empty array still
        // costs 6 bytes.
        writeTag(os, tag);
        //always allocate the length in 4 bytes
        byte[] actualLength = ByteBuffer.allocate(4).putInt(beaconBit.length).array();
        os.write(actualLength);
        os.write(beaconBit);
    }

    /**
     * Add a tag  at the end of the current byte stream
     *
     * @param os  The actual byte stream where the tag and its data will be added
     * @param tag The tag that will be added to the beacon
     * @throws IOException In case the method fails to write the tag and its data to the byte stream
     */
    public static void writeTag(ByteArrayOutputStream os, Tags tag) throws IOException {
        os.write(ByteBuffer.allocate(2).putShort(tag.getIdentifier()).array());
    }

    /**
     * Builds a list of byte-arrays containing tag / data hierarchy that represents each chunk of a beacon. A beacon is split in multiple tagged chunks
     * when its size exceeds the maximum beacon size.
     *
     * @return The list of tagged beacon chunks
     * @throws InvalidSerializationDataException In case tagged beacon metadata is wrong
     * @throws CannotSplitSelfMonitoringBeaconsException In case a self monitoring beacon exceeds the maximum beacon size
     * @throws InvalidTypeException In case the beacon type is not supported
     */
    public List<byte[]> build() throws InvalidSerializationDataException, CannotSplitSelfMonitoringBeaconsException, InvalidTypeException {
        // The beacon type is checked first because ensureValidBeaconType and the switch both rely
        // on it being set.
        List<byte[]> elements = new ArrayList<>();

        if (beaconType == null) {
            throw new InvalidSerializationDataException("Please specify Beacon type");
        }

        ensureValidBeaconType();

        switch (beaconType) {
            case IMAGE:
            case JSON:
            case REASON:
                elements = buildChunksForImageLikeBeacons();
                break;
            case SELF_MONITORING:
                // Self monitoring beacons are never split, so the one chunk carries -1 for both
                // sequence fields and must fit the limit as a whole.
                String beaconId = UUID.randomUUID().toString();
                byte[] payload = getPayload();
                byte[] chunkContents = buildChunk(payload, beaconId, -1, -1);
                if (maxBeaconSize > 0 && chunkContents.length > maxBeaconSize) {
                    throw new CannotSplitSelfMonitoringBeaconsException();
                } else {
                    elements = Collections.singletonList(chunkContents);
                }
                break;
            default:
                throw new InvalidTypeException("Type should be Valid");
        }

        return elements;
    }

    /**
     * Method that will build the list of chunks for the current beacon. The number of chunks of a beacon will vary depending on the value of maxBeaconSize and the contents that needs to be split.
     *
     * @return The list of byte-streams that represent the chunks of the beacon.
     * @throws InvalidSerializationDataException In case the maximum beacon size does not leave room for the payload or a field cannot be serialized
     */
    private List<byte[]> buildChunksForImageLikeBeacons() throws InvalidSerializationDataException {
        // Reached only after validation, so visitorId and visitId are not null here.
        byte[] visitorIdBytes = visitorId.getBytes();
        byte[] visitIdBytes = visitId.getBytes();
        List<byte[]> elements = new ArrayList<>();
        byte[] payload = getPayload();
        String beaconId = UUID.randomUUID().toString();
        // Fixed overhead of a chunk without payload, assuming the split fields are present; it
        // also bounds unsplit chunks generously.
        int minBeaconSize = getEmptyBeaconLength(beaconId, visitorIdBytes, visitIdBytes);
        if (maxBeaconSize > 0 && payload.length + minBeaconSize > maxBeaconSize) {
            //Scenario with split
            //Size per chunk does not include the part that represent metadata
            int sizePerChunk = maxBeaconSize - minBeaconSize;
            if (sizePerChunk <= 0) {
                throw new InvalidSerializationDataException("Max beacon size less or equal to headers size");
            }
            int contentsToRepresent = payload.length;
            // Rounds up so that a partial last chunk still gets its own chunk.
            int numberOfOfChunks = new BigDecimal(contentsToRepresent).divide(new BigDecimal(sizePerChunk), RoundingMode.UP).intValue();
            int fromIndex = 0;
            int toIndex;
            for (int k = 0; k < numberOfOfChunks; k++) {
                toIndex = fromIndex + sizePerChunk;
                // The last chunk is cut at the payload end, so it may be shorter than
                // sizePerChunk.
                byte[] chunkContents = Arrays.copyOfRange(payload, fromIndex, Math.min(toIndex, contentsToRepresent));
                // Sequence numbers start at 1, and every chunk shares the same beacon id so they
                // can be joined again.
                elements.add(buildChunk(chunkContents, beaconId, k + 1, numberOfOfChunks));
                fromIndex = toIndex;
            }
        } else {
            //when all contents can be represented without splitting we just reuse buildChunk function to construct beacon
            elements.add(buildChunk(payload, beaconId, -1, -1));
        }
        return elements;
    }

    /**
     * This represents the length of a single chunk where we have only the metadata without the image or json contents.
     *
     * @param beaconId       the beacon id
     * @param visitorIdBytes the visitor id as bytes
     * @param visitIdBytes   the visit id as bytes
     * @return minimum length
     */
    private int getEmptyBeaconLength(String beaconId, byte[] visitorIdBytes, byte[] visitIdBytes) {
        // Each fixed field adds its data size plus 2 tag bytes; each length-prefixed field adds
        // its byte length plus 6 bytes for the tag and the length.
        int minBeaconSize = 0;
        minBeaconSize += Tags.PROTOCOL.getSize() + 2;
        minBeaconSize += Tags.VISITOR.getSize() + visitorIdBytes.length + 6;
        minBeaconSize += Tags.VISIT.getSize() + visitIdBytes.length + 6;
        minBeaconSize += Tags.VISIT_STORE.getSize() + 2;
        minBeaconSize += Tags.TYPE.getSize() + 2;
        minBeaconSize += Tags.START_TIME.getSize() + 2;
        minBeaconSize += Tags.END_TIME.getSize() + 2;
        minBeaconSize += Tags.SEQUENCE_NUMBER.getSize() + 2;
        minBeaconSize += Tags.TOTAL.getSize() + 2;
        minBeaconSize += Tags.BEACON_ID.getSize() + beaconId.length() + 6;
        minBeaconSize += Tags.DATA_VERSION.getSize() + 2;
        // tag and length of the payload
        minBeaconSize += 6;
        if (beaconType == BeaconDataType.IMAGE) {
            // Sizes the image id in bytes, matching how buildChunk writes it.
            minBeaconSize += Tags.IMAGE_ID.getSize() + imageId.getBytes().length + 6;
        }
        return minBeaconSize;
    }

    /**
     * Ensure valid beacon type by checking the type of the beacon against the input parameters.
     *
     * @throws InvalidSerializationDataException In case a field required by the beacon type is missing
     */
    private void ensureValidBeaconType() throws InvalidSerializationDataException {
        if (beaconType == BeaconDataType.IMAGE || beaconType == BeaconDataType.JSON || beaconType == BeaconDataType.REASON) {
            // REASON always fails here, so build never reaches its payload for that type.
            if (visitorId == null || visitId == null || endTime == null || startTime == null ||
                    (beaconType == BeaconDataType.IMAGE && (imageId == null || image == null)) ||
                    (beaconType == BeaconDataType.JSON && json == null) ||
                    beaconType == BeaconDataType.REASON ) {
                throw new InvalidSerializationDataException("Wrong fields for " + beaconType + " beacon type");
            }
            return;
        }
        // For self monitoring only the metrics are required; visitor, visit and times are written
        // only if set.
        if (beaconType == BeaconDataType.SELF_MONITORING && fullSessionMetrics == null) {
            throw new InvalidSerializationDataException("Wrong fields for selfmonitoring beacon type");
        }
    }


    /**
     * Build byte array representation of a single chunk. The chunk contains, in this order:
     *
     * <pre>
     * protocol: short (2 Bytes)        // Protocol version
     * visitorId: string                // Visitor ID, if set
     * visitId: string                  // Visit ID, if set
     * visitStore: integer (1 Byte)     // Visit store version, not for self monitoring beacons
     * type: integer (1 Byte)           // Beacon type
     * startTime: long                  // Start time, if set
     * endTime: long                    // End time, if set
     * sequenceNumber: int              // Index of the chunk, only if split
     * total: int                       // Total number of chunks, only if split
     * beaconId: string                 // Unique beacon id
     * imageId: string                  // Image id, for image beacons if set
     * content: byte[]                  // Chunk contents, for image and json beacons
     * dataVersion: short               // Data version, for json beacons
     * fullSessionMetrics: string       // Full session metrics, for self monitoring beacons
     * </pre>
     *
     * @param payload             The actual beacon data.
     * @param beaconId            The unique beacon id
     * @param sequenceNumber      Index of the chunk, or -1 if not split
     * @param totalNumberOfChunks Total number of chunks, or -1 if not split
     * @return the serialized chunk
     * @throws InvalidSerializationDataException If there is an exception on the serialization of a field
     */
    public final byte[] buildChunk(byte[] payload, String beaconId, Integer sequenceNumber, Integer totalNumberOfChunks) throws InvalidSerializationDataException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            writeTag(os, Tags.PROTOCOL);
            byte[] bytes = ByteBuffer.allocate(2).putShort(PROTOCOL_VERSION).array();
            os.write(bytes);

            if (visitorId != null) {
                byte[] visitorIdBytes = visitorId.getBytes();
                writeTagged(os, Tags.VISITOR, visitorIdBytes);
            }

            if (visitId != null) {
                byte[] visitIdBytes = visitId.getBytes();
                writeTagged(os, Tags.VISIT, visitIdBytes);
            }

            //If beacon is not self-monitoring then write visit store
            if (!BeaconDataType.SELF_MONITORING.equals(beaconType)) {
                writeTag(os, Tags.VISIT_STORE);
                os.write(VisitStoreType.VISIT_STORE_TWO.getVisitStoreId());
            }
            writeTag(os, Tags.TYPE);
            os.write(beaconType.getSerializedId());

            if (startTime != null) {
                writeTag(os, Tags.START_TIME);
                byte[] mystartTime = ByteBuffer.allocate(8).putLong(startTime).array();
                os.write(mystartTime);
            }

            if (endTime != null) {
                writeTag(os, Tags.END_TIME);
                byte[] myEndTimeBytes = ByteBuffer.allocate(8).putLong(endTime).array();
                os.write(myEndTimeBytes);
            }

            // The sequence fields are written only when both values are real, so -1 in either one
            // marks an unsplit chunk.
            if (sequenceNumber != -1 && totalNumberOfChunks != -1) {
                writeTag(os, Tags.SEQUENCE_NUMBER);
                byte[] mySequenceNrBytes = ByteBuffer.allocate(4).putInt(sequenceNumber).array();
                os.write(mySequenceNrBytes);
                writeTag(os, Tags.TOTAL);
                byte[] totalNrBytes = ByteBuffer.allocate(4).putInt(totalNumberOfChunks).array();
                os.write(totalNrBytes);
            }

            // The beacon id is a random UUID string, so its bytes match its length in characters,
            // as getEmptyBeaconLength assumes.
            byte[] beaconIdBytes = beaconId.getBytes();
            writeTagged(os, Tags.BEACON_ID, beaconIdBytes);

            if (beaconType == BeaconDataType.IMAGE) {
                if (imageId != null) {
                    byte[] imageIdBytes = imageId.getBytes();
                    writeTagged(os, Tags.IMAGE_ID, imageIdBytes);
                }
                // The image tag is written even if the image id is missing.
                writeTagged(os, Tags.IMAGE, payload);
            } else if (beaconType == BeaconDataType.JSON) {
                writeTagged(os, Tags.JSON, payload);
            }
        } catch (IOException e) {
            throw new InvalidSerializationDataException("Impossible serialization. There was a problem trying to convert to bytes one of the fields");
        }

        try {
            // The data version follows the JSON payload, and is written only for JSON beacons.
            if (beaconType == BeaconDataType.JSON) {
                writeTag(os, Tags.DATA_VERSION);
                byte[] dataVersionBytes = ByteBuffer.allocate(2).putShort(dataVersion).array();
                os.write(dataVersionBytes);
            }
        } catch (IOException e) {
            throw new InvalidSerializationDataException("Impossible serialization. There was a problem trying to convert to bytes data version");
        }

        try {
            if (beaconType == BeaconDataType.SELF_MONITORING) {
                byte[] fullSessionMetricsBytes = fullSessionMetrics.getBytes();
                writeTagged(os, Tags.FULL_SESSION_SELF_MONITORING, fullSessionMetricsBytes);
            }
        } catch (IOException e) {
            throw new InvalidSerializationDataException("Impossible serialization. There was a problem trying to convert to bytes full session metrics");
        }

        return os.toByteArray();
    }

    /**
     * @return the content of that tagged beacon: the image, the json or the full session metrics, based on its beacon type
     */
    public final byte[] getPayload() {
        // The image array is returned as it is; JSON and metrics are encoded with the platform
        // default charset.
        if (beaconType == BeaconDataType.IMAGE) {
            return image;
        } else if (beaconType == BeaconDataType.JSON) {
            return json.getBytes();
        } else if (beaconType == BeaconDataType.REASON) {
            throw null;
        } else {
            return fullSessionMetrics.getBytes();
        }
    }

    /**
     * Method used to provide visitor id to the tagged beacon .
     *
     * @param visitorId The current visitor id
     * @return The current tagged beacon builder so we can add more data if needed.
     */
    public TaggedBeaconBuilder withVisitorId(String visitorId) {
        this.visitorId = visitorId;
        return this;
    }

    /**
     * Method used to provide visit id to the tagged beacon.
     *
     * @param visitId The beacon visit id
     * @return The current tagged beacon builder so we can add more data if needed.
     */
    public TaggedBeaconBuilder withVisitId(String visitId) {
        this.visitId = visitId;
        return this;
    }

    /**
     * Method used to set the start time of the tagged beacon.
     *
     * @param startTime The start time
     * @return The current tagged beacon builder so we can add more data if needed.
     */
    public TaggedBeaconBuilder withStartTime(long startTime) {
        // The time is boxed, so a set value is never null; an unset field stays null and is then
        // left out of the chunk.
        this.startTime = startTime;
        return this;
    }

    /**
     * Method used to add the end time of the current tag beacon.
     *
     * @param endTime The last end time
     * @return The builder so we can see other data
     */
    public TaggedBeaconBuilder withEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    /**
     * A method that can be used to set the maximum number of bytes that result from the serialization of a single chunk.
     *
     * @param physicalMaxBeaconSize the maximum chunk size in bytes
     * @return the builder to build further requirements
     */
    public TaggedBeaconBuilder withMaxBeaconSizeInB(int physicalMaxBeaconSize) {
        // The limit covers a whole serialized chunk, including its headers, not just its payload.
        this.maxBeaconSize = physicalMaxBeaconSize;
        return this;
    }

    /**
     * Add the data version of the beacon.
     *
     * @param dataVersionToSet tagged beacon data version
     * @return the builder to build further things
     */
    public TaggedBeaconBuilder withDataVersion(short dataVersionToSet) {
        this.dataVersion = dataVersionToSet;
        return this;
    }

    /**
     * Add the JSON content of a JSON beacon.
     *
     * @param json The JSON content
     * @return The beacon builder to be able to add more data.
     */
    public TaggedBeaconBuilder withJson(String json) {
        this.json = json;
        return this;
    }

    /**
     * Add the image id that is provided for an image beacon.
     *
     * @param imageId The current image id that might serve to identify a beacon.
     * @return The tagged beacon builder to be able to add more data.
     */
    public TaggedBeaconBuilder withImageId(String imageId) {
        this.imageId = imageId;
        return this;
    }

    /**
     * Provide the contents of the image that are present
     *
     * @param image The current image that should be added.
     * @return The beacon builder to be able to add more data.
     */
    public TaggedBeaconBuilder withImage(byte[] image) {
        this.image = image;
        return this;
    }

    /**
     * Providing the type of the beacon that will be built
     *
     * @param beaconType The current beacon type class that will be used during builder
     * @return The beacon builder to add further data to the current beacon
     */
    public TaggedBeaconBuilder withType(BeaconDataType beaconType) {
        this.beaconType = beaconType;
        return this;
    }

    /**
     * Add the full session metrics of a self monitoring beacon.
     *
     * @param fullSessionMetrics The current session replay metrics that will be taken into account.
     * @return The beacon builder to build further things on a specified beacon.
     */
    public TaggedBeaconBuilder withFullSessionMetrics(String fullSessionMetrics) {
        this.fullSessionMetrics = fullSessionMetrics;
        return this;
    }
}
