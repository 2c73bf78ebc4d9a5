/*
 * Turns the Android libraries listed in target/aars.txt into input for the Java compile. Their
 * jars are unpacked into target/classes, and their res/ and assets/ are copied into a work
 * directory. main then rewrites each res directory with rewrite, compiles it with aapt2 and links
 * all of them into resources.apk and R sources. The static state must be filled in order:
 * frameworkAttrs before any rewrite, and macros from every res directory before the first rewrite,
 * since rewrite reads both.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin) before compiling: Maven puts no AAR on a class
 * path, so this unpacks each AAR listed in target/aars.txt (its classes.jar and libs/*.jar into
 * target/classes, its res/ and assets/), rewrites the resources for Debian's aapt2 (Android 10),
 * and links them with the app's res into target/resources.apk and the R sources in
 * target/generated-sources/r. androidx.cardview keeps the R.java of src/main/java: its ids are
 * pinned in the table with --stable-ids.
 *
 * Usage: java build/AndroidBuild.java BASEDIR TARGETDIR FRAMEWORK_RES_APK
 */
public class AndroidBuild {
    /**
     * Package prefix of every line in the stable-ids file.
     */
    static final String APP_PACKAGE = "com.zennotia.feedcalc";
    /**
     * Left out of --extra-packages, so aapt2 writes no R for it; its ids come from writeStableIds
     * instead.
     */
    static final String KEEP_R_PACKAGE = "androidx.cardview";

    /**
     * Set once at the start of main; every later step resolves paths against them.
     */
    static Path base, target, frameworkRes;
    /**
     * Names from aapt's dump whose spec line carries the flag matched in readFrameworkAttrs;
     * dropUnknown keeps only android: names found here.
     */
    static Set<String> frameworkAttrs;
    /**
     * Macro name to its trimmed text, gathered from every res directory; a later definition of the
     * same name replaces an earlier one.
     */
    static Map<String, String> macros = new HashMap<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        frameworkRes = Paths.get(args[2]);
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path work = target.resolve("android");
        // Cleared so files left by an earlier run are not compiled again.
        deleteTree(work);
        Files.createDirectories(work);
        frameworkAttrs = readFrameworkAttrs();

