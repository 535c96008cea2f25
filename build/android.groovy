// Build-time step (generate-sources):
//  0. copy the sources of src/main/java that are not on the README's out-of-build list into
//     target/generated-sources/app (the compile source root), and add stubs/ as a source root,
//  for every aar on the project's classpath
//  1. unpack it once under target/aar/, point the Maven artifact at its classes.jar
//     (so kotlinc, javac and surefire see plain jars),
//  2. run aapt over app + library res/ to get R.java for every package and a resource apk,
//  3. write com/android/tools/test_config.properties for Robolectric.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def base = project.basedir
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'

def unzip = { File zip, File out ->
  new ZipFile(zip).withCloseable { z ->
    z.entries().each { e ->
      def f = new File(out, e.name)
      if (!f.canonicalPath.startsWith(out.canonicalPath)) throw new RuntimeException("bad entry $e.name")
      if (e.directory) { f.mkdirs(); return }
      f.parentFile.mkdirs()
      f.withOutputStream { os -> os << z.getInputStream(e) }
    }
  }
}

// --- sources: everything in src/main/java except the README's out-of-build list -----------
def outList = [] as Set
def inList = false
new File(base, 'README.md').eachLine('UTF-8') { l ->
  if (l.contains('BEGIN OUT-OF-BUILD')) inList = true
  else if (l.contains('END OUT-OF-BUILD')) inList = false
  else if (inList) { def m = l =~ /^- `([^`]+)`/; if (m.find()) outList << m.group(1) }
}
def srcRoot = new File(base, 'src/main/java')
def appSrc = new File(project.build.sourceDirectory)
def kept = [] as Set
srcRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
  def rel = srcRoot.toPath().relativize(f.toPath()).toString().replace('\\', '/')
  if (outList.contains('src/main/java/' + rel)) return
  kept << rel
  def t = new File(appSrc, rel)
  if (!t.exists() || t.bytes != f.bytes) { t.parentFile.mkdirs(); t.bytes = f.bytes }
}
if (appSrc.isDirectory()) appSrc.eachFileRecurse(groovy.io.FileType.FILES) { f ->
  if (!kept.contains(appSrc.toPath().relativize(f.toPath()).toString().replace('\\', '/'))) f.delete()
}
log.info("sources: ${kept.size()} in the build, ${outList.size()} out (README)")
def stubs = new File(base, 'stubs')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)

def libs = []
project.artifacts.each { a ->
  if (a.type != 'aar') return
  def out = new File(target, "aar/${a.groupId}/${a.artifactId}-${a.version}")
  def stamp = new File(out, '.unpacked')
  if (!stamp.exists()) { out.deleteDir(); out.mkdirs(); unzip(a.file, out); stamp.text = a.file.path }
  def classes = new File(out, 'classes.jar')
  def extra = new File(out, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: []
  if (extra) {   // e.g. emoji2 ships libs/repackaged.jar: merge into one jar
    def merged = new File(out, 'classes-merged.jar')
    if (!merged.exists()) {
      def names = new HashSet()
      new java.util.zip.ZipOutputStream(merged.newOutputStream()).withCloseable { zos ->
        ([classes] + extra).each { j -> new ZipFile(j).withCloseable { z -> z.entries().each { e ->
          if (e.directory || !names.add(e.name)) return
          zos.putNextEntry(new java.util.zip.ZipEntry(e.name)); zos << z.getInputStream(e); zos.closeEntry()
        } } }
      }
    }
    classes = merged
  }
  a.file = classes
  a.artifactHandler = jarHandler
  def m = new File(out, 'AndroidManifest.xml').text =~ /package="([^"]+)"/
  def res = new File(out, 'res')
  libs << [pkg: m.find() ? m.group(1) : null, res: res, name: "${a.groupId}/${a.artifactId}"]
}

// --- resources -------------------------------------------------------------
def aapt = System.getenv('AAPT') ?: 'aapt'
def frameworkRes = System.getenv('ANDROID_FRAMEWORK_RES') ?: '/usr/share/android-framework-res/framework-res.apk'
def gen = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
def fixedRes = new File(target, 'aar-res')

// Debian's aapt 10 + framework-res.apk (API 29) reject two things seen in these aars:
//  * android:lStar (API 31 attribute, androidx.core ColorStateListItem) -> stripped,
//  * the aapt2 shorthand <id name="x"/> -> rewritten to <item type="id" name="x"/>.
def newAttrs = ['lStar']
def copyRes = { File src, File dst ->
  src.eachDir { dir ->
    dir.eachFile { f ->
      def t = new File(dst, "${dir.name}/${f.name}")
      t.parentFile.mkdirs()
      if (f.name.endsWith('.xml')) {
        def s = f.getText('UTF-8')
        newAttrs.each { at ->
          s = s.replaceAll(/\s+android:${at}="[^"]*"/, '')                       // attribute use
          s = s.replaceAll(/<attr\s+name="android:${at}"[^>]*\/>/, '')            // in <declare-styleable>
          s = s.replaceAll(/<item\s+name="android:${at}"[^>]*>[^<]*<\/item>/, '') // in <style>
        }
        s = s.replaceAll(/<id\s+name=/, '<item type="id" name=')
        t.setText(s, 'UTF-8')
      } else t.bytes = f.bytes
    }
  }
}
fixedRes.deleteDir()
def resDirs = [new File(base, 'src/main/res')]
// a debug build (-Dbuild.type=debug) overlays src/debug/res, as an Android debug build type does
if (session.userProperties['build.type'] == 'debug') resDirs.add(0, new File(base, 'src/debug/res'))
def pkgs = new LinkedHashSet()
libs.each { l ->
  if (l.pkg) pkgs << l.pkg
  if (l.res.isDirectory() && l.res.list()) { def d = new File(fixedRes, l.name); copyRes(l.res, d); resDirs << d }
}
gen.mkdirs()
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', frameworkRes, '-J', gen.path, '-F', apk.path,
           '--extra-packages', (pkgs + ['resources', 'res']).join(':')]
resDirs.each { cmd += ['-S', it.path] }
log.info("aapt: ${resDirs.size()} res dirs, ${pkgs.size()} extra packages")
def p = cmd.execute()
def err = new StringBuffer(); def outB = new StringBuffer()
p.consumeProcessOutput(outB, err)
int rc = p.waitFor()
if (rc != 0) throw new RuntimeException("aapt failed ($rc):\n$err\n$outB")
if (err) log.debug(err.toString())
project.addCompileSourceRoot(gen.path)

// --- Robolectric binary-resources config -----------------------------------
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def assets = new File(base, 'src/main/assets')
if (!assets.isDirectory()) { assets = new File(target, 'empty-assets'); assets.mkdirs() }
cfg.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_merged_resources=${new File(base, 'src/main/res').path}
android_merged_assets=${assets.path}
android_resource_apk=${apk.path}
android_custom_package=com.ralnerel.merchants
""".replace('\\', '/')
