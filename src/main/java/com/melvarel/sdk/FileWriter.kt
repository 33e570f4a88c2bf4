/*
 * Serializes an object into a private app file without blocking the caller. execute starts a
 * coroutine on the dispatcher from getDispatcher and runs executeWrite, which opens the file and
 * writes through the stream from getObjectOutput. Failures are only logged.
 */
package com.melvarel.sdk

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.FileOutputStream
import java.io.ObjectOutput
import java.io.ObjectOutputStream

internal class FileWriter
{
    fun execute(context: Context, fileName: String, content: Any)
    {
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            val errorMessage = "Error writing the file '$fileName'"
            SMLog.e("SM_SDK", errorMessage, throwable)
        }

        // The dispatcher and the handler are combined, so the write runs on IO threads even though
        // the scope is a main scope.
        MainScope().launch(getDispatcher() + coroutineExceptionHandler) {
            try {
                executeWrite(context, fileName, content)
            } catch (e: Exception) {
                val errorMessage = "Error writing the file '$fileName'"
                SMLog.e("SM_SDK", errorMessage, e)
            }
        }
    }

    fun executeWrite(context: Context, fileName: String, content: Any)
    {
        // MODE_PRIVATE replaces any earlier contents, so the file holds only the latest object.
        val fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)
        val objectOutput = getObjectOutput(fileOutputStream)
        // content must be serializable, or writeObject throws and execute logs the error.
        objectOutput.writeObject(content)
        objectOutput.close()
        fileOutputStream.close()
    }

    fun getDispatcher(): CoroutineDispatcher
    {
        return Dispatchers.IO
    }

    fun getObjectOutput(outputStream: FileOutputStream?): ObjectOutput
    {
        return ObjectOutputStream(outputStream)
    }

    fun getSMManager(): SMManager { return SMManager.getInstance() }

}
