/*
 * Prepares Android dependencies and resources for a plain JVM build. main reads two lists of AAR
 * paths and hashes them together with the project's resource, asset, manifest and build files. It
 * stops early when the stored stamp matches and two sample outputs exist. Otherwise it unpacks
 * every AAR into a numbered folder and copies its classes into the main or test output. It then
 * merges the main AARs' manifests into the app's through merge and joinSameNamed, runs aapt, and
 * writes a properties file for tests. The stamp is written last, so a failed run is redone next
 * time.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build's Android step (run by exec-maven-plugin in generate-sources, JDK only):
 * unpacks the AARs that maven-dependency-plugin listed, puts their classes on the main or test
 * class path, merges their manifests into the app's, and has Debian's aapt make R (for the app and
 * for the support-library packages whose bytecode reads their own R) and the resource package that
 * Robolectric loads. A stamp skips the work when nothing changed.
 *
 * args: project base dir, build dir (target)
 */
public class AndroidResources {
    /**
     * The framework resource package given to aapt with -I, so references to android: resources
     * resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Joined with ':' for --extra-packages, so aapt writes an R class with the merged ids into
     * each of these packages besides the app's.
     */
    static final String[] LIBRARY_R = {
        "android.support.v7.appcompat", "android.support.compat", "android.support.design",
        "android.support.coordinatorlayout", "android.support.transition", "android.support.v7.cardview",
        "android.support.v7.recyclerview", "android.support.mediacompat", "com.google.android.gms.common",
        "com.google.firebase.messaging"};

