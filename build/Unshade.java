import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;
import java.io.*;
import java.util.zip.*;

/**
 * Makes the Gradle build of kotlin-android-extensions load in kotlinc: maps the shaded intellij package back, and
 * turns the plugin's unconditional "no longer supported" error into a no-op so synthetic views and Parcelize work.
 */
public class Unshade {
  public static void main(String[] a) throws Exception {
    Remapper r = new Remapper() {
      @Override public String map(String n) {
        return n.startsWith("org/jetbrains/kotlin/com/intellij/") ? n.substring("org/jetbrains/kotlin/".length()) : n;
      }
    };
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(a[0]));
         ZipOutputStream out = new ZipOutputStream(new FileOutputStream(a[1]))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] b = in.readAllBytes();
        if (e.getName().endsWith(".class")) {
          ClassWriter w = new ClassWriter(0);
          ClassVisitor v = new ClassVisitor(Opcodes.ASM8, new ClassRemapper(w, r)) {
            @Override public MethodVisitor visitMethod(int acc, String n, String d, String s, String[] x) {
              MethodVisitor m = super.visitMethod(acc, n, d, s, x);
              if (!n.equals("reportRemovedError")) return m;
              m.visitCode(); m.visitInsn(Opcodes.RETURN); m.visitMaxs(0, 2); m.visitEnd();
              return null;
            }
          };
          new ClassReader(b).accept(v, 0);
          b = w.toByteArray();
        }
        out.putNextEntry(new ZipEntry(e.getName()));
        out.write(b);
      }
    }
  }
}
