// Build step run by gmavenplus at generate-sources (see pom.xml):
// 1. copies src/main/java to target/src-in, less the files listed in build/excluded.txt;
// 2. puts each AAR's classes.jar on the class path in place of the .aar;
// 3. links src/main/res with the AARs' res/ through Debian's aapt (version 1, Android 10's
//    framework), rewriting what aapt 1 can't read in library resources, and writes the R classes
//    of the app and of every library package, plus Robolectric's test_config.properties.
import groovy.io.FileType
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def say = { println "[prepare] $it" }
File base = project.basedir
File out = new File(project.build.directory)
out.mkdirs()

// ---- 1. sources ---------------------------------------------------------------------------
def listed = { File f -> f.exists() ? f.readLines()*.trim().findAll { it && !it.startsWith('#') } : [] }
Set excluded = listed(new File(base, 'build/excluded.txt')) as Set
String extra = session.userProperties['include.extra'] ?: System.getProperty('include.extra')
if (extra) excluded.removeAll(listed(new File(extra)))
File srcRoot = new File(base, 'src/main/java')
File srcIn = new File(out, 'src-in')
Set wanted = [] as Set
srcRoot.eachFileRecurse(FileType.FILES) { File f ->
    String rel = srcRoot.toPath().relativize(f.toPath()).toString()
    if (excluded.contains(rel)) return
    wanted << rel
    File t = new File(srcIn, rel)
    if (!t.exists() || t.lastModified() != f.lastModified() || t.length() != f.length()) {
        t.parentFile.mkdirs()
        Files.copy(f.toPath(), t.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES)
    }
}
if (srcIn.exists()) srcIn.eachFileRecurse(FileType.FILES) { File f ->
    if (!wanted.contains(srcIn.toPath().relativize(f.toPath()).toString())) f.delete()
}
say "${wanted.size()} source files in, ${excluded.size()} listed out"

// ---- 2. AARs on the class path ------------------------------------------------------------
File aarDir = new File(out, 'aar')
def libs = []   // [name, dir, package]
project.artifacts.each { a ->
    if (a.type != 'aar' || !a.file.name.endsWith('.aar')) return
    File d = new File(aarDir, "${a.groupId}_${a.artifactId}")
    File done = new File(d, '.done-' + a.version)
    if (!done.exists()) {
        d.deleteDir()
        new java.util.zip.ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                File t = new File(d, e.name)
                if (e.directory) { t.mkdirs(); return }
                t.parentFile.mkdirs()
                t.withOutputStream { o -> o << zip.getInputStream(e) }
            }
        }
        done.text = ''
    }
    File classes = new File(d, 'classes.jar')
    if (!classes.exists()) new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    a.file = classes
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    a.artifactHandler = handler
    String pkg = (new File(d, 'AndroidManifest.xml').text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }
    libs << [name: d.name, dir: d, pkg: pkg]
}

// ---- 3. resources -------------------------------------------------------------------------
String framework = project.properties['aapt.framework']
File genR = new File(out, 'generated-sources/r')
File apk = new File(out, 'resources.ap_')
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appRes = new File(base, 'src/main/res')

// Framework attributes that aapt 1 knows; library attributes outside it are dropped.
File attrList = new File(out, 'framework-attrs.txt')
if (!attrList.exists()) {
    def p = ['aapt', 'dump', 'resources', framework].execute()
    def names = [] as Set
    p.inputStream.eachLine { l -> def m = l =~ /android:attr\/(\w+)/; if (m.find()) names << m.group(1) }
    p.waitFor()
    attrList.text = names.join('\n')
}
Set knownAttrs = attrList.readLines() as Set

