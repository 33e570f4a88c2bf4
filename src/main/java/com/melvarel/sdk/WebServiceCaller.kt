/*
 * Runs a web request on an IO thread and passes its result to a callback on the main thread.
 * execute starts a coroutine in a new main scope, runs executeRequest through async on the IO
 * dispatcher, then awaits the value and gives it to handleResult with the callback.
 */
package com.melvarel.sdk

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class WebServiceCaller
{
    fun execute(
        endPoint: String,
        method: String,
        content: String,
        origin: String,
        params: String,
        deviceId: String,
        context: Context,
        callback: SMCallback
    ) {
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            SMLog.e("SM_SDK", "Error executing the request", throwable)
        }

        // Launch a coroutine in the main scope
        MainScope().launch(coroutineExceptionHandler) {
            // The same caller instance makes the request and handles its result.
            val caller = getWebServiceSyncCaller()
            // Run the request on the dispatcher, then handle its result here
            val callReturn = async(getDispatcher()) {
                // Only the application context is passed to the request, not the context given to
                // execute.
                caller.executeRequest(
                    endPoint,
                    method,
                    content,
                    origin,
                    params,
                    deviceId,
                    context.applicationContext
                )
            }
            try {
                // await rethrows a failure of executeRequest, so handleResult is skipped and the
                // error is logged here.
                caller.handleResult(callReturn.await(), callback)
            } catch (e: Exception) {
                SMLog.e("SM_SDK", "Error managing the result of the request", e)
            }
        }
    }

    fun getDispatcher(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    fun getSMManager(): SMManager {
        return SMManager.getInstance()
    }

    // Helper function to get WebServiceSyncCaller instance
    fun getWebServiceSyncCaller(): WebServiceSyncCaller {
        return WebServiceSyncCaller()
    }
}