        // The trim drops a trailing newline; an empty file splits into one blank entry, which the
        // loop skips.
        String aarList = Files.readString(target.resolve("aars.txt")).trim();
        List<String> extraPackages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        Path assets = Files.createDirectories(work.resolve("assets"));
        int n = 0;
        for (String aar : aarList.split(File.pathSeparator)) {
            if (aar.isBlank()) continue;
            // Each AAR gets its own numbered directory so same-named res files of two libraries
            // don't overwrite each other.
            Path lib = Files.createDirectories(work.resolve("aar").resolve(String.valueOf(n++)));
            String pkg = null;
            boolean hasR = false;
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    // && binds tighter than ||, so this takes classes.jar or any .jar under libs/.
                    if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar")) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (name.startsWith("res/") || name.startsWith("assets/")) {
                        // res/ goes to the AAR's own directory, while assets/ resolves under
                        // work/assets, which all AARs share and which is passed to link with -A.
                        Path out = (name.startsWith("res/") ? lib : work).resolve(name);
                        Files.createDirectories(out.getParent());
                        Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                    } else if (name.equals("AndroidManifest.xml")) {
                        // The package is read from the first package="..." in the manifest text,
                        // without XML parsing.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) pkg = m.group(1);
                    } else if (name.equals("R.txt")) {
                        // An empty R.txt counts as having no R, so the package is not added to
                        // extraPackages.
                        hasR = zip.getInputStream(e).readAllBytes().length > 0;
                    }
                }
            }
            if (Files.isDirectory(lib.resolve("res"))) {
                collectMacros(lib.resolve("res"));
                resDirs.add(lib.resolve("res"));
            }
            // Each package is listed once, in AAR order.
            if (hasR && pkg != null && !pkg.equals(KEEP_R_PACKAGE) && !extraPackages.contains(pkg)) {
                extraPackages.add(pkg);
            }
        }
        Path appRes = work.resolve("app/res");
        // Nothing is copied if src/main/res is missing. The app's directory is added last, so its
        // flat file is the last -R given to link.
        copyTree(base.resolve("src/main/res"), appRes);
        collectMacros(appRes);
        resDirs.add(appRes);

        List<String> flats = new ArrayList<>();
        int i = 0;
        for (Path res : resDirs) {
            // Runs only after every directory's macros are collected, so a reference can use a
            // macro defined in another library.
            rewriteResources(res);
            Path flat = work.resolve("flat-" + (i++) + ".zip");
            run("aapt2", "compile", "--dir", res.toString(), "-o", flat.toString());
            flats.add(flat.toString());
        }

        // Deleted first so R sources of packages no longer listed do not remain.
        Path rDir = target.resolve("generated-sources/r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        List<String> link = new ArrayList<>(List.of("aapt2", "link",
                "-o", target.resolve("resources.apk").toString(),
                "-I", frameworkRes.toString(),
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
                "--java", rDir.toString(),
                "--stable-ids", writeStableIds(work).toString(),
                "--auto-add-overlay", "--no-version-vectors",
                "-A", assets.toString()));
        // aapt2 takes the extra packages as one colon-separated argument.
        if (!extraPackages.isEmpty()) {
            link.add("--extra-packages");
            link.add(String.join(":", extraPackages));
        }
        // -R order follows resDirs: the AARs first, the app's resources last.
        for (String f : flats) {
            link.add("-R");
            link.add(f);
        }
        run(link.toArray(new String[0]));
    }

    /** Pins the ids that src/main/java/androidx/cardview/R.java gives in the app's table. */
    static Path writeStableIds(Path work) throws IOException {
        // Field values are decimal in R.java and are written as hex, e.g. 2130706432 becomes
        // 0x7f000000. Style fields use '_' where the resource name has '.', so CardView_Dark is
        // pinned as style/CardView.Dark.
        String src = Files.readString(base.resolve("src/main/java/androidx/cardview/R.java"));
        StringBuilder out = new StringBuilder();
        // Only the attr, color, dimen and style classes are read; the lazy match stops at the
        // first closing brace, which ends the class body.
        Matcher type = Pattern.compile("class (attr|color|dimen|style) \\{(.*?)\\}", Pattern.DOTALL).matcher(src);
        while (type.find()) {
            Matcher f = Pattern.compile("int (\\w+) = (\\d+);").matcher(type.group(2));
            while (f.find()) {
                String name = type.group(1).equals("style") ? f.group(1).replace('_', '.') : f.group(1);
                out.append(APP_PACKAGE).append(':').append(type.group(1)).append('/').append(name)
                        .append(" = 0x").append(Long.toHexString(Long.parseLong(f.group(2)))).append('\n');
            }
        }
        Path ids = work.resolve("stable-ids.txt");
        Files.writeString(ids, out);
        return ids;
    }

    static Set<String> readFrameworkAttrs() throws Exception {
        // The whole dump is read before waitFor so a full pipe cannot stall the process; the exit
        // code is not checked.
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes.toString()).start();
        String dump = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        Set<String> attrs = new HashSet<>();
        Matcher m = Pattern.compile("spec resource 0x\\w+ android:attr/(\\w+): flags=0x40000000").matcher(dump);
        while (m.find()) attrs.add(m.group(1));
        return attrs;
    }

    static void collectMacros(Path res) throws IOException {
        Path values = res.resolve("values");
        if (!Files.isDirectory(values)) return;
        try (Stream<Path> files = Files.list(values)) {
            for (Path f : files.collect(Collectors.toList())) {
                // Only macros whose body holds no tag are matched.
                Matcher m = Pattern.compile("<macro name=\"(\\w+)\">([^<]*)</macro>").matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    /** Rewrites resources made for newer tools so that Android 10's aapt2 takes them. */
    static void rewriteResources(Path res) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.collect(Collectors.toList());
        }
        for (Path dir : dirs) {
            // The first -vNN in the directory name decides: values-v31 is deleted, layout-v21 is
            // kept.
            Matcher v = Pattern.compile("-v(\\d+)").matcher(dir.getFileName().toString());
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) {
                deleteTree(dir);
                continue;
            }
            // values directories get declaration rewrites; other directories get attribute
            // removal.
            boolean valuesDir = dir.getFileName().toString().startsWith("values");
            try (Stream<Path> s = Files.list(dir)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String x = Files.readString(f);
                    String y = rewrite(x, valuesDir);
                    // A file is written only when the rewrite changed it.
                    if (!x.equals(y)) Files.writeString(f, y);
                }
            }
        }
    }

    static String rewrite(String x, boolean valuesDir) {
        // Definitions are removed here, and each @macro reference becomes the collected text, or
        // an empty string if the name is unknown.
        x = x.replaceAll("(?s)<macro name=\"\\w+\">[^<]*</macro>", "");
        Matcher m = Pattern.compile("@macro/(\\w+)").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "")));
        m.appendTail(sb);
        x = sb.toString();
        // android:lStar (API 31) is unknown to framework-res 29: core reads it as an app attribute
        x = x.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
        if (valuesDir) {
            // A format right after an android: name is removed, e.g. <attr name="android:foo"
            // format="color" becomes <attr name="android:foo".
            x = x.replaceAll("<attr name=\"android:(\\w+)\" format=\"[^\"]*\"", "<attr name=\"android:$1\"");
            // declarations of framework attributes that framework-res 29 lacks
            x = dropUnknown(x, "<attr name=\"android:(\\w+)\"[^>]*/>", "");
            // Style items that set an unknown android: attribute are removed, with their value.
            x = dropUnknown(x, "<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>", "");
            x = dropDuplicateAttrs(x);
        } else {
            // In layouts and other XML, an unknown android:x="..." attribute is removed together
            // with the whitespace before it.
            x = dropUnknown(x, "\\s+android:(\\w+)=\"[^\"]*\"", "");
        }
        return x;
    }

    /**
     * Group 1 of the regex must be the attribute name: a match is kept as it is when the name is
     * in frameworkAttrs, otherwise it becomes the replacement.
     */
    static String dropUnknown(String x, String regex, String replacement) {
        Matcher m = Pattern.compile(regex).matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(frameworkAttrs.contains(m.group(1)) ? m.group() : replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Keeps the first of attrs declared twice with a format within one declare-styleable. */
    static String dropDuplicateAttrs(String x) {
        // Each declare-styleable is handled on its own, so seen starts empty per block; text
        // outside the blocks passes through appendTail and appendReplacement unchanged.
        Matcher s = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (s.find()) {
            Set<String> seen = new HashSet<>();
            // An attr is either self-closing or runs to its first </attr>. A repeated name is
            // removed whichever form it has.
            Matcher a = Pattern.compile("(?s)<attr name=\"([\\w:]+)\"[^>]*?(/>|>.*?</attr>)").matcher(s.group());
            StringBuilder inner = new StringBuilder();
            while (a.find()) a.appendReplacement(inner, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(inner);
            s.appendReplacement(sb, Matcher.quoteReplacement(inner.toString()));
        }
        s.appendTail(sb);
        return sb.toString();
    }

    static void unjar(InputStream in, Path dest) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String name = e.getName();
            // Every other entry from a later jar replaces a same-named file from an earlier one.
            if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")) continue;
            Path out = dest.resolve(name);
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                // Files.walk yields a directory before its contents, so each directory exists
                // before its files are copied.
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // In reverse order a child path comes before its parent, so each directory is empty
            // when it is deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Errors are merged into this stream, and all output is read before waitFor so the child
        // cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("failed: " + String.join(" ", cmd).substring(0, 120));
        }
    }
}