File libResRoot = new File(out, 'aar-res')
def resDirs = []
def macros = [:]
libs.each { lib ->
    File r = new File(lib.dir, 'res')
    if (!r.exists()) return
    r.eachFileRecurse(FileType.FILES) { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
            (f.text =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
        }
    }
}
def unknownAndroid = { String name -> !knownAttrs.contains(name) }
def sanitize = { String text, boolean values ->
    text = text.replaceAll(/@macro\/([\w.]+)/) { all, n -> macros[n] ?: all }
    text = text.replaceAll(/\s+android:(\w+)="[^"]*"/) { all, n -> unknownAndroid(n) ? '' : all }
    // aapt 1 wants an id declared before a layout refers to it.
    if (!values) text = text.replace('"@id/', '"@+id/')
    if (values) {
        text = text.replaceAll(/(?s)<macro name="[^"]+">.*?<\/macro>/, '')
        text = text.replaceAll(/<dimen name="([^"]+)">([\d.]+%)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
        text = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        // A framework attribute is named, not defined again; an unknown one is dropped.
        text = text.replaceAll(/<attr (?:format="[^"]*" )?name="android:(\w+)"(?: format="[^"]*")?\s*\/>/) { all, n ->
            unknownAndroid(n) ? '' : "<attr name=\"android:${n}\"/>" }
        text = text.replaceAll(/(?s)<item name="android:(\w+)"[^>]*>.*?<\/item>/) { all, n -> unknownAndroid(n) ? '' : all }
        text = text.replaceAll(/(?s)<item name="android:(\w+)"[^>]*\/>/) { all, n -> unknownAndroid(n) ? '' : all }
        // A styleable that names one attribute twice: keep the first.
        text = text.replaceAll(/(?s)<declare-styleable[^>]*>.*?<\/declare-styleable>/) { String block ->
            def seen = [] as Set
            block.replaceAll(/(?s)<attr name="([^"]+)"(\s*\/>|[^\/]*?>.*?<\/attr>)/) { all, n, rest -> seen.add(n) ? all : '' }
        }
    }
    text
}
def tooNew = { String dirName -> (dirName =~ /-v(\d+)/).with { it.find() && it.group(1).toInteger() > 29 } }
libs.each { lib ->
    File r = new File(lib.dir, 'res')
    if (!r.exists() || !r.list()) return
    File target = new File(libResRoot, lib.name)
    File stamp = new File(target, '.done')
    if (!stamp.exists()) {
        target.deleteDir()
        r.eachFile(FileType.DIRECTORIES) { dir ->
            if (tooNew(dir.name)) return
            dir.eachFile(FileType.FILES) { f ->
                File t = new File(target, "res/${dir.name}/${f.name}")
                t.parentFile.mkdirs()
                if (f.name.endsWith('.xml')) t.text = sanitize(f.getText('UTF-8'), dir.name.startsWith('values'))
                else Files.copy(f.toPath(), t.toPath(), StandardCopyOption.REPLACE_EXISTING)
            }
        }
        stamp.text = ''
    }
    resDirs << new File(target, 'res')
}

