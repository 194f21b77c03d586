/*
 * Turns text log lines into capture events. Each line holds a bracket with start time, duration
 * and type, then a bracket with the hex payload, then an optional bracket of extra fields.
 * parseLine returns null for header, malformed or unrecognised lines, so callers must skip nulls.
 * The chosen type decides which extra fields go into the event's data. isCorrectFormat checks a
 * line against the header text, and defaultDecryptorType falls back to real decryption when no
 * usable mode is recommended.
 */
package com.pelnelio.isd_file;

import com.pelnelio.capture.event.BasicEvent;
import com.pelnelio.capture.event.IEvent;
import com.pelnelio.capture.log.IEventLogParser;
import com.pelnelio.capture.type.EventKey;
import com.pelnelio.core.util.SecurityMode;
import com.pelnelio.java.utils.FrameUtil;
import com.pelnelio.pti.debugchannel.EventType;

/**
 * WorkbenchLogParser.
 * 
 * Parses Workbench text log records to create events.
 */
public class WorkbenchLogParser implements IEventLogParser {
    /**
     * Exact prefix that isCorrectFormat requires; a line that only contains this text further
     * along does not match.
     */
    private String header = "# EmberWorkbench log v1.0";

    /**
     * Creates log parser.
     */
    public WorkbenchLogParser() {
    }
    /**
     * Example: "[1000 250 N] [41 00] [L3 7]" gives begin 1000 and end 1250, because the second
     * field is a duration added to the first. Times are whole numbers and are not converted to
     * other units.
     */
    @Override
    public IEvent parseLine( String inputString ) {
        IEvent event = null;

        // ignore header lines at top of file
        if ( inputString.startsWith( "#" ) ) {
            return event;
        }

        // Only the first two brackets are required; if either is missing the line yields null.
        int firstOpenBracket = inputString.indexOf( '[' );
        int firstCloseBracket = inputString.indexOf( ']' );

        if ( firstOpenBracket < 0 || firstCloseBracket < 0 ) {
            // Didn't get both bracket components.
            return event;
        }
        int secondOpenBracket = inputString.indexOf( '[', firstCloseBracket );
        int secondCloseBracket = inputString.indexOf( ']', secondOpenBracket );
        if ( secondOpenBracket == -1 || secondCloseBracket == -1 ) {
            return event;
        }
        final String dataInfo = inputString.substring( firstOpenBracket + 1, firstCloseBracket ).trim();
        String data = inputString.substring( secondOpenBracket + 1, secondCloseBracket ).trim();
        // Start time, duration and event type separated by spaces.
        String[] dataInfoSplits = dataInfo.split( " " );
        // The payload is parsed before the type is known, so a line that falls back to the packet
        // type still keeps the second bracket's bytes.
        final byte[] payload = FrameUtil.toBytes( data );
        long begintime = Long.parseLong( dataInfoSplits[ 0 ] );
        long endtime = begintime + Long.parseLong( dataInfoSplits[ 1 ] );
        EventType type = null;
        try {
            // Every packet type is stored as LOG_PACKET_NO_LENGTH. A non-numeric or missing type
            // field, or a code with no type, ends in the catch block.
            type = EventType.get( Integer.parseInt( dataInfoSplits[ 2 ] ) );
            if ( type.isPacket() ) {
                type = EventType.LOG_PACKET_NO_LENGTH;
            }
            if ( type == null ) {
                throw new Exception();
            }
        } catch ( final Exception e ) {
            // not a numeric type, fall back to the type short name after the duration
            final int lastTime = dataInfo.indexOf( dataInfoSplits[ 1 ], dataInfoSplits[ 0 ].length() );
            data = dataInfo.substring( Math.min( lastTime + dataInfoSplits[ 1 ].length() + 1,
                    dataInfo.length() ) );

            // Only a remainder containing PKT is accepted; any other type name drops the line.
            if ( data.indexOf( "PKT" ) == -1 ) {
                // Something wrong here.
                return null;
            }
            type = EventType.LOG_PACKET_NO_LENGTH;
        }
        event = BasicEvent.make( type, begintime, endtime, null, payload );

        // The third bracket is optional. Its fields are read by position, at least two are needed,
        // and a literal "null" leaves that key unset.
        final int thirdOpenBracket = inputString.indexOf( '[', secondCloseBracket );
        final int thirdCloseBracket = inputString.indexOf( ']', thirdOpenBracket );

        if ( thirdOpenBracket > 0 && thirdCloseBracket > 0 ) {
            data = inputString.substring( thirdOpenBracket + 1, thirdCloseBracket ).trim();
            dataInfoSplits = data.split( " " );
            if ( dataInfoSplits.length > 1 ) {
                if ( type.equals( EventType.SIMULATED_LOCATION ) ) {
                    if ( !"null".equals( dataInfoSplits[ 0 ] ) ) {
                        event.data().put( EventKey.ORIGINATOR_ID, dataInfoSplits[ 0 ] );
                    }
                    if ( !"null".equals( dataInfoSplits[ 1 ] ) ) {
                        final Double position = new Double( dataInfoSplits[ 1 ] );
                        event.data().put( EventKey.OBJECT_REGISTER1, position );
                    }
                    if ( dataInfoSplits.length > 2 && !"null".equals( dataInfoSplits[ 2 ] ) ) {
                        final Double position = new Double( dataInfoSplits[ 2 ] );
                        event.data().put( EventKey.OBJECT_REGISTER2, position );
                    }
                } else if ( type.equals( EventType.SIMULATED_RX ) ) {
                    if ( !"null".equals( dataInfoSplits[ 0 ] ) ) {
                        event.data().put( EventKey.ORIGINATOR_ID, dataInfoSplits[ 0 ] );
                    }
                    if ( !"null".equals( dataInfoSplits[ 1 ] ) ) {
                        // A non-numeric id here throws out of parseLine, since the try block has
                        // already ended.
                        final int transmissionId = Integer.parseInt( dataInfoSplits[ 1 ] );
                        event.data().putInt( EventKey.TRANSMISSION_ID, transmissionId );
                    }
                    if ( dataInfoSplits.length > 2 && !"null".equals( dataInfoSplits[ 2 ] ) ) {
                        // LQI is read as decimal here, not hex.
                        final int linkQualityIndicator = Integer.parseInt( dataInfoSplits[ 2 ] );
                        event.data().putInt( EventKey.SIMULATED_RX_LQI, linkQualityIndicator );
                    }
                } else if ( type.isPacket() ) {
                    // Packet lines take only originator and transmission id; a third field is
                    // ignored.
                    if ( !"null".equals( dataInfoSplits[ 0 ] ) ) {
                        event.data().put( EventKey.ORIGINATOR_ID, dataInfoSplits[ 0 ] );
                    }
                    if ( !"null".equals( dataInfoSplits[ 1 ] ) ) {
                        final int transmissionId = Integer.parseInt( dataInfoSplits[ 1 ] );
                        event.data().putInt( EventKey.TRANSMISSION_ID, transmissionId );
                    }
                }
            }
        }

        return event;
    }

    /**
     * True only when the line begins with the header text.
     */
    @Override
    public boolean isCorrectFormat( String line ) {
        return line.startsWith( header );
    }

    /**
     * A null or Unknown recommendation gives Real, and any other mode is returned unchanged;
     * isUpgrade is not used.
     */
    @Override
    public SecurityMode defaultDecryptorType( SecurityMode recommendedType, boolean isUpgrade ) {
        if ( recommendedType == null || recommendedType == SecurityMode.Unknown ) {
            return SecurityMode.Real;
        } else {
            return recommendedType;
        }
    }
}
