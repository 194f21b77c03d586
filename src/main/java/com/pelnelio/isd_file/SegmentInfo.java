/*
 * Describes one file segment: its name, its wall-clock start and end, the number of events
 * recorded into it, and the smallest and largest event start times seen. recordEvent widens that
 * range and the count as events arrive, and setEndTime closes the segment. marshall and unmarshall
 * convert the segment to and from a colon-separated line.
 */
package com.pelnelio.isd_file;

import com.pelnelio.capture.event.IEvent;
import com.pelnelio.java.utils.Time;

public class SegmentInfo {

    private long segmentStart;
    /**
     * Long.MAX_VALUE means no end time has been set yet.
     */
    private long segmentEnd = Long.MAX_VALUE;
    /**
     * The start and end sentinels sit at opposite extremes, so the first recorded event sets both;
     * while they remain, no event has been recorded.
     */
    private long usecStart = Long.MAX_VALUE;
    private long usecEnd = Long.MIN_VALUE;
    private String segmentName;
    private int totalCount = 0;
        
    public SegmentInfo(String name, long segmentStartTime) {
        this.segmentStart = segmentStartTime;
        this.segmentName = name;
    }
        
    private SegmentInfo() {}
        
    public long realTimeStart() {
        return segmentStart;
    }
    
    public long realTimeEnd() {
        return segmentEnd;
    }
    
    public String name() {
        return segmentName;
    }
    
    public int count() {
        return totalCount;
    }
    
    public long usecTimeStart() {
        return usecStart;
    }
    
    public long usecTimeEnd() {
        return usecEnd;
    }
    
    /**
     * Only the end sentinel is checked, since recordEvent moves both bounds together.
     */
    public boolean hasUsecTime() {
        if (usecEnd != Long.MIN_VALUE) {
            return true;
        }
        return false;
        
    }

    /**
     * The range uses each event's start time only: events starting at 50, 20 and 80 leave the
     * range at 20 to 80 and the count at 3.
     */
    public void recordEvent(IEvent event) {
        long usecTime = event.startTime();
        if (usecTime < usecStart) {
            usecStart = usecTime;
        }
        if (usecTime > usecEnd) {
            usecEnd = usecTime;
        }
        totalCount++;
    }
    
    public void setEndTime(long t){
        segmentEnd = t;
    }

    @Override
    public String toString() {
        String start = Time.formatFriendlyMillisecondTime(segmentStart);
        String end = Time.formatFriendlyMillisecondTime(segmentEnd);
        return segmentName + "[" + totalCount + "]: " + start + "  -  " + end;
    }

    /**
     * Accepts the older four-field form without the event time range, which keeps the sentinels so
     * hasUsecTime is false, and the six-field form that marshall writes. Any other field count or
     * a bad number returns null. A colon in the name adds a field, so the name "a:b" gives seven
     * parts and null.
     */
    public static SegmentInfo unmarshall(String text) {
        String[] s = text.split(":");
        SegmentInfo info;
        try {
            switch (s.length) {
            case 4:
                info = new SegmentInfo();
                info.segmentStart = Long.parseLong(s[0]);
                info.segmentEnd = Long.parseLong(s[1]);
                info.totalCount = Integer.parseInt(s[2]);
                info.segmentName = s[3];
                return info; 
                        
            case 6:
                info = new SegmentInfo();
                info.segmentStart = Long.parseLong(s[0]);
                info.segmentEnd = Long.parseLong(s[1]);
                info.usecStart = Long.parseLong(s[2]);
                info.usecEnd = Long.parseLong(s[3]);
                info.totalCount = Integer.parseInt(s[4]);
                info.segmentName = s[5];
                return info;
            }
        } catch (Exception e) {
            // ignore silently
        }
        return null;
    }
    
    public String marshall() {
        return segmentStart + ":" + segmentEnd + ":" + usecStart +
                ":" + usecEnd + ":" + totalCount + ":"  + segmentName;
    }

    /**
     * The event time range is left out of both hashCode and equals, so segments that differ only
     * in that range are equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + totalCount;
        result = prime * result + (int) (segmentEnd ^ (segmentEnd >>> 32));
        result = prime * result + ((segmentName == null) ? 0 : segmentName.hashCode());
        result = prime * result + (int) (segmentStart ^ (segmentStart >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SegmentInfo other = (SegmentInfo) obj;
        if (totalCount != other.totalCount)
            return false;
        if (segmentEnd != other.segmentEnd)
            return false;
        if (segmentName == null) {
            if (other.segmentName != null)
                return false;
        } else if (!segmentName.equals(other.segmentName))
            return false;
        if (segmentStart != other.segmentStart)
            return false;
        return true;
    }
    
}
