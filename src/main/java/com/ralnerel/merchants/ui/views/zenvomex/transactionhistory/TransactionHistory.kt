/*
 * Shows the merchant's transaction history as date groups read from IData.transactionStore. A
 * header bar offers close, CSV export and filtering, and slide-in overlays show the filters or one
 * transaction's details. All screen state lives in remembered Compose state inside
 * TransactionHistory, which hands it to helper lambdas and handlers (list content, filter actions,
 * permission result, export click) that read and write it. The shown groups come from the store's
 * filtered list when it has entries, otherwise from the full list while no filter is set.
 * exportTransactions writes the shown groups as a CSV, toggles the export spinner flag around the
 * write, and reports the result with a toast that can open the file.
 */
package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Download
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.actions2.ClickAction
import app.ui.upload.UriResultHandler
import app.zenvomex.callbacks.FiltersComposableLambda
import com.ralnerel.merchants.R
import com.ralnerel.merchants.enums.FilterValues
import com.ralnerel.merchants.enums.MessageType
import com.ralnerel.merchants.helpers.features.MerchantFileWriter
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.ActionableToastUtil
import com.ralnerel.merchants.ui.components.MerchantCircularProgress
import com.ralnerel.merchants.ui.components.MerchantLoader
import com.ralnerel.merchants.ui.components.MerchantPainter
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.components.ToastUtil
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.green006
import com.ralnerel.merchants.ui.theme.halfShapes
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.shapes
import com.ralnerel.merchants.ui.views.zenvomex.transactionhistory.sections.Filters
import com.ralnerel.merchants.ui.views.zenvomex.transactionhistory.sections.TransactionDetails
import com.ralnerel.merchants.ui.views.home.HomeViewModel
import com.ralnerel.merchants.ui.views.home.sections.NoTransactions
import kotlinx.coroutines.launch
import resources.StringResources
import java.io.File
import java.io.IOException
import ui.callbacks.DeferredUiAction

