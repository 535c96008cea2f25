/*
 * Shows the final registration step: a check icon and heading at the top, then a green panel that
 * fills the remaining height. The panel holds a welcome line, the username taken from
 * RegisterViewModel, a review notice and a full-width button. The only shared state is the
 * userMobile value, which is read here and never written.
 */
package com.ralnerel.merchants.ui.views.auth.register.sections

import resources.StringResources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ralnerel.merchants.helpers.features.boldAnnotatedString
import com.ralnerel.merchants.ui.components.MerchantButton
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.dark000
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.ui.theme.halfShapes
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding32
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.shapes
import com.ralnerel.merchants.ui.views.auth.register.RegisterViewModel

/**
 * Takes no parameters, so every value it displays is either fixed text or read from the view
 * model.
 */
@Composable
fun RegisterSuccess() {
    // viewModel() returns the RegisterViewModel scoped to the nearest ViewModelStoreOwner and
    // creates it if none exists, so the username depends on which owner hosts this screen.
    val registerViewModel: RegisterViewModel = viewModel()

    Column(modifier = Modifier
        .fillMaxSize(),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {

        // The first padding adds 32 of space outside the translucent green background, and the
        // second adds 8 inside it around the icon.
        MerchantVector(imageVector = Icons.Outlined.Check,
            tint = MerchantTheme.colors.green439,
            modifier = Modifier
                .padding(vertical = padding32)
                .background(MerchantTheme.colors.green439.copy(alpha = 0.4F), shapes.extraLarge)
                .padding(padding8),
            onClick = { })
        MerchantText(
            text = "Account successfully created",
            color = MerchantTheme.colors.dark000lightFFF,
            textAlign = TextAlign.Center,
            style = MerchantTheme.typography.twentyFour700)

        // weight(1F) gives this panel all the height left after the icon and title. The top
        // padding sits outside the green background and padding8 sits inside it.
        Column(
            modifier = Modifier
                .weight(1F)
                .fillMaxWidth()
                .padding(top = padding32)
                .background(MerchantTheme.colors.green439, halfShapes.medium)
                .padding(padding8),
            verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
        ){
            MerchantText(
                text = "Welcome to Ralnerel Topup Merchant Portal",
                modifier = Modifier.padding(vertical = padding16),
                color = lightFFF,
                textAlign = TextAlign.Center,
                style = MerchantTheme.typography.twentyFour700)
            // Passes both the full string and its "Username: " prefix to boldAnnotatedString; for
            // a userMobile of "0123" the text reads "Username: 0123".
            MerchantText(
                text = boldAnnotatedString("Username: ${registerViewModel.userMobile.value}", "Username: "),
                modifier = Modifier.fillMaxWidth(),
                color = lightFFF,
                textAlign = TextAlign.Center,
                style = MerchantTheme.typography.sixteen400)
            MerchantText(text = "We are reviewing your application and will be in touch within 2 business days.",
                modifier = Modifier.padding(top = padding16),
                color = lightFFF,
                textAlign = TextAlign.Center,
                style = MerchantTheme.typography.sixteen400)
            // Because padding comes before height, fieldHeight sizes the button itself and the top
            // padding is added on top, giving 32 plus fieldHeight overall.
            MerchantButton(
                {  },
                Modifier
                    .fillMaxWidth()
                    .padding(top = padding32, start = padding8, end = padding8)
                    .height(fieldHeight),
                text = StringResources.back_home,
                backgroundColor = lightFFF, textColor = dark000)
        }
    }
}