// aapt and the R classes run again only when the manifest, the app's res/ or the libraries change.
def inputs = new StringBuilder(manifest.text).append(libs*.name.join(',')).append(project.properties['r.packages'])
if (appRes.exists()) appRes.eachFileRecurse(FileType.FILES) { inputs << it.path << it.length() << it.lastModified() }
File assets = new File(base, 'src/main/assets')
File rJar = new File(out, 'r.jar')
File rStamp = new File(out, 'r.stamp')
String digest = java.security.MessageDigest.getInstance('SHA-1').digest(inputs.toString().bytes).encodeHex().toString()
if (!rJar.exists() || !rStamp.exists() || rStamp.text != digest) {
    def packages = (project.properties['r.packages'].split(':') as List) + libs.findAll {
        it.pkg && new File(it.dir, 'R.txt').with { f -> f.exists() && f.length() > 0 }
    }*.pkg
    packages = packages.unique()
    genR.deleteDir()
    genR.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', framework, '-J', genR.path, '-F', apk.path,
               '--extra-packages', packages.join(':')]
    if (appRes.exists()) cmd += ['-S', appRes.path]
    resDirs.each { cmd += ['-S', it.path] }
    if (assets.exists()) cmd += ['-A', assets.path]
    def proc = cmd.execute()
    def err = new StringBuffer()
    proc.consumeProcessOutput(new StringBuffer(), err)
    if (proc.waitFor() != 0) {
        new File(out, 'aapt-errors.txt').text = err.toString()
        throw new RuntimeException("aapt failed (target/aapt-errors.txt):\n" + err.toString().readLines().take(40).join('\n'))
    }
    say "aapt linked ${resDirs.size()} library res folders; R for ${packages.size()} packages"

    // A library's R keeps only the symbols of its R.txt, as Android's own build does.
    libs.each { lib ->
        File txt = new File(lib.dir, 'R.txt')
        File r = new File(genR, lib.pkg?.replace('.', '/') + '/R.java')
        if (!lib.pkg || !txt.exists() || !r.exists() || lib.pkg in project.properties['r.packages'].split(':')) return
        Set keep = txt.readLines().collect { l -> def w = l.split(' '); w.size() > 2 ? w[1] + '/' + w[2] : null }.findAll() as Set
        StringBuilder sb = new StringBuilder()
        String type = null
        boolean skipping = false, inArray = false, inComment = false
        r.eachLine { String l ->
            String t = l.trim()
            if (inArray) { if (!skipping) sb << l << '\n'; if (t.contains('};')) inArray = false; return }
            if (inComment) { if (t.endsWith('*/')) inComment = false; return }
            if (t.startsWith('/**') && !t.endsWith('*/')) { inComment = true; return }
            if (t.startsWith('/*') || t.startsWith('*') || t.startsWith('@deprecated') || t.startsWith('@Deprecated')) return
            def cls = l =~ /^    public static final class (\w+) \{/
            if (cls.find()) { type = cls.group(1); sb << l << '\n'; return }
            def field = l =~ /^        public static final int(\[\])? (\w+)\s*=/
            if (field.find()) {
                skipping = !keep.contains(type + '/' + field.group(2))
                if (field.group(1) && !t.contains('};')) inArray = true
                if (!skipping) sb << l << '\n'
                return
            }
            sb << l << '\n'
        }
        r.text = sb.toString()
    }

    // The R classes are compiled once here into target/r.jar, which goes on the class path.
    File rClasses = new File(out, 'r-classes')
    rClasses.deleteDir()
    rClasses.mkdirs()
    def sources = []
    genR.eachFileRecurse(FileType.FILES) { if (it.name.endsWith('.java')) sources << it.path }
    def javac = javax.tools.ToolProvider.systemJavaCompiler
    if (javac.run(null, null, null, (['-nowarn', '-encoding', 'UTF-8', '-d', rClasses.path] + sources) as String[]) != 0)
        throw new RuntimeException('javac failed on the R classes')
    new java.util.jar.JarOutputStream(new FileOutputStream(rJar)).withCloseable { jar ->
        rClasses.eachFileRecurse(FileType.FILES) { f ->
            jar.putNextEntry(new java.util.jar.JarEntry(rClasses.toPath().relativize(f.toPath()).toString().replace(File.separator, '/')))
            jar << f.bytes
            jar.closeEntry()
        }
    }
    rStamp.text = digest
    // Compiled classes hold the old ids inlined: an incremental compile would keep them, so it starts anew.
    ['kotlin-ic', 'classes', 'test-classes'].each { new File(out, it).deleteDir() }
} else say 'resources up to date'
def rArtifact = new org.apache.maven.artifact.DefaultArtifact('local.generated', 'r', '1', 'compile', 'jar', null, new DefaultArtifactHandler('jar'))
rArtifact.artifactHandler.addedToClasspath = true
rArtifact.file = rJar
// Added to the resolved set, from which Maven draws each plugin's class path.
def field = org.apache.maven.project.MavenProject.getDeclaredField('resolvedArtifacts')
field.accessible = true
def resolved = new LinkedHashSet(field.get(project))
resolved.add(rArtifact)
project.setResolvedArtifacts(resolved)

// Robolectric finds the linked resources through this file on the test class path.
File cfg = new File(out, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${manifest.path}
android_resource_apk=${apk.path}
android_merged_assets=${assets.path}
android_custom_package=fr.torrolix.midezo.clone
"""