/**
 * Entry screen for the history; the close icon invokes goBack, and when goBack is null tapping it
 * does nothing.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TransactionHistory(goBack: (() -> Unit)? = null) {

  // Only the top system-bar inset is kept; it is used both to push the header below the status bar
  // and to size the bottom strip of the outer column.
  val statusBarPadding = WindowInsets.systemBars.only(WindowInsetsSides.Top).asPaddingValues()

  // The view model's isLoading state decides whether the loader or the list is shown, and is
  // cleared by the launch effect below.
  val homeViewModel: HomeViewModel = viewModel()

  val lazyListState = rememberLazyListState()

  // Toggled on by the list content when a row is tapped and off by the details overlay's close
  // callback; it controls the details overlay.
  val isDetailsShown = remember {
    mutableStateOf(false)
  }

  val isFiltersShown = remember {
    mutableStateOf(false)
  }

  val interactionSource = remember {
    MutableInteractionSource()
  }

  // Starts as an empty item rather than null, so TransactionDetails always receives an object even
  // before any row has been tapped.
  val transactionDetails = remember {
    mutableStateOf<TransactionsResponseItem?>(TransactionsResponseItem())
  }

  // Current filter choices, shared by the filter panel and the filter actions; the grouping below
  // reads its five fields to tell whether any filter is set.
  val filterValues = remember {
    mutableStateOf(FilterValues())
  }

  // Written by the filter panel; the badge on the filter icon appears only while this is above
  // zero, e.g. 2 shows "2".
  val activeFiltersCount = remember {
    mutableIntStateOf(0)
  }

  val scope = rememberCoroutineScope()

  // Pair of an error flag and its message, shared between the filter panel, which shows it, and
  // the filter actions, which set it.
  val isError = remember {
    mutableStateOf(Pair(first = false, second = ""))
  }

  val isFiltering = remember {
    mutableStateOf(false)
  }

  // True while an export runs; the download icon is replaced by a spinner meanwhile, so the export
  // cannot be started again from the icon until it is cleared.
  val statePopupExport = remember {
    mutableStateOf(false)
  }

  // A separate scope from the list's scope, handed only to the filter actions that launch the
  // filtered fetches.
  val filterScope = rememberCoroutineScope()

  val context = LocalContext.current

  // Read from the store on every recomposition; the grouping below is rebuilt only when one of
  // these values changes.
  val transactions = IData.transactionStore.transactions
  val filteredTransactions = IData.transactionStore.filteredTransactions

  // Example: filtered list empty and a status chosen gives an empty map, so NoTransactions is
  // shown rather than the unfiltered history.
  val transactionsGroupedByDate = remember(transactions, filteredTransactions) {
    val storedFilteredTransactions = IData.transactionStore.filteredTransactions
    // With no filtered result, all transactions are shown only while no filter is set
    mutableStateOf<Map<String, List<TransactionsResponseItem>>>(
      if (storedFilteredTransactions.isEmpty()) {
        if (filterValues.value.status.value == null &&
          filterValues.value.dateStartRange.value == null &&
          filterValues.value.dateEndRange.value == null &&
          filterValues.value.valueStartRange.value == null &&
          filterValues.value.valueEndRange.value == null
        ) {
          IData.transactionStore.transactions
        } else {
          emptyMap()
        }
      } else {
        storedFilteredTransactions
      }
    )
  }

  // Keyed on the group count only, so all groups reset to closed when the count changes (3 groups
  // give [false, false, false]); a new set of dates with the same count keeps the old open flags.
  val openedGroupedByDate = remember(transactionsGroupedByDate.value.keys.size) {
    mutableStateOf<List<Boolean>>(List(transactionsGroupedByDate.value.keys.size) {
      false
    })
  }

  // The permission result is passed to UriResultHandler together with the export flag, the context
  // and the shown groups, so a grant can continue into the export.
  val launchPermissionRequest =
    rememberLauncherForActivityResult(
      contract = ActivityResultContracts.RequestPermission(),
      onResult = UriResultHandler(statePopupExport, context, transactionsGroupedByDate, 3)
    )

  // This is used to handle back behaviour
  BackHandler(enabled = isFiltersShown.value, onBack = { isFiltersShown.value = false })

  // Runs once when the screen enters composition: it fetches from the store only when nothing is
  // shown yet, and clears the loading flag after the call returns in both branches.
  LaunchedEffect(Unit) {
    if (transactionsGroupedByDate.value.isNotEmpty()) {
      homeViewModel.isLoading().value = false
    } else {
      IData.transactionStore.fetchTransactions()
      homeViewModel.isLoading().value = false
    }
  }

  Box(modifier = Modifier.fillMaxSize()) {
    // Modifier order matters: the first background fills everything, the bottom padding leaves a
    // strip of that colour as tall as the status bar, the green background fills the rest, and the
    // top padding moves content below the status bar.
    Column(
      modifier = Modifier
        .fillMaxSize()
        .background(MerchantTheme.colors.lightFFFdark141)
        .padding(bottom = statusBarPadding.calculateTopPadding())
        .background(MerchantTheme.colors.green439)
        .padding(top = statusBarPadding.calculateTopPadding()),
      verticalArrangement = Arrangement.Top,
    ) {
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(padding8),
        verticalAlignment = Alignment.CenterVertically
      ) {
        MerchantVector(
          imageVector = Icons.Outlined.Close,
          tint = lightFFF,
          onClick = { goBack?.invoke() },
        )
        MerchantText(
          modifier = Modifier
            .weight(1f)
            .padding(start = padding8),
          text = "History",
          color = lightFFF,
          style = MerchantTheme.typography.sixteen700,
        )

        // Tapping around the export icon closes the filter panel; the shared interaction source
        // with no indication shows no ripple.
        Box(
          modifier = Modifier
            .padding(start = padding8)
            .clickable(interactionSource = interactionSource, indication = null) {
              isFiltersShown.value = false
            }
        ) {
          if (statePopupExport.value) {
            MerchantCircularProgress(
              modifier = Modifier
                .size(14.dp)
                .padding(start = 3.dp),
              strokeWidth = 2.dp
            )
          } else {
            MerchantVector(
              imageVector = Icons.Outlined.Download,
              tint = lightFFF,
              // Up to API 31 the export needs storage access and asks for it first; later
              // versions export right away.
              onClick = ClickAction(context, launchPermissionRequest, statePopupExport, transactionsGroupedByDate, 3),
            )
          }
        }

        Box(
          modifier = Modifier
            .padding(start = padding8)
            .clickable(interactionSource = interactionSource, indication = null) {
              isFiltersShown.value = true
            }
        ) {
          // Both the icon and its surrounding box open the filter panel, so a tap anywhere in the
          // area opens it.
          MerchantPainter(
            resId = R.drawable.filter,
            tint = lightFFF,
            onClick = { isFiltersShown.value = true },
          )
          androidx.compose.animation.AnimatedVisibility(
            visible = activeFiltersCount.intValue > 0,
          ) {
            MerchantText(
              modifier = Modifier
                .padding(start = padding16)
                .size(16.dp)
                .background(
                  color = green006,
                  shape = shapes.extraLarge,
                )
                .clickable(interactionSource = interactionSource, indication = null) {
                  isFiltersShown.value = true
                },
              text = "${activeFiltersCount.intValue}",
              color = MerchantTheme.colors.lightFFFdark000,
              style = MerchantTheme.typography.eleven400,
              textAlign = TextAlign.Center,
            )
          }
        }
      }

      Column(
        modifier = Modifier
          .padding(top = padding8)
          .fillMaxWidth()
          .background(MerchantTheme.colors.lightFFFdark000, halfShapes.medium)
          .padding(bottom = padding8)
          .weight(1f),
        verticalArrangement = Arrangement.Top,
      ) {
        MerchantText(
          modifier = Modifier
            .padding(horizontal = padding8, vertical = padding16),
          text = "Transaction History",
          color = MerchantTheme.colors.dark000lightFFF,
          style = MerchantTheme.typography.twentyFour700,
        )
        // Loading wins over content; only once loading is cleared is the list shown for a
        // non-empty map, and otherwise the empty view.
        if (homeViewModel.isLoading().value) {
          MerchantLoader(text = StringResources.fetching_transactions)
        } else if (!transactionsGroupedByDate.value.isNullOrEmpty()) {
          LazyColumn(
            modifier = Modifier
              .weight(1f)
              .background(MerchantTheme.colors.lightF2Fdark333),
            state = lazyListState,
            // Per date group: a header that sums the group and toggles it, then the group's
            // transactions, shown while the group is open; tapping one opens its details.
            content = TransactionHistoryLambda(
              transactionsGroupedByDate,
              openedGroupedByDate,
              interactionSource,
              scope,
              transactionDetails,
              isDetailsShown,
            ),
          )
        } else {
          NoTransactions()
        }
      }
    }

    // Drawn after the main column inside the same Box, so the panel covers the history while
    // visible, and the back button closes it through the handler above.
    AnimatedVisibility(isFiltersShown.value,
      enter = slideInHorizontally()
        .plus(
          expandHorizontally(
            expandFrom = Alignment.Start
          )
        )
        .plus(
          fadeIn(
            initialAlpha = 0.3f,
          )
        ),
      exit = slideOutHorizontally()
        .plus(
          shrinkHorizontally()
        )
        .plus(
          fadeOut()
        ),
    ) {
      // The lambda object is built and invoked at once during composition, so the panel reads the
      // current filter state on every recomposition.
      FiltersComposableLambda(
        statusBarPadding,
        activeFiltersCount,
        filterValues,
        isError,
        isFiltering,
        // Applying fetches the filtered history into the shown groups and closes the panel;
        // clearing fetches the full list again and resets the filters.
        TransactionFilterLambda(
          filterValues,
          isError,
          isFiltering,
          filterScope,
          isFiltersShown,
          transactionsGroupedByDate,
        ),
      ).invoke()
    }

    AnimatedVisibility(isDetailsShown.value,
      enter = slideInHorizontally()
        .plus(
          expandHorizontally(
            expandFrom = Alignment.Start
          )
        )
        .plus(
          fadeIn(
            initialAlpha = 0.3f,
          )
        ),
      exit = slideOutHorizontally()
        .plus(
          shrinkHorizontally()
        )
        .plus(
          fadeOut()
        ),
    ) {
      // Closing only hides the overlay; the selected item stays in state until another row is
      // tapped.
      TransactionDetails(
        statusBarPadding,
        transactionDetails.value,
        {
          isDetailsShown.value = false
        },
      )
    }
  }
}

/**
 * Writes the given date groups to a CSV through MerchantFileWriter and reports success or failure
 * with a toast, keeping statePopupExport true only while the write runs.
 */
