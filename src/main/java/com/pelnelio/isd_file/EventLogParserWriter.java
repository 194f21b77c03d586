/*
 * Reads and writes the workbench's own text event log, one event per line in three bracketed
 * blocks. The first block holds start time, duration, numeric type, type name and an optional hex
 * sequence; the second holds the originator id, optionally followed by a bar-separated
 * transmission id and link quality; the third holds the raw payload bytes. The writer emits the
 * header comment line and then each event, while the parser recognises the format by that header
 * and rebuilds BasicEvents with their flags and data keys. One shared instance serves both roles.
 */
package com.pelnelio.isd_file;

import com.pelnelio.capture.event.BasicEvent;
import com.pelnelio.capture.event.IEvent;
import com.pelnelio.capture.log.IEventLogParser;
import com.pelnelio.capture.log.IEventLogWriter;
import com.pelnelio.capture.payload.Payload;
import com.pelnelio.capture.type.EventKey;
import com.pelnelio.core.util.SecurityMode;
import com.pelnelio.java.utils.FrameUtil;
import com.pelnelio.pti.debugchannel.EventType;

import java.io.PrintWriter;

public class EventLogParserWriter implements IEventLogParser, IEventLogWriter {

    private static String HEADER = "# (c) Ember - InSight Desktop"; 
    private static EventLogParserWriter instance = new EventLogParserWriter();
    
    public static EventLogParserWriter instance() {
        return instance;
    }
    
    @Override
    public IEvent parseLine(String line) {
        if (line.startsWith("#")) {
            return null;
        }
        
        int firstOpen = line.indexOf('[');
        int firstClose = line.indexOf(']');
        if (firstOpen == -1 || firstClose == -1) {
            return null;
        }
        
        // Each later block is searched from the end of the previous one, so the three blocks must
        // appear in order; any missing bracket drops the line.
        int originatorOpen = line.indexOf('[', firstClose);
        int originatorClose = line.indexOf(']', originatorOpen);
        if (originatorOpen == -1 || originatorClose == -1) {
            return null;
        }
        
        int byteOpen = line.indexOf('[', originatorClose);
        int byteClose = line.indexOf(']', byteOpen);
        if (byteOpen == -1 || byteClose == -1) {
            return null;
        }
        
        String firstBlock = line.substring(firstOpen + 1, firstClose).trim();
        String originatorId = line.substring(originatorOpen + 1, originatorClose).trim();
        String byteBlock = line.substring(byteOpen + 1, byteClose).trim();
        String[] headerSplits = firstBlock.split(" ");
        
        boolean hasSequenceError;
        int originatorSequence = Integer.MIN_VALUE;
        byte[] raw = FrameUtil.toBytes(byteBlock);
        
        // Start and duration are parsed outside any catch, so a non-numeric value propagates a
        // NumberFormatException to the caller; a start of 1000 and a duration of 250 give an end
        // of 1250.
        long startTime = Long.parseLong(headerSplits[0]);
        long endTime = startTime + Long.parseLong(headerSplits[1]);
        
        // A line ending in the word decrypted marks the event as decrypted.
        boolean decrypted = line.endsWith("decrypted");
        
        EventType eventType;
        boolean isExtendedSequence = false;
        try {
            int eventTypeValue = Integer.parseInt(headerSplits[2]);
            eventType = EventType.get(eventTypeValue);
            if (eventType == null) {
                throw new Exception();
            }
            
            // The sequence is the fifth header token; the fourth, the type name, is not read here.
            if (headerSplits.length <= 4) {
                hasSequenceError = false;
            } else {
                // A leading asterisk flags a sequence error and the rest is read as hex; more than
                // two digits means an extended sequence. "*1A2B" gives 6699 with both the error
                // and the extended marks, while "3F" gives 63 with neither. An unparseable token
                // leaves no sequence stored and the extended mark unset.
                hasSequenceError = headerSplits[4].startsWith("*");
                
                try {
                    String s;
                    if (hasSequenceError) {
                        s = headerSplits[4].substring(1);
                    } else {
                        s = headerSplits[4];
                    }
                    
                    originatorSequence = Integer.parseInt(s, 16);
                    isExtendedSequence = (s.length() > 2);
                } catch (Exception e) {
                    // sequence number not parseable
                }
            }
            
        } catch (Exception e) {
            // Reached when the type field is missing, not a number or unknown to EventType; the
            // type is then guessed from the text after the duration token, and no sequence is
            // parsed.
            hasSequenceError = false;
            
            // Finds the duration token after the start token and steps past it plus one space;
            // Math.min keeps the substring start in range when nothing follows, which gives an
            // empty name and so no event.
            int typeStart = firstBlock.indexOf(headerSplits[1], headerSplits[0].length())
                    + headerSplits[1].length() + 1;
            String typeShortName = firstBlock.substring(Math.min(typeStart, firstBlock.length()));
            
            if (typeShortName.indexOf("PKT") != -1) {
                eventType = EventType.LOG_PACKET_NO_LENGTH;
            } else if (typeShortName.startsWith("TX_")) {
                eventType = EventType.TX_GENERIC;
            } else if (typeShortName.startsWith("RX_")) {
                eventType = EventType.RX_GENERIC;
            } else {
                return null;
            }
        }
        
        BasicEvent event = BasicEvent.make(eventType, startTime, endTime, null, raw);
        // Without an error mark, including every line that took the fallback path, the event is
        // flagged SEQUENCEOK.
        if (!hasSequenceError) {
            IEvent.Flag.SEQUENCEOK.set(event);
        }
        
        if (isExtendedSequence) {
            IEvent.Flag.EXTENDED_SEQUENCE.set(event);
        }
        
        // "node|12|200" gives originator node, transmission id 12 and simulated LQI 200;
        // non-numeric parts and Integer.MIN_VALUE are skipped. "node|" keeps its bar, because
        // split drops the trailing empty part and leaves one element.
        if (originatorId.contains("|")) {
            String[] origSplit = originatorId.split("\\|");
            if (origSplit.length > 1) {
                originatorId = origSplit[0];
                String transIdS = origSplit[1];
                
                try {
                    int transmissionId = Integer.parseInt(transIdS);
                    if (transmissionId != Integer.MIN_VALUE) {
                        event.data().putInt(EventKey.TRANSMISSION_ID, transmissionId);
                    }
                } catch (Exception e) {
                    // no transmission id
                }
            }
            
            if (origSplit.length > 2) {
                String lqiS = origSplit[2];
                try {
                    int lqi = Integer.parseInt(lqiS);
                    if (lqi != Integer.MIN_VALUE) {
                        event.data().putInt(EventKey.SIMULATED_RX_LQI, lqi);
                    }
                } catch (Exception e) {
                    // no simulated rx LQI
                }    
            }
        }
        
        event.data().put(EventKey.ORIGINATOR_ID, originatorId);
        if (originatorSequence != Integer.MIN_VALUE) {
            event.data().putInt(EventKey.ORIGINATOR_SEQUENCE, originatorSequence);
        }
        
        if (decrypted) {
            IEvent.Flag.DECRYPTED.set(event);
        }
        
        return event;        
    }
    
