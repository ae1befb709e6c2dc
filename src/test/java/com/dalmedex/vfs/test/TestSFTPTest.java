/*
 * Runs TestSFTP's three check routines against SFTPTestServer and compares what they log to
 * TestSFTP's log4j logger with the expected lines. An appender that writes only each message is
 * attached before the run and removed afterward.
 */
package com.dalmedex.vfs.test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalmedex.vfs.ResourceManager;
import com.dalmedex.vfs.providers.SFTPTestServer;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TestSFTPTest {

    @TempDir
    Path folder;

    @Test
    public void checkRoutinesLogWhatTheyFind() throws Exception {
        Path root = Files.createDirectories(folder.resolve("server"));
        StringWriter log = new StringWriter();
        // The "%m%n" layout writes each message and a newline, so each logged message becomes one
        // line to compare.
        WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
        Logger.getLogger(TestSFTP.class).addAppender(appender);
        // Try-with-resources stops the server even if a routine throws.
        try (SFTPTestServer server = new SFTPTestServer(root)) {
            ResourceManager manager = SFTPTestServer.mount(
                    server.provider(SFTPTestServer.LOGIN, 60000, folder.resolve("known_hosts").toFile(), data -> 0));

            TestSFTP.testGettingStreams(manager);
            TestSFTP.testGettingDirectory(manager);
            TestSFTP.testLists(manager);
        } finally {
            // Removing the appender in finally keeps later tests from writing into this test's
            // log.
            Logger.getLogger(TestSFTP.class).removeAppender(appender);
        }

        // The server lists a folder in no fixed order, so the lines are compared sorted.
        assertEquals(Stream.of(
                "trying to get the streams for the actual files",
                "Got the stream for base_pricing_20190926_133405.7z going to close it",
                "Got the stream for discounts.csv going to close it",
                "Trying to get base_pricing_20190926_133405.7z directly",
                "base_pricing_20190926_133405.7z",
                "Found these files",
                "base_pricing_20190926_133405.7z",
                "discounts.csv",
                "testing ListFiles",
                "/",
                "/SupplierPricing/base_pricing_20190926_133405.7z",
                "Found file using file path base_pricing_20190926_133405.7z",
                "/SupplierPricing/discounts.csv",
                "Found file using file path discounts.csv",
                "/SupplierPricing/archive/").sorted().toList(), log.toString().lines().sorted().toList());
    }

}
