/*
 * Draws a screen header: a large title, preceded by a back arrow when a click handler is given,
 * and an optional smaller subtitle below it. The resource overload looks up its string and passes
 * it on as the subtitle to the string overload, which lays everything out in a column.
 */
package com.ralnerel.merchants.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBackIosNew
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding8

/**
 * The looked-up text of titleResId becomes the subtitle argument, not the title, so it shows in
 * the smaller line below.
 */
@Composable
fun AppBarTitle(
    title: String = "",
    @StringRes titleResId: Int,
    onBackClick: (() -> Unit)? = null
) =
    AppBarTitle(title, stringResource(titleResId), onBackClick)



@Composable
fun AppBarTitle(title: String = "", subtitle: String = "", onBackClick: (() -> Unit)? = null) {
    Column(
        Modifier.padding(bottom = padding16),
        verticalArrangement = Arrangement.Top
    ) {

        Row(verticalAlignment = Alignment.CenterVertically) {

            // With no handler there is no arrow, and the title starts at the row's start edge.
            if (onBackClick != null)
                MerchantVector(
                    imageVector = Icons.Outlined.ArrowBackIosNew,
                    tint = MerchantTheme.colors.dark000lightFFF,
                    onClick = { onBackClick() }
                )

            MerchantText(
                modifier = Modifier.padding(padding8),
                text = title,
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.twentyFour700.copy()
            )


        }

        // A blank or whitespace-only subtitle is skipped, so the default "" adds no second line
        // and no top padding.
        if (subtitle.isNotBlank()) {
            MerchantText(
                modifier = Modifier.padding(start = padding8, end = padding8, top = padding8),
                text = subtitle,
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.fourteen400
            )
        }

    }
}
