package app.ui.callbacks

import androidx.compose.runtime.Composable
import com.ralnerel.merchants.ui.views.zenvomex.dashboard.DashBoard
import com.ralnerel.merchants.ui.views.zenvomex.documentupload.DocumentUploadPrompt
import com.ralnerel.merchants.ui.views.zenvomex.transactionhistory.TransactionHistory

/**
 * Fields are reused across screens: data is a callback for types 0 and 1 and a String for type 2.
 */
internal class ScreenContentLambda private constructor(
    private val data: Any,
    private val visible: Int,
    private val listState: Int,
    private val type: Int
) : @Composable () -> Unit {

    constructor(data: () -> Unit, visible: Int, listState: Int, type: Int) : this(data as Any, visible, listState, type)

    /**
     * This overload always builds the document upload prompt, type 2.
     */
    constructor(visible: Int, listState: Int, data: String) : this(data as Any, visible, listState, 2)

    @Composable
    override fun invoke() {
        // type selects the screen that is recomposed
        when (type) {
            0 -> DashBoard(data as () -> Unit)
            1 -> TransactionHistory(data as () -> Unit)
            // The prompt's captured string is not one of its parameters; it shows with its default
            // actions.
            else -> DocumentUploadPrompt()
        }
    }
}