fun exportTransactions(
  context: Context,
  statePopupExport: MutableState<Boolean>,
  transactionsGroupedByDate: MutableState<Map<String, List<TransactionsResponseItem>>>,
) {
  // Set before the write so the header shows the spinner instead of the download icon.
  statePopupExport.value = true
  try {
    val merchantsFileWriter = MerchantFileWriter

    // The write runs synchronously in this call, using the content resolver; its returned string
    // is read below as a Uri or a file path depending on the API level.
    val savePath = merchantsFileWriter.writeTransactionsCsv(context.contentResolver, transactionsGroupedByDate.value)

    // Cleared as soon as the write returns, before the Uri is built and the toast is shown.
    statePopupExport.value = false

    // From Q the writer returns the Downloads entry's content Uri; before Q it returns the file's
    // path, which is shared through the app's FileProvider.
    val fileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Uri.parse(savePath)
      else FileProvider.getUriForFile(context, "${context.packageName}.provider", File(savePath))

    // The toast's action is deferred and carries the context and the file's Uri, so opening the
    // exported file happens only when the user taps the view label.
    ActionableToastUtil.show(
      title = "Export complete",
      message = "View Transactions Nov, 24 2024.csv",
      actionAsDeferred = DeferredUiAction(3, context, fileUri),
      actionLabel = StringResources.view
    )
    // Returning here keeps the success path from falling through to the error toast below.
    return
  } catch (e: IOException) {
    // The fallback text is logged when the exception has no message.
    Log.e("TransactionHistory", e.message ?: "Error writing csv")
  } catch (e: SecurityException) {
    // Only IOException and SecurityException are caught; any other exception propagates to the
    // caller.
    Log.e("TransactionHistory", e.message ?: "Error with permissions to read")
  }
  // Reached only after a caught exception: the spinner flag is reset and a generic error toast is
  // shown, with the detail only in the log.
  statePopupExport.value = false
  ToastUtil.show(
    title = "Error",
    message = "Some error occured trying to export transactions",
    messageType = MessageType.Error,
  )
}
