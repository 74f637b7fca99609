/*
 * Build step for the Android parts that Maven lacks (run by exec-maven-plugin in generate-sources):
 *  1. unpacks each AAR's classes.jar and libs/*.jar onto the class path (test-only AARs onto the test one),
 *  2. compiles src/main/res with every AAR's res through Debian's aapt into target/resources.ap_ and the
 *     library R classes,
 *  3. moves attr to type 0x03 and anim to type 0x01, as the hand-written R.java has them (aapt v1 insists on
 *     attr being the first type, so it is given a public.xml with the two swapped and its output is swapped back),
 *  4. fails when an id of the final table differs from R.java's.
 * Usage: java build/AndroidResources.java BASEDIR TARGETDIR AAPT FRAMEWORK_RES_APK
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * aapt writes the app's R.java under the manifest's package, and this value is used to locate
     * that generated copy and the hand-written R.java, so it must equal the manifest's package or
     * reading either file fails.
     */
    static final String APP_PACKAGE = "com.dm.apps.winddetails.rs";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String aapt = args[2], framework = args[3];
        // Each list file holds jar paths joined by the platform path separator; a missing file
        // yields an empty list, and blank pieces are dropped.
        List<Path> runtime = readList(target.resolve("aar-runtime.txt"));
        List<Path> test = readList(target.resolve("aar-test.txt"));
        // After this, test holds only the AARs that tests alone need, so an AAR in both lists is
        // unpacked once, onto the main class path.
        test.removeAll(runtime);

        Path work = target.resolve("aar");
        // The work tree is rebuilt from scratch so that res from an AAR no longer listed is not
        // passed to aapt again.
        deleteTree(work);
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // All runtime AARs share target/classes, so a class file present in two of them ends up as
        // the copy from the AAR unpacked later in this order.
        for (Path aar : dependentsFirst(runtime)) {
            Path out = work.resolve(aar.getFileName().toString().replace(".aar", ""));
            unpack(aar, target.resolve("classes"), out);
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
            Path rtxt = out.resolve("R.txt");
            // Only libraries with a non-empty R.txt get their manifest package into
            // --extra-packages, which makes aapt write an R class for that package as well.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) packages.add(manifestPackage(out.resolve("AndroidManifest.xml")));
        }
        // Test-only AARs contribute classes to test-classes only; their res directories are never
        // added to resDirs, so aapt does not see them.
        for (Path aar : test) unpack(aar, target.resolve("test-classes"), work.resolve(aar.getFileName().toString().replace(".aar", "")));

        // the app's res, with the type ids of attr and anim swapped in public.xml
        Path appRes = target.resolve("app-res");
        deleteTree(appRes);
        copyTree(base.resolve("src/main/res"), appRes);
        Path pub = appRes.resolve("values/public.xml");
        // The prefix includes id=" so only id attributes in the copied public.xml change; for
        // example id="0x7f030004" becomes id="0x7f010004", and the source tree keeps its own
        // numbering.
        Files.writeString(pub, swapHexIds(Files.readString(pub), "id=\"0x7f0"));

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework, "-S", appRes.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // -F names the packed resource file and -J the root under which aapt writes R sources, one
        // directory per package.
        cmd.addAll(List.of("-F", apk.toString(), "-J", gen.toString(), "-0", ""));
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to this console, and a non-zero exit stops the build
        // before anything is patched.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // the app keeps its own R.java: aapt's copy is only read for the check below
        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // The generated app R is swapped back into the final numbering before it is kept for the
        // check, then deleted so that only the hand-written R.java is compiled.
        String generated = swapHexIds(Files.readString(appR), "0x7f0");
        Files.delete(appR);
        try (Stream<Path> files = Files.walk(gen)) {
            // The library R classes come from the same swapped table, so their ids are swapped
            // back too, to agree with the table that patchApk writes.
            for (Path f : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList()))
                Files.writeString(f, swapHexIds(Files.readString(f), "0x7f0"));
        }
        // The table and the binary XML files are patched after the R sources, so all three end up
        // with attr at 0x03 and anim at 0x01.
        patchApk(apk);
        // The check runs last, so on a mismatch every output is already written when the exception
        // stops the build.
        checkIds(Files.readString(base.resolve("src/main/java/" + APP_PACKAGE.replace('.', '/') + "/R.java")), generated);
    }

    static List<Path> readList(Path file) throws IOException {
        List<Path> list = new ArrayList<>();
        if (!Files.exists(file)) return list;
        for (String s : Files.readString(file).trim().split(File.pathSeparator))
            if (!s.isBlank()) list.add(Paths.get(s.trim()));
        return list;
    }

    /** In aapt v1 the first -S wins a conflict, so a library goes before the libraries it depends on. */
    static List<Path> dependentsFirst(List<Path> aars) throws IOException {
        Map<Path, List<Path>> deps = new LinkedHashMap<>();
        // A dependency is recognised only when its groupId is followed directly, apart from
        // whitespace, by its artifactId; any other layout of the POM adds no edge.
        Pattern dep = Pattern.compile("<dependency>\\s*<groupId>([^<]+)</groupId>\\s*<artifactId>([^<]+)</artifactId>");
        for (Path aar : aars) {
            List<Path> list = new ArrayList<>();
            Path pom = Paths.get(aar.toString().replaceAll("\\.aar$", ".pom"));
            if (Files.exists(pom)) {
                Matcher m = dep.matcher(Files.readString(pom));
                while (m.find()) {
                    // For example, groupId a.b and artifactId c give the key a/b/c, which matches
                    // an AAR stored at …/a/b/c/VERSION/c-VERSION.aar, because the directory two
                    // levels above the file ends with that key.
                    Path key = Paths.get(m.group(1).trim().replace('.', '/'), m.group(2).trim());
                    for (Path other : aars) if (other.getParent().getParent().endsWith(key)) list.add(other);
                }
            }
            deps.put(aar, list);
        }
        List<Path> order = new ArrayList<>();
        // Each root starts a new path set, while order is shared, so a library already placed is
        // not visited again from a later root.
        for (Path aar : aars) visit(aar, deps, new HashSet<>(), order);
        // The visit puts dependencies before the libraries that need them; reversing puts
        // dependents first. Example: A depends on B, visit yields [B, A], and the result is [A,
        // B], so A's res is passed before B's.
        Collections.reverse(order);
        return order;
    }

    static void visit(Path aar, Map<Path, List<Path>> deps, Set<Path> path, List<Path> order) {
        // path.add returns false for a library already entered in this root's walk, which ends the
        // recursion on a dependency cycle.
        if (order.contains(aar) || !path.add(aar)) return;
        for (Path d : deps.get(aar)) visit(d, deps, path, order);
        order.add(aar);
    }

    static void unpack(Path aar, Path classes, Path out) throws IOException {
        Files.createDirectories(classes);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            String n = c.getName();
                            // Directory entries, anything under META-INF/ and module-info.class
                            // files are not copied; every other entry of the jar lands at its own
                            // path under classes.
                            if (c.isDirectory() || n.startsWith("META-INF/") || n.endsWith("module-info.class")) continue;
                            Path f = classes.resolve(n);
                            Files.createDirectories(f.getParent());
                            // Files.copy reads the ZipInputStream only up to the end of the
                            // current entry, so the loop can go on to the next one.
                            Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                } else if (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml")) {
                    Path f = out.resolve(name);
                    Files.createDirectories(f.getParent());
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // Only XML files in the res/values* directories are rewritten: both <id
                    // name="x"/> and <id name="x"></id> become <item type="id" name="x"/>. Every
                    // other file is written byte for byte.
                    if (name.startsWith("res/values") && name.endsWith(".xml")) {
                        String s = new String(data, StandardCharsets.UTF_8)
                                .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                        data = s.getBytes(StandardCharsets.UTF_8);
                    }
                    Files.write(f, data);
                }
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        // Takes the first package="…" attribute in the text and throws when the manifest has none.
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /** Swaps the type ids 0x01 (anim) and 0x03 (attr) in every hex id after prefix ("0x7f0"). */
    static String swapHexIds(String text, String prefix) {
        // Group 1 is the type digit and group 2 the four entry digits; the trailing \b means only
        // ids with exactly four hex digits after the type match. Example: 0x7f03001a becomes
        // 0x7f01001a.
        Matcher m = Pattern.compile(Pattern.quote(prefix) + "([13])([0-9a-fA-F]{4})\\b").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(prefix + (m.group(1).equals("1") ? "3" : "1") + m.group(2)));
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Example: 0x7f010005 has top half 0x7f01, so it becomes 0x7f030005, and 0x7f030005 goes back
     * to 0x7f010005. Any other package or type is returned unchanged.
     */
    static int swapId(int id) {
        int top = id >>> 16;
        if (top == 0x7f01) return (id & 0xffff) | 0x7f030000;
        if (top == 0x7f03) return (id & 0xffff) | 0x7f010000;
        return id;
    }

    static void patchApk(Path apk) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (ZipFile zip = new ZipFile(apk.toFile())) {
            // Every entry is read into memory and the file is closed before the same path is
            // reopened for writing, which truncates it.
            for (ZipEntry e : Collections.list(zip.entries())) entries.put(e.getName(), zip.getInputStream(e).readAllBytes());
        }
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(apk))) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                byte[] data = e.getValue();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                // The buffer wraps data itself, so patching through b changes the bytes that are
                // written below.
                if (e.getKey().equals("resources.arsc")) patchTable(b);
                else if (e.getKey().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) patchXml(b);
                ZipEntry z = new ZipEntry(e.getKey());
                // A STORED entry needs its size and CRC set before putNextEntry, so every entry,
                // compressed before or not, is written back uncompressed.
                z.setMethod(ZipEntry.STORED);
                z.setSize(data.length);
                CRC32 crc = new CRC32();
                crc.update(data);
                z.setCrc(crc.getValue());
                out.putNextEntry(z);
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static void patchValue(ByteBuffer b, int at) {
        // The type byte sits at offset 3 of the value and its 32-bit data at offset 4; only values
        // whose type is one of the four listed have their data passed through swapId.
        int type = b.get(at + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(at + 4, swapId(b.getInt(at + 4)));
    }

    static void patchTable(ByteBuffer b) {
        // Chunks start after the file header, whose size is at +2; the total size at +4 bounds the
        // walk, and each step advances by the chunk's own size.
        int size = b.getInt(4), at = b.getShort(2) & 0xffff;
        while (at < size) {
            int chunkSize = b.getInt(at + 4);
            // Only the package chunk with id 0x7f is patched, so ids belonging to the framework
            // package are left alone.
            if (b.getShort(at) == 0x0200 && b.getInt(at + 8) == 0x7f) patchPackage(b, at);
            at += chunkSize;
        }
    }

    static void patchPackage(ByteBuffer b, int pkg) {
        // The word at pkg+268 is the offset of the type-name string pool from the start of the
        // package; its offset array begins right after the pool header.
        int typeStrings = pkg + b.getInt(pkg + 268);
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        // Pool index n names type n+1, so entries 0 and 2 must read attr and anim; any other order
        // throws, and nothing is changed before that check.
        if (!poolString(b, typeStrings, 0).equals("attr") || !poolString(b, typeStrings, 2).equals("anim"))
            throw new IllegalStateException("unexpected type order: " + poolString(b, typeStrings, 0) + ", " + poolString(b, typeStrings, 2));
        int first = b.getInt(offsets);
        // Swapping the first and third offsets renames type 1 to anim and type 3 to attr without
        // moving any string bytes.
        b.putInt(offsets, b.getInt(offsets + 8));
        b.putInt(offsets + 8, first);

        int end = pkg + b.getInt(pkg + 4), at = pkg + (b.getShort(pkg + 2) & 0xffff);
        while (at < end) {
            short type = b.getShort(at);
            int chunkSize = b.getInt(at + 4);
            // Both kinds of type chunk carry the type id in the byte at +8, and ids 1 and 3 are
            // exchanged in place; the chunks themselves keep their position.
            if (type == 0x0202 || type == 0x0201) {
                int id = b.get(at + 8) & 0xff;
                if (id == 1 || id == 3) b.put(at + 8, (byte) (id == 1 ? 3 : 1));
            }
            if (type == 0x0201) {
                // The entry walk below assumes one 32-bit offset per entry, so a chunk with either
                // of the two low flag bits set throws instead of being misread.
                if ((b.get(at + 9) & 0x03) != 0) throw new IllegalStateException("sparse or 16-bit type chunk");
                // count is the number of entries and entries the start of the entry data; the
                // offset array starts after the chunk header.
                int count = b.getInt(at + 12), entries = at + b.getInt(at + 16);
                int index = at + (b.getShort(at + 2) & 0xffff);
                for (int i = 0; i < count; i++) {
                    int off = b.getInt(index + 4 * i);
                    // An offset of -1 marks an index with no entry in this configuration.
                    if (off == -1) continue;
                    int e = entries + off;
                    int entrySize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
                    // With flag 0x0001 the entry is a map: the parent id at e+8 is swapped, then
                    // each 12-byte item has its key id swapped and its value patched. Otherwise a
                    // single value follows the entry header.
                    if ((flags & 0x0001) != 0) {
                        b.putInt(e + 8, swapId(b.getInt(e + 8)));
                        int maps = b.getInt(e + 12);
                        for (int m = 0, mp = e + entrySize; m < maps; m++, mp += 12) {
                            b.putInt(mp, swapId(b.getInt(mp)));
                            patchValue(b, mp + 4);
                        }
                    } else {
                        patchValue(b, e + entrySize);
                    }
                }
            }
            at += chunkSize;
        }
    }

    static String poolString(ByteBuffer b, int pool, int index) {
        int header = b.getShort(pool + 2) & 0xffff;
        // Flag 0x100 in the pool header selects UTF-8 strings; otherwise strings are UTF-16.
        // String data starts at the offset stored at +20, and each string's offset comes from the
        // array after the header.
        boolean utf8 = (b.getInt(pool + 16) & 0x100) != 0;
        int at = pool + b.getInt(pool + 20) + b.getInt(pool + header + 4 * index);
        if (utf8) {
            // A UTF-8 string begins with its UTF-16 length, one byte or two when the high bit is
            // set, which is skipped; the byte length follows in the same form.
            at += (b.get(at) & 0x80) != 0 ? 2 : 1;
            int len = b.get(at) & 0xff;
            // Example: a length byte of 0x81 followed by 0x05 gives (0x01 << 8) | 0x05 = 261
            // bytes, and at moves on by one so the bytes are read after both length bytes.
            if ((len & 0x80) != 0) { len = ((len & 0x7f) << 8) | (b.get(at + 1) & 0xff); at++; }
            byte[] s = new byte[len];
            b.get(at + 1, s);
            return new String(s, StandardCharsets.UTF_8);
        }
        // A UTF-16 string is a 16-bit length followed by that many 16-bit chars.
        int len = b.getShort(at) & 0xffff;
        char[] s = new char[len];
        for (int i = 0; i < len; i++) s[i] = b.getChar(at + 2 + 2 * i);
        return new String(s);
    }

    static void patchXml(ByteBuffer b) {
        int size = b.getInt(4), at = b.getShort(2) & 0xffff;
        while (at < size) {
            short type = b.getShort(at);
            int header = b.getShort(at + 2) & 0xffff, chunkSize = b.getInt(at + 4);
            if (type == 0x0180) {
                // Every 32-bit word after this chunk's header is a resource id and is passed
                // through swapId.
                for (int i = at + header; i < at + chunkSize; i += 4) b.putInt(i, swapId(b.getInt(i)));
            } else if (type == 0x0102) {
                int ext = at + header;
                // The attribute block starts at start from the extension, each attribute is
                // attrSize bytes long, and its typed value lies 12 bytes into the attribute.
                int start = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff, count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) patchValue(b, ext + start + i * attrSize + 12);
            } else if (type == 0x0104) {
                // This chunk holds a single typed value, 4 bytes after its header.
                patchValue(b, at + header + 4);
            }
            at += chunkSize;
        }
    }

    /** Every resource that both R.java and the final table name must carry R.java's id. */
    static void checkIds(String handWritten, String generated) {
        // The hand-written R.java has decimal ids and aapt's R.java has hex ids; both are keyed as
        // class.field, for example attr.colorX.
        Map<String, Integer> given = ids(handWritten, "\\s+public static final int (\\w+) = (-?\\d+);", 10);
        Map<String, Integer> built = ids(generated, "\\s+public static final int (\\w+)=0x([0-9a-fA-F]+);", 16);
        List<String> wrong = new ArrayList<>();
        int same = 0;
        for (Map.Entry<String, Integer> e : given.entrySet()) {
            Integer id = built.get(e.getKey());
            // Names that only R.java has, or that are in the styleable class, are not compared.
            // Every other difference is collected, so one failure lists all the mismatches.
            if (id == null || e.getKey().startsWith("styleable.")) continue;
            if (id.equals(e.getValue())) same++;
            else wrong.add(e.getKey() + ": R.java 0x" + Integer.toHexString(e.getValue()) + ", table 0x" + Integer.toHexString(id));
        }
        if (!wrong.isEmpty()) throw new IllegalStateException("resource ids differ from R.java:\n" + String.join("\n", wrong));
        System.out.println("AndroidResources: " + same + " resource ids agree with R.java");
    }

    static Map<String, Integer> ids(String source, String field, int radix) {
        Map<String, Integer> map = new HashMap<>();
        String type = "";
        Pattern cls = Pattern.compile("public static final class (\\w+)"), f = Pattern.compile(field);
        for (String line : source.split("\n")) {
            Matcher c = cls.matcher(line), m = f.matcher(line);
            if (c.find()) type = c.group(1);
            else if (m.lookingAt()) map.put(type + "." + m.group(1), (int) Long.parseLong(m.group(2), radix));
        }
        return map;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // In reverse order a child path sorts before its parent, so each directory is already
            // empty when it is deleted.
            for (Path f : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : files.collect(Collectors.toList())) {
                // Files.walk lists a directory before its contents, so the target directory exists
                // before any file is copied into it.
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
