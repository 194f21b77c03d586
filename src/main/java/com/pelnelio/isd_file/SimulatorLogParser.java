package com.pelnelio.isd_file;

import com.pelnelio.capture.event.BasicEvent;
import com.pelnelio.capture.event.Event;
import com.pelnelio.capture.event.IEvent;
import com.pelnelio.capture.log.IEventLogParser;
import com.pelnelio.capture.payload.Payload;
import com.pelnelio.capture.type.EventKey;
import com.pelnelio.core.util.SecurityMode;
import com.pelnelio.java.utils.FrameUtil;
import com.pelnelio.pti.debugchannel.DebugMessage;
import com.pelnelio.pti.debugchannel.DebugMessageType;
import com.pelnelio.pti.debugchannel.EventType;

/**
 * SimulatorLogParser.
 *
 * Parses simulator log records to create events.
 */
public class SimulatorLogParser implements IEventLogParser {
    /**
     * Microseconds per byte at 250000 bits per second: 1000000 / (250000 / 8) = 1000000 / 31250 =
     * 32. The integer division is exact here.
     */
    private final static int byteTime = 1000000 / ( 250000 / 8 );

    /* (non-Javadoc)
     * @see com.pelnelio.capture.log.IEventLogParser#parseLine(java.lang.String)
     */
    @Override
    public IEvent parseLine( String line ) {
        // Stays null when no branch matches. Branches are tried in order and the first substring
        // hit wins, so a SERIAL line whose text contains "PHY TX" is parsed as a transmit. A new
        // marker must be tested before any branch whose marker it contains.
        IEvent event = null;

        // event relevant to add events for have special prefixes
        if ( line.indexOf( "PHY TX" ) != -1 ) {

            // line format is like:
            // --> [1053.247649: L4 PHY TX 37] 9F8548F208000000000021FE009C4E9F8548F208FFF087056F0080061A00140031 [ 5.5]

            // split things out
            String timeString = line.split( "\\[" )[ 1 ].split( " \\w+ PHY" )[ 0 ];
            String nodeId = line.split( " " )[ 1 ];
            String packetString = line.split( "PHY TX[^\\]]*\\] " )[ 1 ];
            // The transmission id is decimal here, so "37" is 37. The EZSP branch reads its id as
            // hexadecimal.
            String transmissionIdString = line.split( "PHY TX " )[ 1 ].split( "\\]" )[ 0 ];

            // convert things to the values we need
            final long time = (long) ( Double.parseDouble( timeString ) * 1000000 ); // convert from seconds to microseconds
            final byte[] packet = FrameUtil.toBytes( packetString );
            final int transmissionId = Integer.parseInt( transmissionIdString );

            // send it off
            event = BasicEvent.make( EventType.SIMULATED_TX, time, time + duration( packet.length ), null, packet );

            // now put in the data
            event.data().putInt( EventKey.TRANSMISSION_ID, transmissionId );
            event.data().put( EventKey.ORIGINATOR_ID, nodeId );

        } else if ( line.indexOf( "SIM ENCRYPTION" ) != -1 ) {

            // line format is like:
            // <time>: SIM ENCRYPTION [<Simulated|Real>]

            SecurityMode decryptorType;
            // Only the exact lowercase "[real]" selects Real. Any other text, including no bracket
            // at all, gives Simulated.
            if ( line.indexOf( "[real]" ) != -1 ) {
                decryptorType = SecurityMode.Real;
            } else {
                decryptorType = SecurityMode.Simulated;
            }

            // No time is parsed from this line, and the event carries only the mode.
            event = Event.makeDecryptorTypeEvent( decryptorType );

        } else if ( line.indexOf( "SIM LOC" ) != -1 ) {

            // line format is like:
            // --> [1053.247649: L4 SIM LOCATION] [36.667023 99.781147]

            // split things out
            String timeString = line.split( "\\[" )[ 1 ].split( " \\w+ SIM" )[ 0 ];
            String nodeId = line.split( " " )[ 1 ];
            // Needs the full "SIM LOCATION] " text, even though the branch test checks only "SIM
            // LOC".
            String contents = line.split( "SIM LOCATION\\] " )[ 1 ];
            // Brackets are stripped so the pair splits on its space, e.g. "[36.667023 99.781147]"
            // gives x 36.667023 and y 99.781147.
            contents = contents.replaceAll( "[\\[\\]]", "" );
            String[] location = contents.split( " " );

            // A non-numeric coordinate throws NumberFormatException out of parseLine.
            final Double x = new Double( location[ 0 ] );
            final Double y = new Double( location[ 1 ] );

            final long time = (long) ( Double.parseDouble( timeString ) * 1000000 ); // convert from seconds to microseconds

            // send it off
            event = BasicEvent.make( EventType.SIMULATED_LOCATION, time, time, "Simulated Location" );

            // now put in the data
            event.data().put( EventKey.ORIGINATOR_ID, nodeId );
            event.data().put( EventKey.OBJECT_REGISTER1, x );
            event.data().put( EventKey.OBJECT_REGISTER2, y );
        } else if ( line.indexOf( "PHY RX" ) != -1 ) {

            // line format is like:
            // --> [4.302000000: L3 PHY RX 36] 418A51570B001FFFFF533100 #7 RSSI -12 LQI 00 SNR 0 PER 00 PEX 0 DAT example with 1.3.2 affiliation response[41 00 0B 00 1F FF FF 53 31 FF EE 07 00 00 00 01 03 00 C6 B9 5F 2A 97 C3 32 CB 4A 1B 2D 35 49 D8] 

            // split things out
            String timeString = line.split( "\\[" )[ 1 ].split( " \\w+ PHY" )[ 0 ];
            String nodeId = line.split( " " )[ 1 ];
            String transmissionIdString = line.split( "PHY RX " )[ 1 ].split( "\\]" )[ 0 ];
            String linkQualityIndicatorString = line.split( "LQI " )[ 1 ].split( "[\\] ]" )[ 0 ];

            // convert things to the values we need
            final long time = (long) ( Double.parseDouble( timeString ) * 1000000 ); // convert from seconds to microseconds
            final int transmissionId = Integer.parseInt( transmissionIdString );
            // LQI is read as hexadecimal, so "FF" gives 255.
            final int linkQualityIndicator = Integer.parseInt( linkQualityIndicatorString, 16 );
            // send it off
            event = BasicEvent.make( EventType.SIMULATED_RX, time, time, null );

            // now put in the data
            event.data().putInt( EventKey.TRANSMISSION_ID, transmissionId );
            event.data().putInt( EventKey.SIMULATED_RX_LQI, linkQualityIndicator );
            event.data().put( EventKey.ORIGINATOR_ID, nodeId );

        } else if ( line.indexOf( "SERIAL" ) != -1 ) {

            // line format is like:
            // --> [361.128712: L0 SERIAL] [ezsp-sim Killing the toogle toggle  in Node-no [0]
            // --> [ezsp-sim Killing the toogle toggle  in Node-no [0]

            // split things out
            String timeString = line.split( "\\[" )[ 1 ].split( " \\w+ SERIAL" )[ 0 ];
            String nodeId = line.split( " " )[ 1 ];
            String messageString = line.split( "SERIAL[^\\]]*\\] " )[ 1 ];
            // Only one leading "[" and one trailing "]" are removed, and brackets inside the
            // message are kept.
            if ( messageString.startsWith( "[" ) ) {
                messageString = messageString.substring( 1 );
            }
            if ( messageString.endsWith( "]" ) ) {
                messageString = messageString.substring( 0, messageString.length() - 1 );
            }

            // convert things to the values we need
            final long time = (long) ( Double.parseDouble( timeString ) * 1000000 ); // convert from seconds to microseconds

            // send it off
            event = BasicEvent.make( EventType.PRINTF, time, time, null );

            // now put the string into the payload of the event
            try {
                // Every Java runtime supports US-ASCII, so getBytes does not throw here, and
                // characters outside ASCII become '?'. A failure in addPayload is ignored and the
                // event is still returned.
                final byte[] stringBytes = messageString.getBytes( "US-ASCII" );
                Payload.addPayload( event, stringBytes );
            } catch ( Exception E ) {
            }

            // now put in the data
            event.data().put( EventKey.ORIGINATOR_ID, nodeId );

        } else if ( line.indexOf( "DEBUG" ) != -1 ) {

            // line format is like [<time> <nodeID> DEBUG <event type> <payload>]
            // e.g. [177.958201: L0 DEBUG 290 2a0b56575907eb]

            // split things out
            String timeString = line.split( "\\[" )[ 1 ].split( " \\w+ DEBUG" )[ 0 ];
            String nodeId = line.split( " " )[ 1 ];
            String eventType = line.split( "DEBUG " )[ 1 ].split( "\\]" )[ 0 ];
            String payloadData = line.split( "DEBUG[^\\]]*\\] " )[ 1 ];

            // convert things to the values we need
            final long time = (long) ( Double.parseDouble( timeString ) * 1000000 ); // convert from seconds to microseconds

            // The event type is hexadecimal, so "290" is 656. The message reuses the line's
            // microsecond time.
            DebugMessage message = new DebugMessage( time, Integer.parseInt( eventType, 16 ), FrameUtil.toBytes( payloadData ) );

            // send it off
            event = Event.createEvent( nodeId, message );
        } else if ( line.indexOf( "EZSP " ) != -1 || line.indexOf( "SIM_" ) != -1 ) {

            // Lines matching none of the three named SIM_ markers keep the EZSP identifier and
            // type.
            String identifier = "EZSP";
            EventType eventTypeID = EventType.EZSP;
            if ( line.indexOf( "SIM_EZSP_CALLBACK_READY" ) != -1 ) {
                identifier = "SIM_EZSP_CALLBACK_READY";
                eventTypeID = EventType.fromDebugMessage( DebugMessageType.SIMULATED_EZSP_CALLBACK_READY );
            } else if ( line.indexOf( "SIM_WAKEUP_NCP" ) != -1 ) {
                identifier = "SIM_WAKEUP_NCP";
                eventTypeID = EventType.fromDebugMessage( DebugMessageType.SIMULATED_WAKEUP_NCP );
            } else if ( line.indexOf( "SIM_NCP_IS_AWAKE" ) != -1 ) {
                identifier = "SIM_NCP_IS_AWAKE";
                eventTypeID = EventType.fromDebugMessage( DebugMessageType.SIMULATED_NCP_IS_AWAKE );
            }

            // line format is like:
            // [675.600891: L0 EZSP 14970b0011] [1 00 00 04 01 E0 ]

            // split things out
            String timeString = line.split( "\\[" )[ 1 ].split( " \\w+ " + identifier )[ 0 ];
            String nodeId = line.split( " " )[ 1 ];
            String packetString = line.split( identifier + "[^\\]]*\\] " )[ 1 ];
            String transmissionIdString = line.split( identifier + " " )[ 1 ].split( "\\]" )[ 0 ];

            // convert things to the values we need
            final long time = (long) ( Double.parseDouble( timeString ) * 1000000 ); // convert from seconds to microseconds
            final byte[] packet = FrameUtil.toBytes( packetString );
            // The id is hexadecimal here, so "0b" is 11.
            final int transmissionId = Integer.parseInt( transmissionIdString, 16 );

            // send it off
            event = BasicEvent.make( eventTypeID, time, time, identifier, packet );

            // now put in the data
            try {
                // A failure storing either field is ignored and the event is still returned.
                event.data().put( EventKey.TRANSMISSION_ID, transmissionId );
                event.data().put( EventKey.ORIGINATOR_ID, nodeId );
            } catch ( Exception E ) {
            }
        }

        // send it back
        return event;
    }

