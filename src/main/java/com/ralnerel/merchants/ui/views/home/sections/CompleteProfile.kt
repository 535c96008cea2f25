/*
 * Renders a home-screen card that shows how far the merchant's registration has got and offers the
 * next step. One registration stage is derived from the auth store's UI state and from whether the
 * wallet store holds any wallet. That stage then picks the title, the description, the progress
 * bar fill and which of the two buttons appear. Dismissing is left to the caller through
 * onDismiss. The completion button hands navigateTo and the stage state object itself to a
 * DeferredUiAction.
 */
package com.ralnerel.merchants.ui.views.home.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.MerchantButton
import com.ralnerel.merchants.ui.components.MerchantCard
import com.ralnerel.merchants.ui.components.MerchantLinearProgress
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding8
import resources.StringResources
import ui.callbacks.DeferredUiAction

@Composable
fun CompleteProfile(
    navigateTo: (NavItem) -> Unit,
    onDismiss: () -> Unit,
) {
    // Kept as a State object rather than unwrapped with by, so the object itself can be handed to
    // the resolver below.
    val authState = IData.authStore.uiState.collectAsState()
    // A plain Boolean, not state: it is read from the store on each recomposition and is true once
    // the store's wallets hold at least one entry.
    val walletsCreated = IData.walletStore.wallets.any()

    // remember has no keys, so the derived state is built once while this card stays in
    // composition and keeps the walletsCreated value it was given then. After that, only state
    // read inside the resolver can move the stage.
    val registrationProgressState = remember {
        derivedStateOf(RegistrationProgressResolver(walletsCreated, authState))
    }
    // Delegated read of the derived value; readers are invalidated only when the resolved stage
    // itself changes, not on every auth update.
    val registrationProgress by registrationProgressState

    MerchantCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = padding8)
    ) {
        Column(
            modifier = Modifier.padding(padding8),
            verticalArrangement = Arrangement.Top
        ) {
            MerchantText(
                modifier = Modifier.padding(vertical = padding8),
                text = when (registrationProgress) {
                    RegistrationProgress.DOCUMENTS_NOT_UPLOADED -> StringResources.registration_incomplete
                    RegistrationProgress.FULL_REG_NOT_COMPLETED -> StringResources.complete_profile_title
                    RegistrationProgress.WALLET_NOT_CREATED -> StringResources.complete_profile_title
                    RegistrationProgress.VERIFICATION_IN_PROGRESS -> StringResources.verification_in_progress
                    RegistrationProgress.DONE -> StringResources.profile_complete
                },
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.twentyFour700,
            )

            MerchantText(
                text = when (registrationProgress) {
                    RegistrationProgress.DOCUMENTS_NOT_UPLOADED -> StringResources.require_documents
                    RegistrationProgress.FULL_REG_NOT_COMPLETED -> StringResources.complete_profile_desc
                    RegistrationProgress.WALLET_NOT_CREATED -> StringResources.add_wallet_to_complete_profile
                    RegistrationProgress.VERIFICATION_IN_PROGRESS -> StringResources.verification_progress_desc
                    RegistrationProgress.DONE -> StringResources.profile_complete_desc
                },
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.fourteen400,
            )

            // The fill comes from the stage's position in the enum, so reordering the
            // RegistrationProgress entries changes how full the bar is.
            MerchantLinearProgress(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = padding16,
                        bottom = padding8
                    ),
                progress = registrationProgress.completionProgress
            )

            Row(
                modifier = Modifier
                    .padding(vertical = defaultPadding)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
            ) {
                // At FULL_REG_NOT_COMPLETED there is no dismiss option; the when below still names
                // that case because a when used as a value must cover every entry.
                if (registrationProgress != RegistrationProgress.FULL_REG_NOT_COMPLETED) {
                    MerchantButton(
                        onClick = { onDismiss() },
                        backgroundColor = Color.Transparent,
                        textColor = MerchantTheme.colors.dark000lightFFF,
                        text = when (registrationProgress) {
                            RegistrationProgress.DOCUMENTS_NOT_UPLOADED -> StringResources.not_now
                            RegistrationProgress.FULL_REG_NOT_COMPLETED -> StringResources.not_now
                            RegistrationProgress.WALLET_NOT_CREATED -> StringResources.not_now
                            RegistrationProgress.VERIFICATION_IN_PROGRESS -> StringResources.close
                            RegistrationProgress.DONE -> StringResources.close
                        },
                        elevation = ButtonDefaults.elevatedButtonElevation(defaultElevation = 0.dp),
                    )
                } else {
                    // The empty placeholder keeps the Row at two children, so SpaceBetween still
                    // pushes the other button to the end edge.
                    Box(modifier = Modifier) {}
                }

                // The completion button shows for every stage except VERIFICATION_IN_PROGRESS and
                // DONE. At FULL_REG_NOT_COMPLETED it is the only button and sits at the end edge.
                if (registrationProgress != RegistrationProgress.VERIFICATION_IN_PROGRESS && registrationProgress != RegistrationProgress.DONE) {
                    MerchantButton(
                        // Marks the registration as a full one, then resumes at the screen of the
                        // current stage.
                        onClick = DeferredUiAction(12, navigateTo, registrationProgressState),
                        text = StringResources.complete_profile
                    )
                } else {
                    // At the last two stages this placeholder leaves the close button alone at the
                    // start edge.
                    Box(modifier = Modifier) {}
                }
            }
        }
    }
}

/** Share of the registration steps reached so far, from 1/n up to 1. */
private val RegistrationProgress.completionProgress: Float
    get() {
        // ordinal is zero-based, so adding one makes the first state count as a step reached: with
        // five states, FULL_REG_NOT_COMPLETED gives 1/5 = 0.2 and DONE gives 5/5 = 1.0.
        val x = ordinal.inc()
        // The stage count is read from the enum, so the fraction follows any added or removed
        // entries.
        val last = RegistrationProgress.entries.size
        // This is float division: with Int operands, 1/5 would truncate to 0.
        return x / last.toFloat()
    }