    public static void main(String[] args) throws Exception {
        // args[0] is the project base directory and args[1] the build output directory; both AAR
        // lists must already exist under target/aapt, as readList fails on a missing file.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]), work = target.resolve("aapt");
        List<Path> mainAars = readList(work.resolve("aars-main.txt"));
        // aars-all holds every AAR, main and test; an AAR counts as main only when aars-main lists
        // an equal path, since later checks use List.contains on Path values.
        List<Path> allAars = readList(work.resolve("aars-all.txt"));
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path stamp = work.resolve("stamp");
        String key = digest(base, allAars);
        // Skipping needs an equal digest and also a sample class unpacked from the AARs and the
        // test config, so if either output was removed the whole step runs again even with an
        // unchanged digest.
        if (Files.exists(stamp) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(key)
                && Files.exists(classes.resolve("android/support/v4/app/Fragment.class"))
                && Files.exists(testClasses.resolve("com/android/tools/test_config.properties"))) {
            return;
        }
        Path unpacked = work.resolve("aars");
        // Cleared first so folders from AARs no longer listed do not linger; each AAR gets a
        // folder named by its index (0, 1, 2, ...), so two archives with the same file name cannot
        // overwrite each other.
        deleteTree(unpacked);
        List<Path> resDirs = new ArrayList<>();
        List<String> manifests = new ArrayList<>();
        int n = 0;
        for (Path aar : allAars) {
            Path dir = unpacked.resolve(String.valueOf(n++));
            unzip(aar, dir);
            // Main AARs feed target/classes; an AAR listed only in aars-all feeds
            // target/test-classes.
            Path into = mainAars.contains(aar) ? classes : testClasses;
            if (Files.exists(dir.resolve("classes.jar"))) unzipClasses(dir.resolve("classes.jar"), into);
            // Besides classes.jar, every jar in the AAR's libs folder goes to the same output;
            // later archives overwrite files of the same name written earlier.
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                    for (Path lib : libs.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) {
                        unzipClasses(lib, into);
                    }
                }
            }
            // androidx repeats the support library's resources; only the support library's R is used.
            boolean androidx = aar.toString().contains("/androidx/");
            Path res = dir.resolve("res");
            // Only main, non-androidx AARs with at least one regular file under res become extra
            // -S folders; test-only AARs add no resources.
            if (!androidx && mainAars.contains(aar) && Files.isDirectory(res) && !isEmpty(res)) resDirs.add(res);
            // Only main AAR manifests are merged; they are kept as raw text because merge works
            // with regular expressions, not an XML parser.
            if (mainAars.contains(aar) && Files.exists(dir.resolve("AndroidManifest.xml"))) {
                manifests.add(new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8));
            }
        }

        String pkg = "com.pritavia.redvision";
        Path merged = work.resolve("manifest/AndroidManifest.xml");
        Files.createDirectories(merged.getParent());
        // The app's own manifest is the base; the merged copy is what aapt and the tests read, so
        // the source file stays untouched.
        Files.write(merged, merge(new String(Files.readAllBytes(base.resolve("src/main/AndroidManifest.xml")),
                StandardCharsets.UTF_8), manifests, pkg).getBytes(StandardCharsets.UTF_8));

        Path r = work.resolve("r"), apk = work.resolve("resources.ap_");
        // R sources from an earlier run are removed so classes for a package no longer produced do
        // not remain.
        deleteTree(r);
        Files.createDirectories(r);
        // -f overwrites the old package, -m puts R.java under folders by package, and
        // --auto-add-overlay lets the library -S folders add resources the app's res does not
        // define; the app's res comes first, and aapt gives the first folder precedence when a
        // resource appears in several.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors",
                "-M", merged.toString(), "-I", FRAMEWORK, "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        // -J names the folder for the generated R sources and -F the resource package written as
        // resources.ap_.
        cmd.addAll(Arrays.asList("--extra-packages", String.join(":", LIBRARY_R),
                "-J", r.toString(), "-F", apk.toString()));
        // inheritIO sends aapt's output to the build log; a non-zero exit throws before the test
        // config and the stamp are written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Three properties tell the test runtime where the merged manifest and the resource
        // package are and which package the app uses.
        Files.write(config, ("android_merged_manifest=" + merged + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + pkg + "\n").getBytes(StandardCharsets.UTF_8));
        // Written only after every earlier step succeeded, so an interrupted run is not skipped
        // next time.
        Files.write(stamp, key.getBytes(StandardCharsets.UTF_8));
    }

    /** Copies each AAR manifest's application children and uses-permission lines into the app's. */
    static String merge(String app, List<String> libs, String pkg) {
        // permissions gathers uses-permission lines and components the inner text of each
        // library's application element, both in library order.
        StringBuilder permissions = new StringBuilder(), components = new StringBuilder();
        // Matches self-closing uses-permission elements only.
        Pattern perm = Pattern.compile("<uses-permission[^>]*/>", Pattern.DOTALL);
        // Group 2 is the text inside application; it is null for a self-closing application, which
        // then adds nothing.
        Pattern application = Pattern.compile("<application[^>]*?(/>|>(.*?)</application>)", Pattern.DOTALL);
        for (String lib : libs) {
            // Read before the placeholder replacement, from the first package attribute in the
            // text; used to make relative component names absolute.
            String libPkg = attr(lib, "package");
            // Replaces the ${applicationId} placeholder with the app package, drops XML comments
            // so commented-out elements are not copied, and strips tools: attributes with their
            // values.
            lib = lib.replace("${applicationId}", pkg).replaceAll("<!--.*?-->", "").replaceAll("\\s+tools:[\\w]+=\"[^\"]*\"", "");
            Matcher m = perm.matcher(lib);
            while (m.find()) {
                // A permission is skipped when the app text already contains its name followed by
                // a quote, e.g. android.permission.INTERNET" in the app manifest; the check looks
                // only at the app text.
                if (!app.contains(attr(m.group(), "android:name") + "\"")) permissions.append("    ").append(m.group()).append('\n');
            }
            m = application.matcher(lib);
            if (m.find() && m.group(2) != null) {
                // A name starting with a dot is resolved against the library package: with package
                // com.lib, android:name=".Svc" becomes android:name="com.lib.Svc".
                components.append(m.group(2).replaceAll("android:name=\"\\.", "android:name=\"" + libPkg + "."))
                        .append('\n');
            }
        }
        // Permissions go right before the first <application tag, each indented by four spaces,
        // and the tag itself gets four spaces before it.
        app = app.replaceFirst("(<application)", Matcher.quoteReplacement(permissions.toString()) + "    $1");
        // Components are inserted before the last closing application tag, after the app's own
        // children; the app manifest must contain one.
        int close = app.lastIndexOf("</application>");
        return app.substring(0, close) + joinSameNamed(components.toString()) + app.substring(close);
    }

    /** Like the manifest merger: a component declared by several libraries is one element holding all their children. */
    static String joinSameNamed(String components) {
        // Group 1 is the element kind, group 2 its attributes and group 4 its children, null when
        // self-closing; the backreference makes the closing tag match the opening kind.
        Pattern element = Pattern.compile("<(service|provider|receiver|activity)\\b([^>]*?)(/>|>(.*?)</\\1>)", Pattern.DOTALL);
        Map<String, String[]> byName = new LinkedHashMap<>();
        Matcher m = element.matcher(components);
        StringBuilder rest = new StringBuilder();
        while (m.find()) {
            // Keyed by android:name only; the first occurrence keeps its kind and attributes and
            // later ones add just their children, so two declarations of one service, each with an
            // intent-filter, become one service with both filters.
            String name = attr(m.group(2), "android:name");
            String[] seen = byName.get(name);
            String children = m.group(4) == null ? "" : m.group(4);
            if (seen == null) byName.put(name, new String[] {m.group(1), m.group(2), children});
            else seen[2] += children;
            // Each matched element is cut out, leaving in rest only the text between elements,
            // such as meta-data lines, which is placed first in the output.
            m.appendReplacement(rest, "");
        }
        m.appendTail(rest);
        StringBuilder out = new StringBuilder(rest.toString().trim()).append('\n');
        for (String[] e : byName.values()) {
            // Every component is rebuilt as an open and close pair, even one that was
            // self-closing, indented by eight spaces, in the first-seen order the LinkedHashMap
            // keeps.
            out.append("        <").append(e[0]).append(e[1]).append(">").append(e[2]).append("</").append(e[0]).append(">\n");
        }
        return out.toString();
    }

    /**
     * Returns the value of the first name="..." anywhere in the text, or an empty string when
     * absent; the name is quoted so it matches literally.
     */
    static String attr(String xml, String name) {
        Matcher m = Pattern.compile(Pattern.quote(name) + "\\s*=\\s*\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    static List<Path> readList(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
        List<Path> list = new ArrayList<>();
        // The file holds paths joined by the platform path separator (':' on Unix); the ends are
        // trimmed and empty pieces skipped, so an empty file yields an empty list.
        for (String s : text.split(File.pathSeparator)) if (!s.isEmpty()) list.add(Paths.get(s));
        return list;
    }

    /**
     * Only the AAR paths enter the hash, not their contents; under the project, each regular file
     * in src/main/res, src/main/assets, the manifest and the build folder adds its path and its
     * bytes, and absent ones are skipped.
     */
    static String digest(Path base, List<Path> aars) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (Path a : aars) md.update(a.toString().getBytes(StandardCharsets.UTF_8));
        for (String dir : new String[]{"src/main/res", "src/main/assets", "src/main/AndroidManifest.xml", "build"}) {
            Path p = base.resolve(dir);
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                // Sorted so the same tree always yields the same digest whatever the walk order;
                // hashing the path too means a rename changes the key.
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    md.update(f.toString().getBytes(StandardCharsets.UTF_8));
                    md.update(Files.readAllBytes(f));
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        // Two lowercase hex digits per byte, 64 characters for SHA-256.
        for (byte b : md.digest()) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path would leave dir, such as ../x, are skipped.
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) Files.createDirectories(out);
                else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // && binds tighter than ||: directories are skipped, and so is META-INF except
                // META-INF/services, which keeps service registrations while dropping the rest of
                // META-INF.
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services/")) continue;
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // A tree with folders but no regular file counts as empty.
            return s.noneMatch(Files::isRegularFile);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child before its parent folder, so every folder is empty
            // when its turn comes.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
