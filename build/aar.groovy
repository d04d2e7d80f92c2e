// Build step run by gmavenplus at generate-sources:
// 1. unpacks every AAR, puts its classes.jar (and libs/*.jar) on the class paths in its place;
// 2. links the app's and the AARs' resources with Debian's aapt into R.java and target/resources.ap_;
// 3. writes a small R for each library package (inner classes extend the app R's) and the
//    test_config.properties through which Robolectric finds the manifest and resources.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def appPackage = project.properties['app.package']

def unzip(File zip, File dir) {
    def zf = new ZipFile(zip)
    zf.entries().each { e ->
        def out = new File(dir, e.name)
        if (e.directory) { out.mkdirs(); return }
        out.parentFile.mkdirs()
        out.withOutputStream { os -> os << zf.getInputStream(e) }
    }
    zf.close()
}

// aapt v1 reads XML written for aapt2 only after these rewrites
def patchRes(File res) {
    res.eachDir { d ->
        def m = (d.name =~ /-v(\d+)/)
        if (m.find() && (m.group(1) as int) > 29) { d.deleteDir(); return }
        d.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8'), o = t
            if (d.name.startsWith('values')) {
                t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                t = t.replaceAll(/<id name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
                t = t.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                t = t.replaceAll(/<attr\s+format="[^"]*"\s+(name="android:[^"]+")/, '<attr $1')
                t = t.replaceAll(/<dimen name="([^"]+)">([-0-9.]+%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
            } else {
                t = t.replace('"@id/', '"@+id/')
            }
            if (t != o) f.setText(t, 'UTF-8')
        }
    }
}

def resDirs = []
def libPackages = [] as LinkedHashSet
def newArtifacts = new LinkedHashSet()
project.artifacts.each { a ->
    if (a.type != 'aar') { newArtifacts << a; return }
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.baseVersion}")
    if (!new File(dir, '.done').exists()) {
        dir.deleteDir(); dir.mkdirs()
        unzip(a.file, dir)
        if (new File(dir, 'res').exists()) patchRes(new File(dir, 'res'))
        new File(dir, '.done').text = 'ok'
    }
    def jars = []
    if (new File(dir, 'classes.jar').exists()) jars << new File(dir, 'classes.jar')
    new File(dir, 'libs').with { if (it.exists()) it.eachFileMatch(~/.*\.jar/) { jars << it } }
    jars.eachWithIndex { jar, i ->
        def h = new DefaultArtifactHandler('jar'); h.addedToClasspath = true
        def na = new DefaultArtifact(a.groupId, a.artifactId, a.versionRange, a.scope, 'jar',
                i == 0 ? a.classifier : "lib${i}", h)
        na.file = jar
        newArtifacts << na
    }
    def res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) resDirs << res
    def mf = new File(dir, 'AndroidManifest.xml')
    if (mf.exists()) {
        def pkg = (mf.text =~ /package="([^"]+)"/)
        if (pkg.find() && a.scope != 'test') libPackages << pkg.group(1)
    }
}
project.setResolvedArtifacts(newArtifacts)

// resources
def gen = new File(target, 'generated-sources/aapt')
project.addCompileSourceRoot(gen.path)
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def assets = new File(base, 'src/main/assets')
def apk = new File(target, 'resources.ap_')
def finger = new StringBuilder()
[manifest, appRes, assets, new File(base, 'build/aar.groovy')].each { f ->
    if (f.isDirectory()) f.eachFileRecurse { x -> finger << x.path << x.length() << x.lastModified() << '\n' }
    finger << f.path << f.length() << f.lastModified() << '\n'
}
resDirs.each { finger << it.path << '\n' }
def fpFile = new File(target, 'aapt.fingerprint')
if (!(fpFile.exists() && fpFile.text == finger.toString() && apk.exists())) {
    gen.deleteDir(); gen.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', '/usr/share/android-framework-res/framework-res.apk',
               '-S', appRes.path]
    resDirs.each { cmd += ['-S', it.path] }
    if (assets.exists()) cmd += ['-A', assets.path]
    cmd += ['-F', apk.path, '-J', gen.path]
    def p = cmd.execute()
    def err = new StringBuffer()
    p.consumeProcessOutput(new StringBuffer(), err)
    if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)
    def rFile = new File(gen, appPackage.replace('.', '/') + '/R.java')
    def rText = rFile.getText('UTF-8').replace('public static final class ', 'public static class ')
    rFile.setText(rText, 'UTF-8')
    def inner = (rText =~ /public static class (\w+)/).collect { it[1] }
    libPackages.findAll { it != appPackage }.each { pkg ->
        def f = new File(gen, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.text = "package ${pkg};\npublic final class R {\n" +
                inner.collect { "    public static final class ${it} extends ${appPackage}.R.${it} {}\n" }.join('') + "}\n"
    }
    fpFile.text = finger.toString()
}
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\nandroid_custom_package=${appPackage}\n"
