// Android build step (generate-sources): unpacks each AAR and puts its classes.jar on the
// classpaths, runs Debian's aapt over the app's and the AARs' resources, and writes the R classes
// (the app's, com.ralvilix.digital.core's and each library's) and Robolectric's test config.
import java.util.zip.ZipFile
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

def base = project.basedir
def out = new File(project.build.directory)
def aars = new File(out, 'aars'), resOut = new File(out, 'res'), gen = new File(out, 'generated-sources/r')
[aars, resOut, gen].each { it.mkdirs() }

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dir, e.name)
            if (e.directory) { f.mkdirs() } else { f.parentFile.mkdirs(); f.bytes = z.getInputStream(e).bytes }
        }
    }
}

// 0. The Kotlin compiler plugins are published for the embeddable (relocated) compiler; the Maven
// plugin runs the plain one, so their references to the relocated IntelliJ classes are put back.
def unshaded = new File(out, 'kotlin-plugins/unshaded'); unshaded.mkdirs()
def remapper = new Remapper() {
    String map(String name) { name.startsWith('org/jetbrains/kotlin/com/intellij/') ? name.substring(21) : name }
}
new File(out, 'kotlin-plugins').listFiles().findAll { it.name.endsWith('.jar') }.each { jar ->
    def target = new File(unshaded, jar.name)
    if (target.exists()) return
    new ZipFile(jar).withCloseable { z ->
        new ZipOutputStream(new FileOutputStream(target)).withCloseable { zo ->
            z.entries().each { e ->
                if (e.directory) return
                def bytes = z.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def w = new ClassWriter(0)
                    new ClassReader(bytes).accept(new ClassRemapper(w, remapper), 0)
                    bytes = w.toByteArray()
                }
                zo.putNextEntry(new ZipEntry(e.name)); zo.write(bytes); zo.closeEntry()
            }
        }
    }
}

// 1. AARs: classes.jar onto the classpath, res/ and R.txt kept for aapt and the R classes.
def libs = []
project.artifacts.findAll { it.type == 'aar' }.sort { it.artifactId }.each { a ->
    def dir = new File(aars, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) unzip(a.file, dir)
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) { new java.util.jar.JarOutputStream(new FileOutputStream(jar)).close() }
    a.file = jar
    def handler = new org.apache.maven.artifact.handler.DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    a.artifactHandler = handler
    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    libs << [name: dir.name, dir: dir, pkg: pkg]
}

// 2. Resources, rewritten where aapt v1 rejects newer XML; navigation graphs go in as xml.
def copyRes = { File from, File to ->
    from.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = from.toPath().relativize(f.toPath()).toString()
        def parts = rel.split('/', 2)
        def type = parts[0]
        if (type.startsWith('navigation')) type = type.replaceFirst('navigation', 'xml')
        def dest = new File(to, type + '/' + parts[1])
        dest.parentFile.mkdirs()
        if (!f.name.endsWith('.xml')) { dest.bytes = f.bytes; return }
        def t = f.getText('UTF-8')
        if (type.startsWith('values')) {
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
            t = t.replaceAll(/<attr format="[^"]*" (name="android:[^"]+")/, '<attr $1')
        } else {
            t = t.replace('"@id/', '"@+id/').replace('"@navigation/', '"@xml/')
        }
        dest.setText(t, 'UTF-8')
    }
}
resOut.deleteDir(); resOut.mkdirs()
def resDirs = []
def appRes = new File(resOut, 'app')
copyRes(new File(base, 'src/main/res'), appRes)
resDirs << appRes
libs.each { l ->
    def r = new File(l.dir, 'res')
    if (r.exists() && r.listFiles()) {
        def d = new File(resOut, l.name)
        copyRes(r, d)
        // values for newer platforms name attributes that framework-res of API 29 lacks
        d.listFiles().findAll { it.name =~ /-v(3[0-9])$/ }.each { it.deleteDir() }
        resDirs << d
    }
}

// 3. aapt: resources apk (with assets) and the app's R with merged ids.
def symbols = new File(out, 'r-symbols'); symbols.mkdirs()
def apk = new File(out, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', project.properties['framework.res'],
           '-J', gen.path, '--output-text-symbols', symbols.path, '-F', apk.path]
def assets = new File(base, 'src/main/assets')
if (assets.exists()) cmd += ['-A', assets.path]
resDirs.each { cmd += ['-S', it.path] }
def proc = cmd.execute()
def err = new StringBuilder(); proc.consumeProcessOutput(new StringBuilder(), err)
if (proc.waitFor() != 0) throw new RuntimeException('aapt failed:\n' + err)

// R.navigation aliases the graphs' xml ids (aapt v1 has no navigation type).
def rFile = new File(gen, 'com/ralvilix/watsons/R.java')
def graphs = new File(base, 'src/main/res/navigation').listFiles()?.collect { it.name - '.xml' }?.sort() ?: []
def nav = '  public static final class navigation {\n' + graphs.collect { "    public static final int ${it} = R.xml.${it};\n" }.join('') + '  }\n'
def rText = rFile.text
rFile.text = rText.substring(0, rText.lastIndexOf('}')) + nav + '}\n'

// The library R classes: the same ids, each under its own package.
def core = new File(gen, 'com/ralvilix/digital/core/R.java'); core.parentFile.mkdirs()
core.text = rFile.text.replaceFirst('package com.ralvilix.watsons;', 'package com.ralvilix.digital.core;')
def merged = [:]
new File(symbols, 'R.txt').eachLine { l -> def p = l.split(' ', 4); merged[p[1] + ' ' + p[2]] = p[3] }
libs.findAll { new File(it.dir, 'R.txt').exists() && it.pkg != 'com.ralvilix.watsons' }.groupBy { it.pkg }.each { pkg, ls ->
    def byType = new TreeMap()
    ls.each { l ->
        new File(l.dir, 'R.txt').eachLine { line ->
            def p = line.split(' ', 4)
            if (p.length < 4) return
            def v = merged[p[1] + ' ' + p[2]]
            if (v != null) byType.computeIfAbsent(p[1], { new TreeMap() })[p[2]] = [p[0], v]
        }
    }
    def sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
    byType.each { type, entries ->
        sb << "  public static final class ${type} {\n"
        entries.each { n, tv -> sb << "    public static final ${tv[0]} ${n} = ${tv[0] == 'int[]' ? tv[1] : tv[1]};\n" }
        sb << '  }\n'
    }
    sb << '}\n'
    def f = new File(gen, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs(); f.text = sb.toString()
}
project.addCompileSourceRoot(gen.path)

// 4. Robolectric reads the manifest, the resources apk and the package from this file.
def cfg = new File(out, 'generated-test-config/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}\n" +
        "android_resource_apk=${apk.path}\nandroid_custom_package=com.ralvilix.watsons\n"
