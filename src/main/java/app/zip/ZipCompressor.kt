@file:JvmName("ZipCompressor")

package app.zip

import android.util.Log
import com.blackbox.plog.pLogs.PLog
import com.blackbox.plog.pLogs.impl.PLogImpl
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipOutputStream
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * creates a zip entry from a file.
 *
 * @param fileName file name to write.
 * @param file file to create zip entry from.
 */
private fun createZipEntry(fileName: String, file: File): ZipEntry {
    // Create a zip entry for the file
    val zipEntry = ZipEntry(fileName)

    // Set the entry's last modified time and size using values from the file
    zipEntry.time = file.lastModified()
    zipEntry.isDirectory
    // With the size set, ZipOutputStream throws ZipException when the entry is closed if the bytes
    // written differ from it, for example when the file grows while being zipped.
    zipEntry.size = file.length()

    // Return the constructed zip entry
    return zipEntry
}

/**
 * writes a file to zip object.
 *
 * @param file file to write to zip.
 * @param zipOut target zip file.
 */
private fun writeFileToZip(file: File, zipOut: ZipOutputStream, zipEntry: ZipEntry?) {
    // Data is copied in 2048-byte chunks, so a 5000-byte file takes reads of 2048, 2048 and 904
    // bytes.
    val buffer = ByteArray(2048)

    FileInputStream(file).use { fis ->
        // Create a BufferedInputStream for efficient I/O operations
        BufferedInputStream(fis).use { origin ->

            try {
                // Add the zip entry to the output stream
                zipOut.putNextEntry(zipEntry)
            }
            catch (e: ZipException) {
                val plogRepo = PLogImpl.getConfig()

                if(plogRepo ?.debugFileOperations!!)
                    e.message ?.apply { Log.e("Compress", this) }
                throw e
            }
            var count: Int

            // This requires PLogImpl.getConfig() to return non-null, otherwise the !! throws
            // NullPointerException.
            if(PLogImpl.getConfig()?.debugFileOperations!!)
                Log.i(PLog.DEBUG_TAG, "Adding file: ${file.path}")

            // Write file data to the zip output stream
            while (run { count = origin.read(buffer); count } != -1) {
                try {
                    zipOut.write(buffer, 0, count)
                }
                catch (e: ZipException) {
                    val plogRepo = PLogImpl.getConfig()

                    if(plogRepo ?.debugFileOperations!!)
                        e.message ?.apply { Log.e("Compress", this) }
                    throw e
                }
            }
        }
    }
}

/**
 * method that creates and writes a list of files to a zip file.
 *
 * @param filesToSend list of files to zip provided as a [List].
 * @param outputPath target zip file path given as a [String].
 * @return result represented by an [Observable] object.
 */
fun compressFiles(filesToSend: List<File>, outputPath: String): Observable<Boolean> {
    val zipFile = File(outputPath)

    // This runs at call time, outside the lambda passed to Observable.create, so writeFilesToZip finds the
    // target existing.
    if(!zipFile.exists()) {
        zipFile.createNewFile()
    }

    return Observable.create { observableEmitter ->
        writeFilesToZip(outputPath, filesToSend, observableEmitter)
    }
}

/**
 * method that creates and writes a list of files to a zip file.
 *
 * @param filesToSend list of files to zip provided as a [List].
 * @param fileName target zip file path given as a [String].
 * @param out emitter that receives the result.
 */
