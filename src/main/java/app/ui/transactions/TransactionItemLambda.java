/*
 * Restart lambda that calls the TransactionItem composable again with the arguments it captured
 * when its recompose scope reruns. The constructor stores the item, loading flag, navigation
 * callback and the caller's changed and default bit masks. invoke receives the Composer and an
 * unused int, then passes everything back to TransactionItem with adjusted changed flags.
 */
package app.ui.transactions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem;
import com.ralnerel.merchants.ui.views.home.sections.TransactionItemKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TransactionItemLambda implements Function2 {
    public final int $$changed;
    public final boolean $isLoading;
    public final Function1 $onNavigate;
    public final int defaultFlags;
    public final TransactionsResponseItem item;
    public TransactionItemLambda(TransactionsResponseItem transactionsResponseItem, boolean isLoading, Function1 onNavigate, int changed, int defaultFlags) {
        this.item = transactionsResponseItem;
        this.$isLoading = isLoading;
        this.$onNavigate = onNavigate;
        this.$$changed = changed;
        this.defaultFlags = defaultFlags;
    }
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // OR-ing in 1 sets the force-recompose bit before the runtime rewrites the captured
        // parameter flags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        TransactionItemKt.TransactionItem(this.item, this.$isLoading, this.$onNavigate, composer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
