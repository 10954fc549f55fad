// Build tool (generate-sources, after android-res.sh): writes copies of a few android-all classes
// with named hidden (@hide) methods left out, for javac's classpath only. The real SDK's android.jar
// has no @hide members; android-all does, and two of them clash with members the app must declare:
//   App.getToken(Context) : String  vs  static Context.getToken(Context) : IBinder   ("cannot hide")
//   BaseActivity.getUserId() : String  vs  ContextWrapper/Context.getUserId() : int ("cannot override")
// usage: java -cp <asm.jar> StripHidden.java <android-all.jar> <out-classes-dir> owner.nameDesc...
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;

public class StripHidden {
    public static void main(String[] a) throws Exception {
        // Each argument after the first two is an internal class name (slashes, no dots) plus '.',
        // method name and descriptor; an argument without a dot makes substring throw.
        Set<String> drop = new HashSet<>(Arrays.asList(a).subList(2, a.length));
        Set<String> owners = new TreeSet<>();
        for (String d : drop) owners.add(d.substring(0, d.indexOf('.')));
        try (ZipFile jar = new ZipFile(a[0])) {
            // Each owner class is rewritten once, however many of its methods are dropped.
            for (String owner : owners) {
                // A class not in the jar gives a null entry, and the run stops with an exception.
                byte[] b = jar.getInputStream(jar.getEntry(owner + ".class")).readAllBytes();
                // With flags 0 nothing is recomputed; the remaining methods are copied unchanged.
                ClassWriter w = new ClassWriter(0);
                new ClassReader(b).accept(new ClassVisitor(Opcodes.ASM9, w) {
                    @Override
                    public MethodVisitor visitMethod(int acc, String name, String desc, String sig, String[] ex) {
                        // Returning null leaves the method out; the match uses name and
                        // descriptor, so other overloads stay.
                        return drop.contains(owner + "." + name + desc) ? null : super.visitMethod(acc, name, desc, sig, ex);
                    }
                }, 0);
                // The output path keeps the package folders, so it can go on javac's classpath.
                Path out = Paths.get(a[1], owner + ".class");
                Files.createDirectories(out.getParent());
                Files.write(out, w.toByteArray());
            }
        }
    }
}
