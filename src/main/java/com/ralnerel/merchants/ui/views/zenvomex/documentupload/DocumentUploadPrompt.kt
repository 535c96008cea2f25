/*
 * Builds a scrollable document-upload prompt screen: a graphic, a heading and explanation, a card
 * of four numbered steps, a progress-dots row and two buttons that forward taps to the caller's
 * onUploadNow and onLater lambdas. Both lambdas default to no-ops, so the screen renders without
 * handlers. Each step line is drawn by StepRow, which pairs a green circled number with its text.
 * Texts come from two sources: StringResources fields and Android string resources read through
 * stringResource.
 */
package com.ralnerel.merchants.ui.views.zenvomex.documentupload

import resources.StringResources
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.R
import com.ralnerel.merchants.ui.components.MerchantButton
import com.ralnerel.merchants.ui.components.MerchantCard
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.ProgressDots
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultElevation
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding32
import com.ralnerel.merchants.ui.theme.padding8

@Composable
fun DocumentUploadPrompt(
    onLater: () -> Unit = {},
    onUploadNow: () -> Unit = {}
) {
    // fillMaxSize and padding come before verticalScroll in the chain, so the outer bounds fill
    // the screen while the content inside the scroll gets unbounded height.
    // height(IntrinsicSize.Max) then sizes the content to its children's maximum intrinsic height
    // instead of leaving it unbounded.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding8)
            .verticalScroll(rememberScrollState())
            .height(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Image(
            painterResource(R.drawable.upload_docs_graphic),
            contentDescription = View.generateViewId().toString(),
            modifier = Modifier
                .height(160.dp)
                .padding(top = padding16)
        )

        Column(
            modifier = Modifier.padding(
                top = padding32,
                bottom = padding16
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MerchantText(
                modifier = Modifier.padding(bottom = padding16),
                text = StringResources.upload_required_documents,
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.sixteen700
            )

            MerchantText(
                text = StringResources.require_documents,
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.sixteen400,
            )
        }

        MerchantCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = padding16,
                    bottom = padding8
                ),
            elevation = defaultElevation * 2,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(padding16),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // The steps are listed by hand with fixed numbers 1 to 4. Adding a step means a
                // new StepRow with the next number and its own string resource.
                StepRow(
                    1, stringResource(R.string.upload_step_1)
                )

                StepRow(
                    2, stringResource(R.string.upload_step_2)
                )

                StepRow(
                    3, stringResource(R.string.upload_step_3)
                )

                StepRow(
                    4, stringResource(R.string.upload_step_4)
                )
            }
        }

        // Both activeIndex and count are set to 4 here. ProgressDots itself decides how that pair
        // is drawn.
        ProgressDots(
            activeIndex = 4,
            count = 4,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = padding16)
        )

        // The primary action only forwards the tap to onUploadNow. The secondary button below
        // forwards to onLater and sets its own backgroundColor.
        MerchantButton(
            text = StringResources.upload_now,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = padding16)
                .height(fieldHeight),
            onClick = onUploadNow
        )

        MerchantButton(
            text = StringResources.upload_later,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = padding8)
                .height(fieldHeight), onClick = onLater,
            backgroundColor = MerchantTheme.colors.dark000lightFFF,
        )
    }
}

/**
 * Numbered step: the number drawn over a green circle, followed by the step text; the prompt's
 * list of required documents uses the same row.
 */
@Composable
internal fun StepRow(number: Int, text: String) {
    // The colour is read during composition and captured as a plain value so the drawBehind lambda
    // below can use it while drawing.
    val greenColor = MerchantTheme.colors.green439
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // drawBehind comes after padding in the chain, so the circle is centred on the number's
        // own bounds. Its radius is half of three times padding8, so it extends 1.5 × padding8
        // from the centre and reaches past the padding8 inset on each side. The .value.dp.toPx()
        // step converts that Dp into pixels for drawCircle.
        MerchantText(
            text = number.toString(),
            modifier = Modifier
                .padding(
                    horizontal = padding8,
                    vertical = padding8
                )
                .drawBehind {
                    drawCircle(
                        greenColor, (padding8 * 3).value.dp.toPx().div(2)
                    )
                },
            color = MerchantTheme.colors.lightFFFdark333,
            style = MerchantTheme.typography.fourteen700
        )

        // This text is centred vertically against the circled number and pushed padding8 away from
        // it.
        MerchantText(
            text = text,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = padding8),
            color = MerchantTheme.colors.dark000lightFFF,
            style = MerchantTheme.typography.sixteen700,
        )
    }
}
