/*
 * Picks a parser from the file's first line and uses the first one that accepts it: the event log
 * format is tried first, then four other text formats. Every line is then parsed. Each event the
 * parser returns is written as an event log line after the header and counted by its type. The
 * per-type counts follow as '#' lines. A single flush at the end sends everything to standard
 * output. A wrong argument count exits with 2, and a file that no parser accepts exits with 1.
 */
import com.pelnelio.capture.event.IEvent;
import com.pelnelio.capture.log.IEventLogParser;
import com.pelnelio.isd_file.DebugLogParser;
import com.pelnelio.isd_file.EventLogParserWriter;
import com.pelnelio.isd_file.EventStatistics;
import com.pelnelio.isd_file.ISATestParser;
import com.pelnelio.isd_file.SimulatorLogParser;
import com.pelnelio.isd_file.WorkbenchLogParser;
import com.pelnelio.pti.debugchannel.EventType;

import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Converts a log in any of the five text formats to the event log on standard output, then counts
 * the events of each type. Run: java -cp target/classes example/ConvertLog.java FILE
 */
public class ConvertLog {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -cp target/classes example/ConvertLog.java FILE");
            System.exit(2);
        }
        List<String> lines = Files.readAllLines(Path.of(args[0]));
        IEventLogParser parser = null;
        // Order matters here: the first parser whose isCorrectFormat accepts the line wins, so an
        // earlier format shadows any later one that would also accept it.
        for (IEventLogParser p : new IEventLogParser[] { EventLogParserWriter.instance(), new WorkbenchLogParser(),
                new SimulatorLogParser(), new DebugLogParser(), new ISATestParser() }) {
            // An empty file matches no format, so it ends with exit code 1.
            if (!lines.isEmpty() && p.isCorrectFormat(lines.get(0))) {
                parser = p;
                break;
            }
        }
        if (parser == null) {
            System.err.println(args[0] + ": the first line matches none of the five log formats");
            System.exit(1);
        }

        EventLogParserWriter writer = EventLogParserWriter.instance();
        EventStatistics statistics = new EventStatistics();
        PrintWriter out = new PrintWriter(System.out);
        writer.writeHeader(out);
        // The first line is parsed too. Lines for which parseLine returns null are neither written
        // nor counted; for the event log's own header, parseLine returns null.
        for (String line : lines) {
            IEvent event = parser.parseLine(line);
            if (event != null) {
                writer.write(event, out);
                statistics.countType(event.type());
            }
        }
        // Each type that was counted is listed once, in the order it was first counted.
        for (EventType type : statistics.existingTypes()) {
            out.println("# " + type.name() + ": " + statistics.count(type));
        }
        // A PrintWriter over System.out buffers its output and does not flush automatically, so
        // without this call the output may never appear.
        out.flush();
    }
}
