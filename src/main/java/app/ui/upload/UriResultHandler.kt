/*
 * Receives picker and permission results and turns them into state updates, with type choosing how
 * the result is read. Types 0, 1 and 2 copy a chosen Uri into a cache file via copyUriToCacheFile
 * and store that file in data. Any other type calls exportTransactions, with data as a flag and
 * register as grouped transactions. The secondary constructor fixes type to 0 and takes context
 * before data.
 */
package app.ui.upload

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import com.ralnerel.merchants.ui.views.zenvomex.documentupload.sections.copyUriToCacheFile
import com.ralnerel.merchants.ui.views.zenvomex.transactionhistory.exportTransactions
import java.io.File

internal class UriResultHandler : (Any?) -> Unit {
    /**
     * The lateinit fields are set by the primary constructor, which the secondary one also calls,
     * so they are initialized before invoke runs.
     */
    private var type: Int = 0
    private lateinit var data: MutableState<*>
    private lateinit var context: Context
    private lateinit var register: MutableState<*>

    constructor(
        data: MutableState<*>,
        context: Context,
        register: MutableState<*>,
        type: Int
    ) {
        this.type = type
        this.data = data
        this.context = context
        this.register = register
    }

    constructor(
        context: Context,
        data: MutableState<*>,
        register: MutableState<*>
    ) : this(data, context, register, 0)

    override fun invoke(p1: Any?) {
        when (type) {
            // Type 0 receives a granted flag; on true it copies the Uri already held in register,
            // so register must hold a non-null Uri by then or the cast fails.
            0 -> {
                val bool = p1 as Boolean
                if (bool) {
                    (data as MutableState<File>).value = copyUriToCacheFile(
                        context,
                        register.value as Uri
                    )
                }
            }

            // Type 1 receives a Uri directly; null, meaning nothing was picked, leaves both states
            // unchanged, otherwise the file is stored before the Uri.
            1 -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    (data as MutableState<File>).value = copyUriToCacheFile(
                        context,
                        uri
                    )
                    (register as MutableState<Uri?>).value = uri
                }
            }

            // Type 2 acts only on a RESULT_OK result that carries a data Uri; a cancelled pick
            // leaves both states unchanged.
            2 -> {
                val activityResult = p1 as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK && activityResult.data?.data != null) {
                    val uri = activityResult.data!!.data!!
                    (data as MutableState<File>).value = copyUriToCacheFile(
                        context,
                        uri
                    )
                    (register as MutableState<Uri?>).value = activityResult.data!!.data!!
                }
            }

            else -> {
                // On true the export receives data as a Boolean state and register as transactions
                // grouped by string key; on false nothing happens.
                val bool2 = p1 as Boolean
                if (bool2) {
                    exportTransactions(
                        context,
                        data as MutableState<Boolean>,
                        register as MutableState<Map<String, List<TransactionsResponseItem>>>
                    )
                }
            }
        }
    }
}