private fun writeFilesToZip(
    fileName: String,
    filesToSend: List<File>,
    out: ObservableEmitter<in Boolean>
) {
    val zipFile = File(fileName)

    // First, check if there are files to compress
    if(zipFile.exists() && filesToSend.isNotEmpty()) {
        try {
            // FileOutputStream truncates the target created above before entries are added.
            ZipOutputStream(BufferedOutputStream(FileOutputStream(fileName))).use { zos ->
                for(file in filesToSend) {
                    // Entries use only the file name, so two files with the same name in different
                    // folders collide. Files ending in ".zip" are skipped so that archives,
                    // including the target itself, are not nested.
                    if(file.exists() && !file.name.endsWith(".zip")) {
                        // Create a zip entry for the file
                        val zipEntry = createZipEntry(file.name, file)

                        // Call the writeFileToZip function to add the file to the zip output stream
                        writeFileToZip(file, zos, zipEntry)
                    }
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()

            if (!out.isDisposed) {
                out.onError(e)
                out.onComplete()
            }
        }

        if (!out.isDisposed) {
            out.onNext(true)
            out.onComplete()
        }
    }
    else {
        // A missing target or an empty list gives false rather than an error.
        Log.e("Compress", "$fileName File doesn't exist or list of files provided is empty.")

        if(!out.isDisposed) {
            out.onNext(false)
            out.onComplete()
        }
    }
}

/**
 * method that creates and writes files within a directory to a zip file.
 *
 * @param directory directory path given as [String].
 * @param zipFile target zip file path given as a [String].
 * @return result represented by an [Observable] object.
 */
fun compressDirectory(directory: String, zipFile: String): Observable<Boolean> {
    val sourceFile = File(directory)
    return Observable.create { emitter ->
        writeDirectoryToZip(zipFile, sourceFile, emitter)
    }
}

/**
 * method that creates and writes files within a directory to a zip file.
 *
 * @param fileName target zip file path given as a [String].
 * @param directoryToZip directory given as a [File].
 * @param emitter emitter that receives the result.
 */
private fun writeDirectoryToZip(
    fileName: String,
    directoryToZip: File,
    emitter: ObservableEmitter<in Boolean>
) {
    try {
        // Both use blocks close zos, and closing an already closed ZipOutputStream does nothing.
        ZipOutputStream(BufferedOutputStream(FileOutputStream(fileName))).use { zos ->
            zos.use {
                // Only immediate subdirectories are visited. Regular files directly inside
                // directoryToZip get no entry.
                addSubdirectories(zos, directoryToZip, "")

                emitter.takeIf { !it.isDisposed }?.apply {
                    onNext(true)
                    onComplete()
                }
            }
        }
    } catch (e: Exception) {
        emitter.takeIf { !it.isDisposed }?.apply {
            onError(e)
            onComplete()
        }
    }
}

/**
 * method that adds the files of each subdirectory to the zip file.
 *
 * @param zos [ZipOutputStream] instance.
 * @param directoryToAdd directory to add as a [File].
 * @param baseDir base directory as a [String].
 */
private fun addSubdirectories(zos: ZipOutputStream, directoryToAdd: File, baseDir: String) {
    try {
        val dirList = mutableListOf<String>()

        // Add directories to the list
        directoryToAdd.listFiles().forEach { netFile ->
            if (netFile.isDirectory) {
                dirList.add(netFile.path)
            }
        }

        // Loop through directories
        dirList.forEach { directoryPath ->
            val zipFileName = "$directoryPath${File.separator}"
            if(PLogImpl.getConfig()?.debugFileOperations!!)
                Log.i(PLog.DEBUG_TAG, "Adding directory: $zipFileName")
            val directoryToAdd: File = File(directoryPath)
            val baseDirectory: String = File(directoryPath).name

            // Add subdirectory files
            addDirectoryFiles(zos, directoryToAdd, baseDirectory)
        }
    } catch (e: Exception) {
        throw e
    }
}

/**
 * method that adds files from a directory to a zip stream.
 *
 * @param zos [ZipOutputStream] instance.
 * @param directoryToAdd directory to add as a [File].
 * @param baseDirectory base directory as a [String].
 */
private fun addDirectoryFiles(zos: ZipOutputStream, directoryToAdd: File, baseDirectory: String) {
    directoryToAdd.listFiles().forEach { directoryFile ->
        if(!directoryFile.name.endsWith(".zip")) {
            val zipEntryName = "$baseDirectory${File.separator}${directoryFile.name}"
            val zipEntry = createZipEntry(zipEntryName, directoryFile)
            writeFileToZip(directoryFile, zos, zipEntry)
        }
        else {
            // A zip file inside the directory is skipped; only the current entry is closed
            zos.closeEntry()
        }
    }
}
