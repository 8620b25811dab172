/*
 * Wraps the custom report DAO from the application database in callback-style helpers that insert,
 * read, and delete reports. Each helper starts its own coroutine on Dispatchers.IO and returns at
 * once. That coroutine runs one DAO operation, then switches to Dispatchers.Main to invoke the
 * listener. A dispatch flow reads AVAILABLE reports as a CustomReportingList, and
 * deleteCustomAdReportingsAfterDispatch removes them once that list counts as dispatched.
 */
package com.calldorado.network.db

import android.content.Context
import com.calldorado.CalldoradoApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ReportFilter
import unnamed.ReportStatus
import unnamed.ReportingLogger

public object CustomReportingUtils {

    private val TAG = "CustomReportingUtils"

    @JvmStatic
    fun getTag(): String = TAG

    interface FinishedListener<T>

    @JvmStatic
    fun insertCustomReportings(
            context: Context?,
            customReportings: CustomReportingList?,
            onFinishedListener: (Any?) -> Unit
    ) {
        /**
         * The scope belongs to no lifecycle, so nothing cancels it; if the DAO call throws, the
         * listener is never invoked.
         */
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            CalldoradoApplication.getInstance(context).getDatabase().customReportDAO()
                    .insert(customReportings)
            withContext(Dispatchers.Main) {
                // The argument is always null, so the listener only signals completion.
                onFinishedListener(null)
            }
        }
    }


    @JvmStatic
    fun getAllCustomReportItemsForDispatch(
            context: Context?,
            onFinishedListener: (Any?) -> Unit
    ) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val allCustomReportItemsForDispatch = CalldoradoApplication.getInstance(context).getDatabase().customReportDAO()
                    .getByStatus(ReportStatus.AVAILABLE.toString())
            val crl = CustomReportingList(allCustomReportItemsForDispatch)
            ReportingLogger.debug(
                    CustomReportingUtils.getTag(),
                    "getAllCustomReportItemsForDispatch: ids of dispatched = ${crl.iDsOfDispatched}"
            )
            withContext(Dispatchers.Main) {
                // The list arrives typed as Any?, so the caller must cast it back to
                // CustomReportingList.
                onFinishedListener(crl)
            }
        }
    }


    @JvmStatic
    fun deleteCustomReports(
            context: Context?,
            filter: ReportFilter?,
            onFinishedListener: (Any?) -> Unit
    ) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            CalldoradoApplication.getInstance(context).getDatabase().customReportDAO()
                    .deleteByFilter(filter)
            withContext(Dispatchers.Main) {
                onFinishedListener(null)
            }
        }
    }

    @JvmStatic
    fun deleteCustomAdReportingsAfterDispatch(context: Context?, customAdReportings: CustomReportingList, onFinishedListener: (Any?) -> Unit) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            // Deletion and the callback both depend on the list's own dispatched flag, checked on
            // the IO thread.
            if (customAdReportings.isDispatched()) {
                CalldoradoApplication.getInstance(context)
                        .getDatabase()
                        .customReportDAO()
                        .deleteReports(customAdReportings)
                withContext(Dispatchers.Main) {
                    onFinishedListener(null)
                }
            } else {
                // The listener is not called when nothing is deleted
                ReportingLogger.debug(getTag(), "deleteCustomAdReportingsAfterDispatch: not deleting events")

            }
        }
    }
}
