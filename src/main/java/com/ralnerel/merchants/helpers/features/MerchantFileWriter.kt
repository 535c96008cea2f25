/*
 * Writes grouped transactions as one CSV file in the public Downloads folder and returns where it
 * went. From Android Q the file is created through a MediaStore Downloads insert and written
 * through the returned Uri. Below Q it is written straight to a file path. The map keys are
 * ignored: rows follow the map's iteration order, then each list's order, under a fixed
 * nine-column header.
 */
package com.ralnerel.merchants.helpers.features

import android.content.ContentResolver
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.text.DateFormat
import java.util.Date

object MerchantFileWriter {

    /**
     * DateFormat.getDateInstance uses the default style and the device locale, so the date text in
     * the name varies by locale, and two exports on the same day get the same display name.
     */
    private fun buildFileName(): String {
        val instance = DateFormat.getDateInstance()
        return "Transactions ${instance.format(Date())}.csv"
    }

    /**
     * On Q and later, an IOException while writing is caught and printed, and the Uri is still
     * returned; on the pre-Q branch, IOExceptions from FileWriter propagate to the caller.
     */
    @Throws(IOException::class)
    fun writeTransactionsCsv(
        contentResolver: ContentResolver,
        transactions: Map<String, List<TransactionsResponseItem>>
    ): String {
        val fileName = buildFileName()
        // This holds either a content Uri string or an absolute path, depending on the branch
        // taken.
        var fullPath = ""

        // RELATIVE_PATH and MediaStore.Downloads are only available from Q, which is why writing
        // there goes through the ContentResolver rather than a file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "text/csv")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }

            val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

            // If insert returns null, nothing is written, and the Downloads path is returned in
            // place of the entry's Uri.
            uri?.let {
                try {
                    val outputStream: OutputStream? = contentResolver.openOutputStream(it)
                    // The header's column order must match the row order below, and the pre-Q
                    // branch repeats both, so any column change has to be made in all four places.
                    BufferedWriter(OutputStreamWriter(outputStream)).use { writer ->
                        writer.append("Completed Date,Currency,Amount in Cents,Commission Fee,eLevy Fee,User Fee,Success,Category,Payment Reference\n")
                        // Values are written through string templates, so a null field appears as
                        // the text "null" in its cell.
                        transactions.forEach { (_, transactionList) ->
                            transactionList.forEach { transaction ->
                                writer.append("${transaction.transactionCompletedDate},${transaction.currency},${transaction.amountInCents},${transaction.commissionFee},${transaction.elevyFee},${transaction.userFee},${transaction.isSuccess},${transaction.category},${transaction.paymentReference}\n")
                            }
                        }
                        writer.flush()
                        writer.close()
                    }
                    outputStream?.flush()
                    outputStream?.close()
                } catch (e: IOException) {
                    println(e.message)
                }
            }
            // Returns the new entry's content Uri, unlike the absolute path the pre-Q branch returns.
            fullPath = uri?.toString() ?: "${Environment.DIRECTORY_DOWNLOADS}/$fileName"
        } else {
            // Below Q the public Downloads directory is reached as a plain path, which relies on
            // the app holding storage write access.
            val path = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
            fullPath = "$path/$fileName"
            // FileWriter without the append flag replaces any earlier file with the same name,
            // which is likely for repeated exports on the same day.
            val writer = FileWriter(fullPath)
            writer.append("Completed Date,Currency,Amount in Cents,Commission Fee,eLevy Fee,User Fee,Success,Category,Payment Reference\n")
            // This builds the same nine fields in the same order as the Q branch, with one row per
            // transaction.
            transactions.forEach { (_, transactionList) ->
                transactionList.forEach { transaction ->
                    writer.append(
                        StringBuilder()
                            .apply {
                                append(transaction.transactionCompletedDate)
                                append(",")
                                append(transaction.currency)
                                append(",")
                                append(transaction.amountInCents)
                                append(",")
                                append(transaction.commissionFee)
                                append(",")
                                append(transaction.elevyFee)
                                append(",")
                                append(transaction.userFee)
                                append(",")
                                append(transaction.isSuccess)
                                append(",")
                                append(transaction.category)
                                append(",")
                                append(transaction.paymentReference)
                                append("\n")
                            }
                    )
                }
            }
            writer.flush()
            writer.close()
        }

        // The Q branch returns a content Uri string, or the relative Downloads path if the insert
        // failed; the pre-Q branch returns an absolute path.
        return fullPath
    }
}
