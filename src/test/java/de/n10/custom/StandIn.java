/*
 * Launches the client as a separate JVM, with the mod and the host classpath, writes scripted
 * input lines to its standard input and collects everything it prints. run sends all lines at
 * once, then "quit", while start returns the live Process for callers that drive it step by step,
 * such as UpdaterJobsTest's Client.
 */
package de.n10.custom;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts the stand-in client the way stubs/play does, with the mod from target/classes, and feeds it input lines. */
final class StandIn {
    private StandIn() {}

    /** Runs the lines in a new game directory and returns what the client printed. */
    static String run(Path gameDir, List<String> options, String... lines) throws IOException, InterruptedException {
        // Closing stdin after "quit" ends the script. readAllBytes then blocks until the client
        // closes its output, so the 60 s wait only bounds a slow exit.
        Process process = start(gameDir, options);
        try (var in = process.getOutputStream()) { in.write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8)); }
        byte[] out = process.getInputStream().readAllBytes();
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
        return new String(out, StandardCharsets.UTF_8);
    }

    /** Starts the client (options starting with -D go to the JVM); the mod from target/classes unless mods/ holds one. */
    static Process start(Path gameDir, List<String> options) throws IOException {
        Path mods = Files.createDirectories(gameDir.resolve("mods"));
        // Links the compiled classes as mods/n10custom only when mods/ is empty, so a jar copied
        // there beforehand is used instead. This needs a file system that allows symbolic links.
        try (var files = Files.list(mods)) { if (files.findAny().isEmpty()) Files.createSymbolicLink(mods.resolve("n10custom"), Path.of("target/classes").toAbsolutePath()); }
        // Entries are joined with ':', the Unix path separator, and stubs/target/classpath.txt
        // must already exist.
        String classPath = "stubs/target/n10custom-host-1.0.0.jar:" + Files.readString(Path.of("stubs/target/classpath.txt")).strip();
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        // -D options must come before -cp and the main class to reach the JVM; all other options
        // follow --gameDir as program arguments.
        options.stream().filter(o -> o.startsWith("-D")).forEach(command::add);
        command.addAll(List.of("-cp", classPath, "standin.Launcher", "--gameDir", gameDir.toString()));
        options.stream().filter(o -> !o.startsWith("-D")).forEach(command::add);
        // stderr is merged into stdout, so exceptions show up in the text run returns.
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    static String run(Path gameDir, String... lines) throws IOException, InterruptedException { return run(gameDir, List.of(), lines); }
}
