/*
 * Robolectric tests of ZipCompressor on real files in a temporary folder. Each test writes its
 * input files, runs compressFiles or compressDirectory and blocks on the first boolean emitted. It
 * then reads the archive back into a map of entry name to text, so one assertion checks both the
 * entry names and their contents.
 */
package app.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs with the plain Application class, so no app-specific application is created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipCompressorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void filesAreZippedUnderTheirNames() throws Exception {
        File log = write("orders.log", "order 1");
        // The output archive sits in the same temporary folder and is deleted with it.
        File zip = new File(tmp.getRoot(), "logs.zip");

        // Archives and files that do not exist are left out.
        boolean done = ZipCompressor.compressFiles(
                List.of(log, write("old.zip", "x"), new File(tmp.getRoot(), "gone.log")), zip.getPath()).blockingFirst();

        // Of the three inputs, only the existing file that is not a zip is kept, and its entry is
        // the bare file name without its folder.
        assertTrue(done);
        assertEquals(Map.of("orders.log", "order 1"), contents(zip));
    }

    @Test
    public void aDirectoryIsZippedBySubdirectory() throws Exception {
        // A file lying directly in the given directory is not expected in the archive; only files
        // in its subdirectories are, named subdirectory/file.
        write("logs/top.log", "not zipped");
        write("logs/day1/a.log", "first");
        write("logs/day2/b.log", "second");
        File zip = new File(tmp.getRoot(), "logs.zip");

        assertTrue(ZipCompressor.compressDirectory(new File(tmp.getRoot(), "logs").getPath(), zip.getPath()).blockingFirst());
        assertEquals(Map.of("day1/a.log", "first", "day2/b.log", "second"), contents(zip));
    }

    @Test
    public void archivesInsideSubdirectoriesDoNotCutTheArchiveShort() throws Exception {
        // Each subdirectory holds a zip next to a log, and both logs must still appear, so meeting
        // an archive has to skip that file without ending the walk.
        write("logs/a/x.zip", "old");
        write("logs/a/a.log", "first");
        write("logs/b/y.zip", "old");
        write("logs/b/b.log", "second");
        File zip = new File(tmp.getRoot(), "logs.zip");

        assertTrue(ZipCompressor.compressDirectory(new File(tmp.getRoot(), "logs").getPath(), zip.getPath()).blockingFirst());
        assertEquals(Map.of("a/a.log", "first", "b/b.log", "second"), contents(zip));
    }

    @Test
    public void noFilesGiveFalse() {
        // An empty list emits false.
        assertFalse(ZipCompressor.compressFiles(List.of(), new File(tmp.getRoot(), "empty.zip").getPath()).blockingFirst());
    }

    private File write(String path, String text) throws Exception {
        File file = new File(tmp.getRoot(), path);
        // Creates missing parent folders, so nested paths such as logs/day1/a.log can be written.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    /**
     * Each entry is read whole and decoded as UTF-8. Map equality ignores order, so the TreeMap
     * only keeps names sorted for readable failure messages.
     */
    private static Map<String, String> contents(File zip) throws Exception {
        Map<String, String> entries = new TreeMap<>();
        try (ZipFile file = new ZipFile(zip)) {
            // Collections.list turns the entries Enumeration into a list that the for loop can
            // walk.
            for (ZipEntry entry : java.util.Collections.list(file.entries())) {
                entries.put(entry.getName(), new String(file.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }
}
