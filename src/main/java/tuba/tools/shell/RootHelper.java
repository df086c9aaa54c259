/*
 * One shared shell process serves the whole app: startTerminal replaces it, and run sends a
 * command and reads lines until a marker carries the exit status. Both are synchronized on the
 * instance, so a command never mixes with a restart or with another command's output.
 */
package tuba.tools.shell;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Keeps one shell process, "su" or "sh", and runs commands through it.
 */
public class RootHelper {
    private static final RootHelper instance = new RootHelper();
    private static final String END_MARK = "--end-of-command:";
    private Process process;
    private Writer input;
    private BufferedReader output;

    public static RootHelper getInstance() {
        return instance;
    }

    /**
     * Starts "su" when root is asked for, else "sh". A shell that is running is closed first.
     */
    public synchronized void startTerminal(Context context, boolean root) throws IOException {
        if (process != null) {
            process.destroy();
            process = null;
        }
        Process started = new ProcessBuilder(root ? "su" : "sh").redirectErrorStream(true).start();
        input = new OutputStreamWriter(started.getOutputStream());
        output = new BufferedReader(new InputStreamReader(started.getInputStream()));
        // Stored last, so a failed start above leaves process null and run refuses to send.
        process = started;
    }

    public synchronized boolean isHasTerminal() {
        return process != null;
    }

    public void createNewDirectory(Context context, String path) throws IOException {
        // Each quote becomes '\'' so the path stays one word; a'b is sent as 'a'\''b'.
        run("mkdir '" + path.replace("'", "'\\''") + "'");
    }

    /**
     * Runs the command in the shell and waits for it. A non-zero exit status throws with what the
     * command printed.
     */
    private synchronized void run(String command) throws IOException {
        if (process == null) {
            throw new IOException("No shell is running");
        }
        // $? after the semicolon is the command's exit status, so a failed mkdir prints the marker
        // followed by a non-zero number.
        input.write(command + " 2>&1; echo \"" + END_MARK + "$?\"\n");
        input.flush();
        StringBuilder printed = new StringBuilder();
        for (String line = output.readLine(); line != null; line = output.readLine()) {
            if (line.startsWith(END_MARK)) {
                if (!line.equals(END_MARK + "0")) {
                    throw new IOException(printed.toString().trim());
                }
                return;
            }
            printed.append(line).append('\n');
        }
        // readLine gives null once the shell has exited.
        throw new IOException("The shell has closed");
    }
}
