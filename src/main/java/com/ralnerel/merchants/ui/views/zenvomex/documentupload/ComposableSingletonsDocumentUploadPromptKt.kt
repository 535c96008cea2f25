/*
 * Lays out the list of documents a merchant must supply: a centered, padded column with a heading
 * from StringResources, followed by four numbered StepRow entries. The content is kept as a
 * composable lambda in an object field, so it is created once when the object is initialized and
 * is then shared by every caller.
 */
package com.ralnerel.merchants.ui.views.zenvomex.documentupload

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.padding16
import resources.StringResources

internal object ComposableSingletonsDocumentUploadPromptKt {

  /**
   * Step numbers 1 to 4 are passed by hand, so inserting or reordering a row means renumbering the
   * rows after it.
   */
  val `lambda-1`: @Composable () -> Unit = {
        Column(modifier = Modifier.padding(padding16, padding16), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally, content = {
            MerchantText(Modifier.padding(bottom = padding16), StringResources.documents_required, MerchantTheme.colors.dark000lightFFF, MerchantTheme.typography.sixteen400)
            StepRow(1, "Ghana Card")
            StepRow(2, "Business Certificate")
            StepRow(3, "Agreement Form")
            StepRow(4, "Store Front Image")
        })
    }
}
