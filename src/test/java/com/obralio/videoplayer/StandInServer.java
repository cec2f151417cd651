/*
 * start() returns the address from the system property when it is set. Otherwise it launches the
 * Python script, reads the address from the first stdout line and stores it in that property. The
 * method is synchronized, so concurrent callers launch only one process.
 */
package com.obralio.videoplayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Starts the stand-in server of stubs/server on this machine, once per test run, and points the
 * app's server setting (system property "videoplayer.server") at it.
 */
public final class StandInServer {

    private StandInServer() {
    }

    public static synchronized String start() throws Exception {
        String url = System.getProperty("videoplayer.server");
        if (url != null) {
            return url;
        }
        // Port 0 leaves the choice of port to the script, so the address is read back rather than
        // fixed; stderr goes to a log file under target.
        final Process process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0")
                .redirectError(new File("target/stand-in-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                process.destroy();
            }
        }));
        String line = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8")).readLine();
        // A null line means stdout closed before any output; that or an unexpected first line
        // aborts, with the line in the message.
        if (line == null || !line.startsWith("listening on ")) {
            throw new IllegalStateException("stand-in server did not start: " + line);
        }
        url = line.substring("listening on ".length()).trim();
        System.setProperty("videoplayer.server", url);
        return url;
    }
}
