package net.dirtt.utilities;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Replacement for an outside utility that cannot be had: an OutputStream that logs each line
 * written to it, without its line ending, to a logger at one level.
 */
public class LoggingOutputStream extends OutputStream {

    private Logger logger;
    private Level level;
    private ByteArrayOutputStream line = new ByteArrayOutputStream();

    public LoggingOutputStream(Logger logger, Level level) {
        this.logger = logger;
        this.level = level;
    }

    @Override
    public synchronized void write(int b) {
        if (b == '\n') {
            String text = line.toString();
            line.reset();
            logger.log(level, text.endsWith("\r") ? text.substring(0, text.length() - 1) : text);
        } else {
            line.write(b);
        }
    }

}
