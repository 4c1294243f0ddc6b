/*
 * Prepares a Maven Android project for compilation and tests with Robolectric when Maven resolves
 * AARs but cannot use them directly. main lists the AARs and unpacks each one with unpackAar,
 * which copies nested jars through unpackJar and rewrites values XML through aaptOne. It then runs
 * one aapt call over the app's resources and each linkable AAR's resources. Finally it patches
 * every generated R.java with addLStar and writes the Robolectric config. L_STAR_STYLEABLES is
 * static state shared by these steps: aaptOne fills it while unpacking, and addLStar reads it
 * after aapt, so that order is required.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec-maven-plugin) before compiling: Maven resolves the AndroidX and other AAR
 * dependencies but puts none on a class path, so this puts each AAR's classes into target/classes (test AARs
 * into target/test-classes), links the app's resources with every AAR's resources through aapt, which writes
 * the R classes, and writes the config by which Robolectric finds the manifest and the linked resources.
 * Arguments: project dir, target dir, framework-res.apk.
 */
public class AarPrep {

    /** AARs whose classes are needed but whose resources are not linked. */
    private static final String[] CLASSES_ONLY = {"material-"};
    /** android.R.attr.lStar (API 31), unknown to aapt's framework-res but read through the styleables that name it. */
    private static final int L_STAR = 0x01010647;
    /**
     * Names of styleables that declared android:lStar before aaptOne removed it. A TreeSet drops
     * repeats, so a name used by two libraries is patched once per R.java that has it.
     */
    private static final Set<String> L_STAR_STYLEABLES = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        String frameworkRes = args[2];
        Path resOut = target.resolve("aar-res");
        Set<String> mainAars = new TreeSet<>(list(target.resolve("aar/main")));
        Set<String> packages = new TreeSet<>();
        // -m writes R.java into package directories, -f overwrites old output, and
        // --auto-add-overlay lets later -S directories add resources that earlier ones lack. The
        // app's own res directory is always the first -S, and AAR directories follow in sorted
        // name order.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-S", base.resolve("src/main/res").toString()));
        for (String name : mainAars) {
            boolean classesOnly = false;
            for (String prefix : CLASSES_ONLY) {
                // The flags are ORed over every prefix, so any matching prefix makes the AAR
                // classes-only.
                classesOnly |= name.startsWith(prefix);
            }
            Path res = resOut.resolve(name).resolve("res");
            // Passing null for the res directory makes unpackAar skip every res/ entry.
            String pkg = unpackAar(target.resolve("aar/main").resolve(name), target.resolve("classes"),
                    classesOnly ? null : res);
            // The directory exists only when the AAR had res/ files. The package is added only for
            // such AARs and only when their R.txt was non-empty, so aapt writes an R class for
            // that library package.
            if (!classesOnly && Files.isDirectory(res)) {
                aapt.add("-S");
                aapt.add(res.toString());
                if (pkg != null) {
                    packages.add(pkg);
                }
            }
        }
        for (String name : list(target.resolve("aar/test"))) {
            // AARs that are also main dependencies are already in target/classes and are not
            // copied again. Test AARs never contribute resources.
            if (!mainAars.contains(name)) {
                unpackAar(target.resolve("aar/test").resolve(name), target.resolve("test-classes"), null);
            }
        }
        Path gen = target.resolve("generated-sources/r");
        // The directory is created before aapt runs so that -J has a place to write.
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        if (!packages.isEmpty()) {
            aapt.add("--extra-packages");
            // aapt takes the extra packages as one colon-separated list, for example "a.b:c.d", in
            // TreeSet order.
            aapt.add(String.join(":", packages));
        }
        aapt.addAll(List.of("-J", gen.toString(), "-F", apk.toString()));
        // inheritIO sends aapt's messages to the build log. Any non-zero exit fails the build
        // before stale R files could be patched.
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        try (var files = Files.walk(gen)) {
            for (Path r : (Iterable<Path>) files.filter(f -> f.endsWith("R.java"))::iterator) {
                // Runs on the app's R.java and on each extra package's R.java. This must follow
                // aapt and every unpackAar call, because L_STAR_STYLEABLES is complete only then.
                Files.writeString(r, addLStar(Files.readString(r)));
            }
        }
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Both paths are absolute so the properties file works regardless of the test runner's
        // working directory.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + apk.toAbsolutePath() + "\n");
    }

    private static List<String> list(Path dir) throws IOException {
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(dir)) {
            try (var files = Files.list(dir)) {
                // Only file names are kept, sorted, so AARs are processed in a fixed order. A
                // missing directory gives an empty list.
                files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".aar")).sorted().forEach(names::add);
            }
        }
        return names;
    }

    /** Unpacks classes.jar and libs/*.jar into classes, res/ into res (when given); returns the manifest's package when R.txt lists resources. */
    private static String unpackAar(Path aar, Path classes, Path res) throws IOException {
        String pkg = null;
        boolean hasR = false;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            // Reads entries straight from the stream. A nested jar is read from this same stream
            // by unpackJar before the next entry is fetched.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unpackJar(zip, classes);
                } else if (name.equals("AndroidManifest.xml")) {
                    // Takes the first package attribute in the manifest text. Without one, pkg
                    // stays null.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                    pkg = m.find() ? m.group(1) : null;
                } else if (name.equals("R.txt")) {
                    // An empty R.txt counts as having no resources.
                    hasR = zip.readAllBytes().length > 0;
                } else if (res != null && name.startsWith("res/")) {
                    // Strips the four characters "res/", so "res/values/values.xml" lands at
                    // res/values/values.xml under the given directory.
                    Path out = res.resolve(name.substring(4));
                    Files.createDirectories(out.getParent());
                    byte[] bytes = zip.readAllBytes();
                    // Also matches qualified folders such as values-v21, so every values XML file
                    // passes through aaptOne.
                    if (name.startsWith("res/values") && name.endsWith(".xml")) {
                        bytes = aaptOne(new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    }
                    Files.write(out, bytes);
                }
            }
        }
        // Manifest and R.txt may come in either order, because both are only recorded during the
        // loop.
        return hasR ? pkg : null;
    }

    /** Rewrites what only aapt2 reads: bare id tags, the API 31 attribute lStar (noted per styleable) and macros. */
    private static String aaptOne(String xml) {
        // The tempered dot stops the match at the end of the styleable, so a name is recorded only
        // when android:lStar occurs inside that same styleable.
        Matcher m = Pattern.compile("(?s)<declare-styleable name=\"(\\w+)\">((?!</declare-styleable>).)*android:lStar").matcher(xml);
        while (m.find()) {
            L_STAR_STYLEABLES.add(m.group(1));
        }
        // For example, <id name="x"/> becomes <item type="id" name="x"/>, while lStar attrs and
        // whole macro elements are removed.
        return xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
                .replaceAll("(?s)<macro\\b.*?</macro>", "");
    }

    /** Puts android:lStar back into the styleables it was taken from, as the libraries' classes expect. */
    private static String addLStar(String r) {
        for (String name : L_STAR_STYLEABLES) {
            // A styleable absent from this R.java is skipped, so one recorded name can be patched
            // in several R files.
            Matcher array = Pattern.compile("int\\[\\] " + name + " = \\{([^}]*)\\}").matcher(r);
            if (!array.find()) {
                continue;
            }
            List<Integer> ids = new ArrayList<>();
            for (String id : array.group(1).split(",")) {
                // Integer.decode reads the hex literals aapt writes, such as 0x7f010001.
                ids.add(Integer.decode(id.trim()));
            }
            int at = 0;
            // The new id goes before the first id that is not smaller than L_STAR, so an ascending
            // array stays ascending. For example, {0x01010001, 0x7f010001} gives at = 1.
            while (at < ids.size() && ids.get(at) < L_STAR) {
                at++;
            }
            ids.add(at, L_STAR);
            StringBuilder out = new StringBuilder();
            for (Integer id : ids) {
                out.append(out.length() == 0 ? "" : ", ").append(String.format("0x%08x", id));
            }
            Matcher field = Pattern.compile("int " + name + "_(\\w+) = (\\d+);").matcher(r);
            StringBuffer shifted = new StringBuffer();
            while (field.find()) {
                int index = Integer.parseInt(field.group(2));
                // Index constants at or past the insertion point move up by one. With at = 1,
                // Name_a = 0 stays 0 and Name_b = 1 becomes 2.
                field.appendReplacement(shifted, "int " + name + "_" + field.group(1) + " = " + (index >= at ? index + 1 : index) + ";");
            }
            field.appendTail(shifted);
            r = shifted.toString();
            // Replaces the array body and adds the Name_android_lStar constant equal to at right
            // after the array's closing "};".
            r = r.substring(0, array.start(1)) + out + "};\n        public static final int " + name + "_android_lStar = " + at + ";"
                    + r.substring(r.indexOf("};", array.start(1)) + 2);
        }
        return r;
    }

    private static void unpackJar(InputStream in, Path classes) throws IOException {
        // The wrapper is deliberately not closed, because closing a ZipInputStream closes the AAR
        // stream beneath it.
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String name = e.getName();
            // META-INF and module-info.class are skipped. Every other entry is written, and a
            // class already present from another jar is overwritten.
            if (e.isDirectory() || name.startsWith("META-INF/") || name.equals("module-info.class")) {
                continue;
            }
            Path out = classes.resolve(name);
            Files.createDirectories(out.getParent());
            Files.write(out, jar.readAllBytes());
        }
    }
}