    @Override
    public boolean isCorrectFormat(String line) {
        return line.startsWith(HEADER);
    }

    /**
     * A null or Unknown recommendation falls back to Real; isUpgrade does not affect the result.
     */
    @Override
    public SecurityMode defaultDecryptorType(SecurityMode recommendedType, boolean isUpgrade) {
        if (recommendedType == null || recommendedType == SecurityMode.Unknown) {
            return SecurityMode.Real;
        }
        return recommendedType;
    }
    
    @Override
    public void writeHeader(PrintWriter writer) {
        writer.println(HEADER);
    }

    @Override
    public void write(IEvent event, PrintWriter writer) {
        EventType type = event.type();
        StringBuffer sb = new StringBuffer();
        int originatorSequence = Integer.MIN_VALUE;
        if (event.data().containsKey(EventKey.ORIGINATOR_SEQUENCE)) {
            originatorSequence = event.data().getInt(EventKey.ORIGINATOR_SEQUENCE);
        }
        
        sb.append("[").append(event.startTime()).append(" ")
                   .append(event.endTime() - event.startTime()).append(" ")
                   .append(type.value()).append(" ")
                   .append(type.name());
        
        boolean extendedSequence = IEvent.Flag.EXTENDED_SEQUENCE.isSet(event);

        
        // With no stored sequence, a placeholder of X characters keeps the field's width: four for
        // extended sequences, two otherwise. Parsing it back fails the hex parse and stores no
        // sequence.
        if (originatorSequence == Integer.MIN_VALUE) {
            if (extendedSequence) {
                sb.append(" XXXX");
            } else {
                sb.append(" XX");
            }
        } else {
            // The asterisk written here is what parseLine reads as a sequence error; the value
            // goes through FrameUtil.hex with width 4 or 2.
            boolean hasSequenceError = IEvent.Flag.SEQUENCEERROR.isSet(event);
            sb.append(" ");
            if (hasSequenceError) {
                sb.append("*");
            }
            
            if (extendedSequence) {
                sb.append(FrameUtil.hex(originatorSequence, 4));
            } else {
                sb.append(FrameUtil.hex(originatorSequence, 2));
            }
        }
        
        sb.append("] [");
        
        sb.append(event.data().get(EventKey.ORIGINATOR_ID));
        
        // Transmission id and LQI are written only for simulated rx/tx types, and LQI only after a
        // transmission id that is not Integer.MIN_VALUE. An exception from reading either value
        // keeps whatever was already appended.
        if (event.type().isSimulatedRxTx()) {
            try {
                int transmissionId = event.data().getInt(EventKey.TRANSMISSION_ID);
                if (transmissionId != Integer.MIN_VALUE) {
                    sb.append("|").append(transmissionId);
                    int lqi = event.data().getInt(EventKey.SIMULATED_RX_LQI);
                    if (lqi != Integer.MIN_VALUE) {
                        sb.append("|").append(lqi);
                    }
                }
            } catch (Exception e) {
                // ignore, not simulator event
            }
        }
        
        sb.append("] [");
        // A missing payload still writes empty brackets, so the line keeps all three blocks.
        byte[] raw = Payload.rawPayload(event);
        if (raw != null) {
            sb.append(FrameUtil.formatByteArray(raw));
        }
        sb.append("]");
        
        writer.println(sb.toString());
    }
    
}