    /* (non-Javadoc)
     * @see com.pelnelio.capture.log.IEventLogParser#defaultDecryptorType(com.pelnelio.core.util.SecurityMode, boolean)
     */
    @Override
    public SecurityMode defaultDecryptorType( SecurityMode recommendedType, boolean isUpgrade ) {
        // The recommended type is ignored: upgrades get Unknown and everything else gets
        // Simulated.
        return isUpgrade ? SecurityMode.Unknown : SecurityMode.Simulated;
    }

    /* (non-Javadoc)
     * @see com.pelnelio.capture.log.IEventLogParser#isCorrectFormat(java.lang.String)
     */
    @Override
    public boolean isCorrectFormat( String line ) {
        // Only lines holding one of these two markers are accepted as this format. Other simulator
        // lines, even PHY TX, return false, and the full "SIM LOCATION" text is needed.
        if ( line.indexOf( "SIM LOCATION" ) != -1 ) {
            return true;
        }
        // Extra encryption/decryption line
        if ( line.indexOf( "SIM ENCRYPTION" ) != -1 ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Estimates the duration of the packet, in microseconds. Yes, I know it's not
     * very accurate.
     * 
     * @param bytes the byte length of the frame (does not include 802.15.4's SHR, PHR, or FCS).
     */
    private static int duration( final int bytes ) {
        // Adds 6 bytes to the frame length before timing, so a 33-byte frame gives (33 + 6) * 32 =
        // 1248 microseconds.
        return ( bytes + 6 ) * byteTime;
    }
}
