// Build helper, run by maven-antrun-plugin with the JDK's single-file launcher.
// Maven puts no AAR on a class path and has no aapt step, so this helper:
//   - unpacks the classes.jar and libs/*.jar of each AAR into a classes folder,
//   - sets each AAR's res/ aside (rewritten for aapt v1) and runs aapt over the app's and the AARs' resources,
//     writing R.java and the resource APK,
//   - writes com/android/tools/test_config.properties, from which Robolectric finds the app.
// Usage: AndroidBuild unpack <classesDir> <resAsideDir> <aarListFile> [<aarListFileToSkip>]
//        AndroidBuild aapt <baseDir> <resAsideDir> <generatedDir> <apk> <testClassesDir>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class AndroidBuild {
    public static void main(String[] args) throws Exception {
        // Any first argument other than "unpack" takes the aapt branch, which reads args[1] to
        // args[5].
        if (args[0].equals("unpack")) {
            Path classes = Paths.get(args[1]), aside = Paths.get(args[2]);
            Files.createDirectories(classes);
            // The optional second list names AARs to leave out. Matching uses the exact path
            // strings in both files, so one AAR written two different ways is still unpacked.
            Set<String> skip = new HashSet<>(args.length > 4 ? aars(args[4]) : List.of());
            for (String aar : aars(args[3])) {
                // AARs are unpacked in list order into one shared classes folder, and unzip
                // replaces existing files. A class found in two AARs therefore ends up as the
                // later one's copy.
                if (!skip.contains(aar)) unpackAar(Paths.get(aar), classes, aside);
            }
        } else {
            aapt(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]), Paths.get(args[4]), Paths.get(args[5]));
        }
    }

    static List<String> aars(String listFile) throws IOException {
        List<String> aars = new ArrayList<>();
        // The list file holds paths joined by the platform path separator. trim drops a trailing
        // newline, and entries not ending in .aar, such as plain jars, are dropped. An empty file
        // splits into one empty string, which fails the check, so the list comes back empty.
        for (String aar : read(Files.newInputStream(Paths.get(listFile))).trim().split(File.pathSeparator)) {
            if (aar.endsWith(".aar")) aars.add(aar);
        }
        return aars;
    }

    static void unpackAar(Path aar, Path classes, Path aside) throws IOException {
        // Only a trailing .aar is cut, so lib-1.0.aar is set aside under lib-1.0. Two AARs with
        // the same file name share one folder.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path resDir = aside.resolve(name);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                // These entries are jars inside the AAR, so their stream is unzipped again rather
                // than copied.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unzip(in, classes); }
                } else if (n.equals("AndroidManifest.xml")) {
                    // If no package attribute is found, no package.txt is written, and aapt later
                    // passes over this AAR's res folder altogether.
                    String manifest = read(zip.getInputStream(e));
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                    if (m.find()) write(resDir.resolve("package.txt"), m.group(1));
                } else if (n.startsWith("res/") && !e.isDirectory()) {
                    Path out = resDir.resolve(n);
                    Files.createDirectories(out.getParent());
                    // Only XML under res/values* goes through rewriteValues; layouts, drawables
                    // and other files are copied byte for byte.
                    if (n.endsWith(".xml") && n.startsWith("res/values")) {
                        write(out, rewriteValues(read(zip.getInputStream(e))));
                    } else {
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                    }
                }
            }
        }
    }

    /** aapt v1 reads no {@code <id name="x"/>} and knows no attribute newer than framework-res (API 29). */
    static String rewriteValues(String xml) {
        // For example, <id name="title" /> becomes <item type="id" name="title"/>, and a bare
        // lStar attr declaration is removed entirely.
        return xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // && binds tighter than ||, so this skips directories and any META-INF entry ending in
            // .SF.
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
            Path out = dir.resolve(e.getName()).normalize();
            // Entries whose normalized path leaves dir, such as ../x.class, are skipped.
            if (!out.startsWith(dir)) continue;
            Files.createDirectories(out.getParent());
            // Copying from the ZipInputStream reads only to the end of the current entry, so the
            // next getNextEntry continues with the following one.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void aapt(Path base, Path aside, Path generated, Path apk, Path testClasses) throws Exception {
        // -m creates package folders for R.java under the -J folder, and -f overwrites old output.
        // --auto-add-overlay lets the later -S folders add resources the app's folder lacks. aapt
        // gives the first -S folder priority, so the app's own res wins a name clash.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-J", generated.toString(), "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.toString()));
        List<String> packages = new ArrayList<>();
        // The aside folder exists only if unpack wrote some res or package.txt; without it aapt
        // sees only the app's resources.
        if (Files.isDirectory(aside)) {
            try (DirectoryStream<Path> libs = Files.newDirectoryStream(aside)) {
                // Directory stream order is unspecified, so the order of library -S folders and of
                // extra packages can differ from run to run.
                for (Path lib : libs) {
                    Path pkg = lib.resolve("package.txt");
                    if (!Files.isDirectory(lib.resolve("res")) || !Files.exists(pkg)) continue;
                    cmd.add("-S");
                    cmd.add(lib.resolve("res").toString());
                    packages.add(read(Files.newInputStream(pkg)).trim());
                }
            }
        }
        if (!packages.isEmpty()) {
            // aapt also writes an R.java for each listed package, so library code naming its own R
            // class compiles. For example, two libraries a.b and c.d give a.b:c.d.
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Files.createDirectories(generated);
        Files.createDirectories(apk.getParent());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to the build log. A non-zero exit fails the build and
        // shows the full command.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);
        // The file sits under the test classes folder so it is on the test class path, where
        // Robolectric looks for it at this resource path.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        write(config, "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_custom_package=com.github.jallevo.voclet\n");
    }

    static String read(InputStream in) throws IOException {
        // try (in) closes the stream it is given, so callers pass a fresh one and never close it
        // themselves.
        try (in) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    static void write(Path p, String s) throws IOException {
        // Parent folders are created here, so callers may write into paths that do not exist yet.
        Files.createDirectories(p.getParent());
        Files.writeString(p, s);
    }
}
