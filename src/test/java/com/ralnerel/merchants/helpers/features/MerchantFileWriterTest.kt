/*
 * Checks that the CSV writer inserts one Downloads entry and returns its URI. It also checks that
 * the entry holds a header row followed by one row per transaction, in the order the map iterates
 * its groups.
 */
package com.ralnerel.merchants.helpers.features

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class MerchantFileWriterTest {

    @Test
    fun csvHasTheHeaderThenOneRowPerTransactionInGroupOrder() {
        val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
        val csv = ByteArrayOutputStream()
        val entry = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1)
        // Robolectric builds each inserted row's URI from this counter, so the writer's first
        // insert gets id 1 and returns the same URI as entry.
        shadowOf(resolver).setNextDatabaseIdForInserts(0)
        // Bytes the writer sends to that URI end up in csv.
        shadowOf(resolver).registerOutputStream(entry, csv)
        val late = TransactionsResponseItem(amountInCents = 2500, commissionFee = 25, currency = "GHS", isSuccess = true,
            category = "Topup", paymentReference = "TP2", transactionCompletedDate = "2026-03-03T12:00:00+00:00")
        val early = TransactionsResponseItem(amountInCents = 1500, elevyFee = 3, userFee = 7, currency = "GHS",
            category = "Topup", paymentReference = "TP1", transactionCompletedDate = "2026-03-02T10:00:00+00:00")

        val path = MerchantFileWriter.writeTransactionsCsv(resolver, mapOf("Tue 03 Mar 2026" to listOf(late), "Mon 02 Mar 2026" to listOf(early)))

        // Fields an item omits come out as 0, and a missing isSuccess comes out as false. The
        // trailing empty string means the last row also ends in a newline. The Tue group is
        // written first because the map lists it first, even though its date is later.
        assertEquals(listOf(
            "Completed Date,Currency,Amount in Cents,Commission Fee,eLevy Fee,User Fee,Success,Category,Payment Reference",
            "2026-03-03T12:00:00+00:00,GHS,2500,25,0,0,true,Topup,TP2",
            "2026-03-02T10:00:00+00:00,GHS,1500,0,3,7,false,Topup,TP1",
            ""), csv.toString().split("\n"))
        assertEquals(entry.toString(), path)
        val name = shadowOf(resolver).insertStatements.single().contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        // The name is passed as the message so that it is shown when the check fails.
        assertTrue(name, name.startsWith("Transactions ") && name.endsWith(".csv"))
    }
}
