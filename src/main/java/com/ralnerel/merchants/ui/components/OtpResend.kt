/*
 * Shows a "Did not receive OTP?" prompt with a tappable "Try again" control that animates in and
 * out with the enabled flag. The caller owns the interaction source and the loading flag. While
 * loading is true, the refresh icon becomes a small spinner and taps do not call onResendOtp.
 */
package com.ralnerel.merchants.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.padding8

@Composable
fun OtpResend(enabled: Boolean,
              interactionSource: MutableInteractionSource,
              loading: Boolean,
              onResendOtp: () -> Unit) {
    // When enabled turns false, the whole row animates out and leaves the layout, so no resend can
    // be triggered.
    AnimatedVisibility(visible = enabled) {
        Row(modifier = Modifier
            .padding(top = 16.dp)
            .padding(horizontal = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // Weight 1 gives the prompt all remaining width, which pushes the "Try again" control
            // to the end of the row.
            MerchantText(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                text = "Did not receive OTP?")

            // The indication is null, so taps show no ripple. The click lambda is remembered with
            // loading and onResendOtp as keys, so it is rebuilt when either changes and always
            // checks the current loading value.
            Row(modifier = Modifier
                .align(Alignment.CenterVertically)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    // Taps are ignored while a resend is already in progress
                    onClick = remember(loading, onResendOtp) {
                        { if (!loading) onResendOtp() }
                    }
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                MerchantText(
                    modifier = Modifier.padding(start = padding8),
                    text = "Try again",
                    color = MerchantTheme.colors.dark000lightFFF,
                    style = MerchantTheme.typography.sixteen700)
                // The spinner and the icon take the same place, so the user sees one or the other.
                if (loading) {
                    // Padding comes after size, so the 3 dp start gap is taken out of the 14 dp
                    // box instead of being added around it.
                    MerchantCircularProgress(modifier = Modifier
                        .size(14.dp)
                        .align(Alignment.CenterVertically)
                        .padding(start = 3.dp),
                        strokeWidth = 2.dp)
                } else {
                    MerchantVector(modifier = Modifier.size(20.dp),
                        imageVector = Icons.Rounded.Refresh,
                        tint = MerchantTheme.colors.dark000lightFFF)
                }
            }

        }
    }
}
